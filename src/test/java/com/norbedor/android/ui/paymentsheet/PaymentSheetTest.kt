package com.norbedor.android.ui.paymentsheet

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbedor.android.core.api.models.PaystackError
import com.norbedor.android.ui.SheetTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h720dp")
class PaymentSheetTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val support = SheetTestSupport(compose, timeoutMillis = 10_000)

    // Y1: PaymentSheet.launch opens PaymentSheetActivity and its outcome reaches the callback.
    @Test
    fun launchDeliversOutcomeToCallback() {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val results = mutableListOf<PaymentSheetResult>()
        val sheet = PaymentSheet(host.get()) { results += it }
        host.start().resume()
        sheet.launch("no-such-code")

        val started = shadowOf(host.get()).nextStartedActivityForResult
        assertEquals(PaymentSheetActivity::class.java.name, started.intent.component?.className)
        val activity = Robolectric.buildActivity(PaymentSheetActivity::class.java, started.intent).setup().get()
        support.waitFor { activity.isFinishing }
        shadowOf(host.get()).receiveResult(started.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)

        val failed = results.single() as PaymentSheetResult.Failed
        assertEquals("Access code not found", failed.error.message)
        assertEquals(null, failed.reference)
    }

    // Y2: the sheet loads the transaction, offers its channels, opens the card channel and shows
    // PaymentSuccessful before it ends Completed with the transaction's reference, even when closed there.
    @Test
    fun cardPaymentCompletesWithReference() {
        val tx = support.transaction()
        val sheet = support.launch(tx.accessCode)
        support.waitForText("M-Pesa")
        payByCard("4084080000000003")
        support.waitForText("Payment successful")
        compose.onNodeWithContentDescription("Close").performClick()
        if (support.shown("Yes, cancel")) compose.onNodeWithText("Yes, cancel").performClick()

        val completed = support.result(sheet) as PaymentSheetResult.Completed
        assertEquals(tx.reference, completed.paymentCompletionDetails.reference)
    }

    // A fatal error of the channel (a card charge that times out) ends the sheet Failed with the
    // transaction's reference.
    @Test
    fun unrecoverableChannelErrorEndsFailed() {
        val tx = support.transaction()
        val sheet = support.launch(tx.accessCode)
        support.waitForText("Card")
        payByCard("4084080000000102")

        val failed = support.result(sheet) as PaymentSheetResult.Failed
        assertTrue(failed.error is PaystackError)
        assertEquals(tx.reference, failed.reference)
    }

    // Y6: close asks through PaymentDialog; "No" keeps the sheet, confirming ends it Cancelled.
    @Test
    fun confirmedCancelEndsCancelled() {
        val sheet = support.launch(support.transaction().accessCode)
        support.waitForText("Card")
        compose.onNodeWithContentDescription("Close").performClick()
        compose.onNodeWithText("No").performClick()
        compose.onNodeWithText("Do you want to cancel this payment?").assertDoesNotExist()
        compose.onNodeWithText("Card").assertExists()

        compose.onNodeWithContentDescription("Close").performClick()
        compose.onNodeWithText("Yes, cancel").performClick()
        assertEquals(PaymentSheetResult.Cancelled, support.result(sheet))
    }

    /** Opens the card channel from the menu and pays the KES 900.00 transaction with [number]. */
    private fun payByCard(number: String) {
        compose.onNodeWithText("Card").performClick()
        support.waitForText("Card number")
        compose.onNodeWithText("Card number").performTextInput(number)
        compose.onNodeWithText("Card expiry").performTextInput("1299")
        compose.onNodeWithText("CVV").performTextInput("123")
        compose.onNodeWithText("Pay KES 900.00").performClick()
    }
}
