package com.norbedor.android.ui.paymentchannels.mobilemoney

import android.content.ClipboardManager
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbedor.android.ui.SheetTestSupport
import com.norbedor.android.ui.paymentsheet.PaymentSheetActivity
import com.norbedor.android.ui.paymentsheet.PaymentSheetResult
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class MpesaPaymentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val support = SheetTestSupport(compose, stepMillis = 500, timeoutMillis = 20_000, substring = true)

    /** Opens the sheet for a new KES 900 transaction and picks M-Pesa, as a customer would. */
    private fun openMpesa(): Pair<String, ActivityController<PaymentSheetActivity>> {
        val tx = support.transaction()
        val sheet = support.launch(tx.accessCode)
        support.waitForText("M-Pesa")
        compose.onNodeWithText("M-Pesa").performClick()
        support.waitForText("Pay with M-Pesa Paybill instead")
        return tx.reference to sheet
    }

    private fun ActivityController<PaymentSheetActivity>.completedReference() =
        (support.result(this) as PaymentSheetResult.Completed).paymentCompletionDetails.reference

    // Y5: an invalid number keeps Pay disabled; a prompt left unapproved counts down to the error
    // screen; retrying with the same number and approving on the phone ends the sheet Completed.
    @Test
    fun onlinePaymentTimesOutThenRetryCompletes() {
        val (reference, sheet) = openMpesa()
        compose.onNodeWithText("Phone number").performTextInput("0712")
        compose.onNodeWithText("Pay KES 900.00").assertIsNotEnabled()
        compose.onNodeWithText("Phone number").performTextReplacement("0712 345 678")
        compose.onNodeWithText("Pay KES 900.00").assertIsEnabled().performClick()
        support.waitForText("Time left")
        compose.onNodeWithText("Approve KES 900.00 on 0712345678").assertExists()

        support.waitForText("We could not reach your phone")
        compose.onNodeWithText("Retry with the same number").performClick()
        support.waitForText("Time left")
        assertEquals(true, support.server.approveMobileMoney("0712345678"))
        assertEquals(reference, sheet.completedReference())
    }

    // Y5 offline: the pay-bill details copy to the clipboard (the icon returns after its timer),
    // the Lipa steps lead back, an unpaid status check shows the offline error, and after the
    // customer pays the check from that error completes the sheet.
    @Test
    fun payBillDetailsCopyAndStatusCheck() {
        val (reference, sheet) = openMpesa()
        compose.onNodeWithText("Pay with M-Pesa Paybill instead").performClick()
        support.waitForText("Account number")
        compose.onNodeWithText(reference).assertExists()
        compose.onAllNodesWithContentDescription("Copy to clipboard")[1].performClick()
        val copied = sheet.get().getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text
        assertEquals(reference, copied.toString())
        compose.onNodeWithText("Copied").assertExists()
        support.waitFor { !support.shown("Copied") }
        assertEquals(2, compose.onAllNodesWithContentDescription("Copy to clipboard").fetchSemanticsNodes().size)

        compose.onNodeWithText("See how to pay with Lipa na M-Pesa").performClick()
        support.waitForText("How to pay with Lipa na M-Pesa")
        compose.onNodeWithText("Back to payment").performClick()
        support.waitForText("Account number")

        compose.onNodeWithText("I have completed the payment").performClick()
        support.waitForText("We could not confirm your payment yet")
        assertEquals(true, support.server.approveMobileMoney(reference))
        compose.onNodeWithText("I have completed the payment").performClick()
        assertEquals(reference, sheet.completedReference())
    }
}
