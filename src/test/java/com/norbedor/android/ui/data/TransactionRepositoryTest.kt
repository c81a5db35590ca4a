/*
 * Runs the transaction repository against the payment API server that SheetTestSupport starts,
 * calling its suspending methods inside runBlocking. A transaction is created on the server and
 * its details are fetched by access code. Charges and PIN authentication are then made with that
 * access code and the encryption key from the details.
 */
package com.norbedor.android.ui.data

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbedor.android.core.api.models.PaystackError
import com.norbedor.android.core.api.models.TransactionStatus
import com.norbedor.android.ui.SheetTestSupport
import com.norbedor.android.ui.utilities.isFatal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TransactionRepositoryTest {
    @get:Rule
    val support = SheetTestSupport()
    /**
     * Built when the test instance is created, which happens before the rule starts the server and
     * sets the base URL.
     */
    private val repository = dataComponent().transactionRepository

    // The card travels encrypted with the transaction's key; the server's answers become Charges,
    // rejected input a non-fatal PaystackError with the server's message, an unknown or closed
    // transaction a fatal one.
    @Test
    fun chargesAndErrorsFromTheServer() = runBlocking {
        val tx = support.server.initializeTransaction(50_000, "NGN", "buyer@example.com", listOf("card"))
        val data = repository.getTransactionDetails(tx.accessCode).getOrThrow()
        assertEquals(tx.reference, data.reference)

        // The exceptionOrNull result is cast to the error type, so a charge that succeeded fails
        // the test at the cast rather than at an assertion.
        val invalid = repository.chargeCard(tx.accessCode, data.encryptionKey, "4084080000000004", "123", "12", "99")
            .exceptionOrNull() as PaystackError
        assertEquals("Invalid card number", invalid.message)
        assertFalse(invalid.isFatal())

        val pin = repository.chargeCard(tx.accessCode, data.encryptionKey, "4084080000000011", "123", "12", "99").getOrThrow()
        assertEquals(TransactionStatus.SendPin, pin.status)
        assertEquals(TransactionStatus.Success, repository.authenticateWithPin(tx.accessCode, "1234").getOrThrow().status)

        // This charge follows the successful PIN authentication on the same transaction.
        val closed = repository.chargeCard(tx.accessCode, data.encryptionKey, "4084080000000003", "123", "12", "99")
            .exceptionOrNull() as PaystackError
        assertTrue(closed.isFatal())
        val unknown = repository.getTransactionDetails("nope").exceptionOrNull() as PaystackError
        assertEquals("Access code not found", unknown.message)
        assertTrue(unknown.isFatal())
    }
}
