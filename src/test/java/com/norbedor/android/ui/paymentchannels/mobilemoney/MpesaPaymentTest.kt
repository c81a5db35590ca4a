package com.norbedor.android.ui.paymentchannels.mobilemoney

import android.content.ClipboardManager
import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbedor.android.core.api.PaystackApiSettings
import com.norbedor.android.ui.paymentsheet.PaymentSheetActivity
import com.norbedor.android.ui.paymentsheet.PaymentSheetResult
import com.norbedor.android.ui.paymentsheet.PaymentSheetResultContract
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.payment.PaymentApiServer
import java.time.Duration

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class MpesaPaymentTest {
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

    /** Opens the sheet for a new KES 900 transaction and picks M-Pesa, as a customer would. */
    private fun openMpesa(): Pair<String, ActivityScenario<PaymentSheetActivity>> {
        val tx = server.initializeTransaction(90_000, "KES", "buyer@example.com", listOf("card", "mobile_money"))
        val intent = PaymentSheetResultContract()
            .createIntent(ApplicationProvider.getApplicationContext(), PaymentSheetResultContract.Args(tx.accessCode))
        val scenario = ActivityScenario.launchActivityForResult<PaymentSheetActivity>(intent)
        waitForText("M-Pesa")
        compose.onNodeWithText("M-Pesa").performClick()
        waitForText("Pay with M-Pesa Paybill instead")
        return tx.reference to scenario
    }

    /** Moves the main looper's and compose's clocks (the flow's delays) while the stand-in answers. */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            compose.mainClock.advanceTimeBy(500)
        }
    }

    private fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun waitForText(text: String) = waitFor { shown(text) }

    /** The sheet's outcome once it finishes (Robolectric leaves a finished activity undestroyed). */
    private fun ActivityScenario<PaymentSheetActivity>.completedReference(): String {
        var result: PaymentSheetResult? = null
        waitFor {
            onActivity {
                if (it.isFinishing) result = PaymentSheetResultContract().parseResult(shadowOf(it).resultCode, shadowOf(it).resultIntent)
            }
            result != null
        }
        return (result as PaymentSheetResult.Completed).paymentCompletionDetails.reference
    }

    // Y5: an invalid number keeps Pay disabled; a prompt left unapproved counts down to the error
    // screen; retrying with the same number and approving on the phone ends the sheet Completed.
    @Test
    fun onlinePaymentTimesOutThenRetryCompletes() {
        val (reference, scenario) = openMpesa()
        compose.onNodeWithText("Phone number").performTextInput("0712")
        compose.onNodeWithText("Pay KES 900.00").assertIsNotEnabled()
        compose.onNodeWithText("Phone number").performTextReplacement("0712 345 678")
        compose.onNodeWithText("Pay KES 900.00").assertIsEnabled().performClick()
        waitForText("Time left")
        compose.onNodeWithText("Approve KES 900.00 on 0712345678").assertExists()

        waitForText("We could not reach your phone")
        compose.onNodeWithText("Retry with the same number").performClick()
        waitForText("Time left")
        assertEquals(true, server.approveMobileMoney("0712345678"))
        assertEquals(reference, scenario.completedReference())
    }

    // Y5 offline: the pay-bill details copy to the clipboard (the icon returns after its timer),
    // the Lipa steps lead back, an unpaid status check shows the offline error, and after the
    // customer pays the check from that error completes the sheet.
    @Test
    fun payBillDetailsCopyAndStatusCheck() {
        val (reference, scenario) = openMpesa()
        compose.onNodeWithText("Pay with M-Pesa Paybill instead").performClick()
        waitForText("Account number")
        compose.onNodeWithText(reference).assertExists()
        compose.onAllNodesWithContentDescription("Copy to clipboard")[1].performClick()
        var copied: CharSequence? = null
        scenario.onActivity { copied = it.getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text }
        assertEquals(reference, copied.toString())
        compose.onNodeWithText("Copied").assertExists()
        waitFor { !shown("Copied") }
        assertEquals(2, compose.onAllNodesWithContentDescription("Copy to clipboard").fetchSemanticsNodes().size)

        compose.onNodeWithText("See how to pay with Lipa na M-Pesa").performClick()
        waitForText("How to pay with Lipa na M-Pesa")
        compose.onNodeWithText("Back to payment").performClick()
        waitForText("Account number")

        compose.onNodeWithText("I have completed the payment").performClick()
        waitForText("We could not confirm your payment yet")
        assertEquals(true, server.approveMobileMoney(reference))
        compose.onNodeWithText("I have completed the payment").performClick()
        assertEquals(reference, scenario.completedReference())
    }
}
