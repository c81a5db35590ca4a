/*
 * Builds each view model the card flow uses, chosen by the requested class. Every one gets the
 * same access data and the transaction repository from dataComponent(). Only CardPaymentViewModel
 * also gets the string provider from the context and the completion and error callbacks. The
 * screen view models return results through their composables instead. One instance serves both
 * the outer payment view model and the screens nested under it.
 */
package com.norbedor.android.ui.paymentchannels.card

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norbedor.android.core.api.models.AccessCodeData
import com.norbedor.android.ui.data.dataComponent
import com.norbedor.android.ui.models.Charge
import com.norbedor.android.ui.paymentchannels.card.auth.address.AddressFormViewModel
import com.norbedor.android.ui.paymentchannels.card.auth.otp.OtpCountdownTimerImpl
import com.norbedor.android.ui.paymentchannels.card.auth.otp.OtpFormViewModel
import com.norbedor.android.ui.paymentchannels.card.auth.phone.PhoneNumberAuthViewModel
import com.norbedor.android.ui.paymentchannels.card.auth.pin.PinFormViewModel
import com.norbedor.android.ui.paymentchannels.card.auth.redirect.RedirectAuthViewModel
import com.norbedor.android.ui.paymentchannels.card.cardform.views.CardDetailsViewModel
import com.norbedor.android.ui.paymentchannels.card.dateofbirth.views.DateOfBirthViewModel
import com.norbedor.android.ui.utilities.utilitiesComponent

/**
 * The context is used only to reach the string provider. The callbacks are passed on only to
 * CardPaymentViewModel.
 */
class CardViewModelsProviderFactory(
    val context: Context,
    val transactionAccessData: AccessCodeData,
    val onPaymentComplete: (Charge) -> Unit,
    val onError: (Throwable) -> Unit,
) : ViewModelProvider.Factory {
    /**
     * The unchecked cast holds because each branch builds exactly the class it matched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matching uses exact Class equality, so a subclass or supertype of a listed view model
        // falls through to the error branch.
        return when (modelClass) {
            CardPaymentViewModel::class.java ->
                CardPaymentViewModel(
                    transactionRepository = dataComponent().transactionRepository,
                    transactionAccessData = transactionAccessData,
                    stringProvider = context.utilitiesComponent().stringProvider,
                    onPaymentComplete = onPaymentComplete,
                    onError = onError,
                ) as T

            CardDetailsViewModel::class.java ->
                CardDetailsViewModel(
                    accessCodeData = transactionAccessData,
                    transactionRepository = dataComponent().transactionRepository,
                ) as T

            PinFormViewModel::class.java ->
                PinFormViewModel(
                    accessCodeData = transactionAccessData,
                    transactionRepository = dataComponent().transactionRepository,
                ) as T

            // A new OtpCountdownTimerImpl is made only when the OTP view model itself is created,
            // so the timer lives as long as that view model.
            OtpFormViewModel::class.java ->
                OtpFormViewModel(
                    transactionAccessData = transactionAccessData,
                    transactionRepository = dataComponent().transactionRepository,
                    otpCountdownTimer = OtpCountdownTimerImpl(),
                ) as T

            PhoneNumberAuthViewModel::class.java ->
                PhoneNumberAuthViewModel(
                    accessCodeData = transactionAccessData,
                    transactionRepository = dataComponent().transactionRepository,
                ) as T

            AddressFormViewModel::class.java ->
                AddressFormViewModel(
                    accessCodeData = transactionAccessData,
                    transactionRepository = dataComponent().transactionRepository,
                ) as T

            RedirectAuthViewModel::class.java ->
                RedirectAuthViewModel(
                    accessData = transactionAccessData,
                    transactionRepository = dataComponent().transactionRepository,
                ) as T

            DateOfBirthViewModel::class.java ->
                DateOfBirthViewModel(
                    accessCodeData = transactionAccessData,
                    transactionRepository = dataComponent().transactionRepository,
                ) as T

            else -> {
                // Any class not listed throws here, so each new card screen view model needs its
                // own branch.
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
