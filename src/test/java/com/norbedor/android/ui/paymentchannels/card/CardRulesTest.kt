/*
 * Checks two card-flow rules. The first is that the expiry and card-number visual transformations
 * keep cursor offsets aligned with digit counts in both directions, without showing extra digits.
 * The second is that leaving the OTP step for a failed charge reaches the OTP timer's clear. The
 * second test calls processCardChargeResponse twice, drains the main looper after each call so
 * posted work runs, and creates the OTP view model in the flow's store between the two calls.
 */
package com.norbedor.android.ui.paymentchannels.card

import android.os.Looper
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbedor.android.core.api.models.AccessCodeData
import com.norbedor.android.core.api.models.ChannelOptions
import com.norbedor.android.core.api.models.PaymentChannel
import com.norbedor.android.core.api.models.PaystackDomain
import com.norbedor.android.core.api.models.TransactionStatus
import com.norbedor.android.ui.components.views.inputs.validators.CardExpirationDateFormatter
import com.norbedor.android.ui.components.views.inputs.validators.CardNumberFormatter
import com.norbedor.android.ui.components.views.inputs.validators.CardType
import com.norbedor.android.ui.data.dataComponent
import com.norbedor.android.ui.models.Charge
import com.norbedor.android.ui.paymentchannels.card.auth.otp.OtpCountdownTimer
import com.norbedor.android.ui.paymentchannels.card.auth.otp.OtpFormViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * Runs under AndroidJUnit4 backed by Robolectric, as the shadowOf calls need, so the main Looper
 * can be drained by hand.
 */
@RunWith(AndroidJUnit4::class)
class CardRulesTest {

    /** Every cursor offset maps to the place with the same number of digits before it, both ways. */
    @Test
    fun formattersMapCursorAcrossSeparatorsAndCapLength() {
        // Asserts three things about a TransformedText: the shown text holds exactly digits
        // digits, each original offset maps to a point with that many digits before it, and each
        // shown offset maps back to the digit count before it.
        fun check(t: TransformedText, digits: Int) {
            val shown = t.text.text
            assertEquals(shown, digits, shown.count(Char::isDigit))
            for (o in 0..digits) assertEquals("$shown o$o", o, shown.take(t.offsetMapping.originalToTransformed(o)).count(Char::isDigit))
            // Every shown position is checked, separators included, so a cursor just after a
            // separator must map to the digits before it.
            for (p in 0..shown.length) assertEquals("$shown t$p", shown.take(p).count(Char::isDigit), t.offsetMapping.transformedToOriginal(p))
        }
        check(CardExpirationDateFormatter.transformExpiryDate(AnnotatedString("1299")), 4)
        check(CardNumberFormatter.formatCardNumberByType(CardType.AMEX, AnnotatedString("378282246310005")), 15)
        // The VERVE input has 20 digits but 19 are expected on screen, so the formatter must cap
        // the length; only offsets up to 19 are checked.
        check(CardNumberFormatter.formatCardNumberByType(CardType.VERVE, AnnotatedString("50610000000000000041")), 19)
        check(CardNumberFormatter.formatCardNumberByType(CardType.VISA, AnnotatedString("4084080000000003")), 16)
    }

    @Test
    fun leavingTheOtpStepClearsItsViewModelsAndStopsTheTimer() {
        val accessData = AccessCodeData("1", "code", 100, listOf(PaymentChannel.CARD), "NGN", PaystackDomain.TEST,
            "a@b.c", "M", "ref", "key", ChannelOptions())
        // The three lambdas do nothing; only the charge-response path and the flow's view-model
        // store are exercised.
        val payment = CardPaymentViewModel(dataComponent().transactionRepository, accessData, { "" }, {}, {})
        var cleared = false
        // start schedules no ticks, and clear records that the OTP view model released the timer.
        val timer = object : OtpCountdownTimer {
            override fun start(onTick: (Long) -> Unit) = Unit
            override fun clear() { cleared = true }
        }
        fun charge(status: TransactionStatus) =
            payment.processCardChargeResponse(Result.success(Charge(status, "ref", null, "m", null, null)))

        // SentOtp moves the flow to the OTP step, and idling lets that posted change settle before
        // the OTP view model is created.
        charge(TransactionStatus.SentOtp)
        shadowOf(Looper.getMainLooper()).idle()
        // Built through the flow's own ViewModelStoreOwner, so only clearing that store can reach
        // the timer.
        ViewModelProvider(payment.cardFlowViewModelStoreOwner, viewModelFactory {
            initializer { OtpFormViewModel(accessData, dataComponent().transactionRepository, timer) }
        })[OtpFormViewModel::class.java]
        // A Failed charge leaves the OTP step, and after idling the timer's clear must have run.
        charge(TransactionStatus.Failed)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cleared)
    }
}
