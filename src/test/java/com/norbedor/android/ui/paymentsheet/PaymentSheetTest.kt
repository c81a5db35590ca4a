package com.norbedor.android.ui.paymentsheet

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbedor.android.core.api.PaystackApiSettings
import com.norbedor.android.core.api.models.PaystackError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.payment.PaymentApiServer
import java.time.Duration

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h720dp")
class PaymentSheetTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: PaymentApiServer

    @Before
    fun setUp() {
        server = PaymentApiServer.start()
        PaystackApiSettings.baseUrl = server.baseUrl
    }

    @After
    fun tearDown() = server.stop()

    private fun newTransaction() =
        server.initializeTransaction(90_000, "KES", "buyer@example.com", listOf("card", "mobile_money"))

    private fun launchSheet(accessCode: String): ActivityScenario<PaymentSheetActivity> {
        val intent = PaymentSheetResultContract()
            .createIntent(ApplicationProvider.getApplicationContext(), PaymentSheetResultContract.Args(accessCode))
        return ActivityScenario.launchActivityForResult(intent)
    }

    /** Lets the main looper, the compose clock and the stand-in's threads move until [condition]. */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.mainClock.advanceTimeBy(100)
        }
    }

    private fun waitForText(text: String) = waitFor { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun ActivityScenario<PaymentSheetActivity>.sheetResult(): PaymentSheetResult {
        waitFor { var finishing = false; onActivity { finishing = it.isFinishing }; finishing }
        return PaymentSheetResultContract().parseResult(result.resultCode, result.resultData)
    }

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
        waitFor { activity.isFinishing }
        shadowOf(host.get()).receiveResult(started.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)

        val failed = results.single() as PaymentSheetResult.Failed
        assertEquals("Access code not found", failed.error.message)
        assertEquals(null, failed.reference)
    }

    // Y2: the sheet loads the transaction, offers its channels, opens the card channel and shows
    // PaymentSuccessful before it ends Completed with the transaction's reference.
    @Test
    fun cardPaymentCompletesWithReference() {
        val tx = newTransaction()
        val scenario = launchSheet(tx.accessCode)
        waitForText("M-Pesa")
        compose.onNodeWithText("Card").performClick()
        waitForText("Card number")
        compose.onNodeWithText("Card number").performTextInput("4084080000000003")
        compose.onNodeWithText("Card expiry").performTextInput("1299")
        compose.onNodeWithText("CVV").performTextInput("123")
        compose.onNodeWithText("Pay KES 900.00").performClick()
        waitForText("Payment successful")

        val completed = scenario.sheetResult() as PaymentSheetResult.Completed
        assertEquals(tx.reference, completed.paymentCompletionDetails.reference)
    }

    // A fatal error of the channel (a card charge that times out) ends the sheet Failed with the
    // transaction's reference.
    @Test
    fun unrecoverableChannelErrorEndsFailed() {
        val tx = newTransaction()
        val scenario = launchSheet(tx.accessCode)
        waitForText("Card")
        compose.onNodeWithText("Card").performClick()
        waitForText("Card number")
        compose.onNodeWithText("Card number").performTextInput("4084080000000102")
        compose.onNodeWithText("Card expiry").performTextInput("1299")
        compose.onNodeWithText("CVV").performTextInput("123")
        compose.onNodeWithText("Pay KES 900.00").performClick()

        val failed = scenario.sheetResult() as PaymentSheetResult.Failed
        assertTrue(failed.error is PaystackError)
        assertEquals(tx.reference, failed.reference)
    }

    // Y6: close asks through PaymentDialog; "No" keeps the sheet, confirming ends it Cancelled.
    @Test
    fun confirmedCancelEndsCancelled() {
        val scenario = launchSheet(newTransaction().accessCode)
        waitForText("Card")
        compose.onNodeWithContentDescription("Close").performClick()
        compose.onNodeWithText("No").performClick()
        compose.onNodeWithText("Do you want to cancel this payment?").assertDoesNotExist()
        compose.onNodeWithText("Card").assertExists()

        compose.onNodeWithContentDescription("Close").performClick()
        compose.onNodeWithText("Yes, cancel").performClick()
        assertEquals(PaymentSheetResult.Cancelled, scenario.sheetResult())
    }
}
