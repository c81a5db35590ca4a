/*
 * Robolectric and Compose tests that pay through the card screen of the payment sheet. sheet
 * launches a fresh activity for a new card-only transaction, opens the card channel, runs the
 * given steps and returns the result parsed once the activity finishes. pay fills the card fields
 * and taps pay before its steps, and completes also requires the success text and a Completed
 * result. Each helper waits for its text to appear before acting, so every step gives the server
 * time to answer.
 */
package com.norbedor.android.ui.paymentchannels.card

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbedor.android.ui.SheetTestSupport
import com.norbedor.android.ui.paymentsheet.PaymentSheetActivity
import com.norbedor.android.ui.paymentsheet.PaymentSheetResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.net.URL
import java.time.Duration

/**
 * Fixes a 400 by 1000 dp screen for these tests.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1000dp")
class CardPaymentTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Substring matching lets text() wait for fragments such as Resend OTP in, while field() and
     * click() still match their labels exactly.
     */
    @get:Rule
    val support = SheetTestSupport(compose, substring = true)
    /**
     * Reassigned by every sheet call, so in a test that pays several times it refers to the most
     * recent launch.
     */
    private lateinit var sheet: ActivityController<PaymentSheetActivity>

    @Test
    fun cardDetailsKeepPayDisabledUntilValidAndPayWithTestCard() {
        val result = sheet {
            field("Card number", "4084080000000004")
            text("Invalid card number")
            field("Card expiry", "0120")
            field("CVV", "40")
            payButton().assertIsNotEnabled()
            field("Card number", "4084080000000003")
            // Numbers are grouped as typed: sixteen digits in fours, while the fifteen-digit
            // number below shows as groups of 4, 6 and 5.
            text("4084 0800 0000 0003")
            payButton().assertIsNotEnabled()
            text("Invalid expiry date")
            field("Card expiry", "1299")
            text("12/99")
            payButton().assertIsNotEnabled()
            field("CVV", "408")
            payButton().assertIsEnabled()
            // With this fifteen-digit number the three-digit CVV no longer enables pay, but four
            // digits do.
            field("Card number", "378282246310005")
            text("3782 822463 10005")
            payButton().assertIsNotEnabled()
            field("CVV", "4080")
            payButton().assertIsEnabled()
            // Opening the test card list disables pay until a card is picked.
            click("Use a test card")
            payButton().assertIsNotEnabled()
            click("Visa: Success")
            payButton().assertIsEnabled().performClick()
            text("Payment successful")
        }
        assertTrue(result is PaymentSheetResult.Completed)
    }

    @Test
    fun pinOtpPhoneAddressAndBirthdayStepsComplete() {
        completes("4084080000000037") {
            field("PIN", "1234"); click("Authorize payment")
            text("Resend OTP in")
            // Each 61 s idle moves the main looper far enough for Resend OTP to be clickable, and
            // after two resends the sheet says no more are allowed.
            idle(61); click("Resend OTP")
            idle(61); click("Resend OTP")
            text("You can no longer resend the OTP")
            field("OTP", "123456"); click("Send OTP")
        }
        completes("4084080000000045") {
            field("Phone number", "0712345678"); click("Authorize payment")
            field("OTP", "1234"); click("Send OTP")
        }
        completes("4084080000000052") {
            field("Street address", "1 Moi Avenue"); field("Zip code", "00100"); field("City", "Nairobi")
            click("State"); click("Mombasa")
            click("Complete payment")
        }
        completes("4084080000000060") {
            field("Day", "12"); field("Year", "1990"); click("Authorize payment")
        }
    }

    @Test
    fun redirectPendingFailureRetryAndTimeoutEndAsTheSheetReports() {
        completes("4084080000000078") {
            click("Authenticate")
            // Authenticate starts an ACTION_VIEW activity. Reading its URL loads the page from the
            // server, and pausing then resuming the activity brings the sheet back to check the
            // transaction status.
            val opened = shadowOf(sheet.get()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            URL(opened.dataString).readText()
            sheet.pause().resume()
            text("Checking transaction status")
        }
        completes("4084080000000086") { text("Checking transaction status") }
        completes("4084080000000094") {
            text("Declined"); click("Retry with test details")
            field("Card number", "4084080000000003"); field("Card expiry", "1299"); field("CVV", "408")
            payButton().performClick()
        }
        // With no steps, this test expects the payment for this card to end as Failed by itself.
        val timedOut = pay("4084080000000102") {}
        assertTrue(timedOut is PaymentSheetResult.Failed)
    }

    private fun completes(card: String, steps: () -> Unit) =
        assertTrue(pay(card) { steps(); text("Payment successful") } is PaymentSheetResult.Completed)

    private fun pay(card: String, steps: () -> Unit) = sheet {
        field("Card number", card); field("Card expiry", "1299"); field("CVV", "408")
        payButton().performClick()
        steps()
    }

    private fun sheet(customer: () -> Unit): PaymentSheetResult {
        sheet = support.launch(support.transaction(listOf("card"), "customer@example.com").accessCode)
        click("Card")
        customer()
        return support.result(sheet)
    }

    private fun payButton() = compose.onNodeWithText("Pay KES 900.00")

    private fun text(text: String) = support.waitForText(text)

    private fun click(text: String) {
        text(text)
        compose.onNodeWithText(text).performClick()
    }

    private fun field(label: String, value: String) {
        text(label)
        // Matches the node that carries the label and can take text input, then clears it before
        // typing, so refilling a field replaces its value.
        compose.onNode(hasText(label) and hasSetTextAction()).apply { performTextClearance(); performTextInput(value) }
    }

    /**
     * Moves only the main looper's clock, not the compose clock.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
}
