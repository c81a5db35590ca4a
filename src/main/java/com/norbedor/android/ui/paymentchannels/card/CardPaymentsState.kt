/*
 * Lists each step the card payment screen can be in. The view model moves between them, and some
 * steps carry the data they need, such as an OTP instruction, country code or redirect URL.
 */
package com.norbedor.android.ui.paymentchannels.card

internal sealed class CardPaymentsState {
    object CardDetails : CardPaymentsState()

    data class OtpAuth(val instruction: String?) : CardPaymentsState()

    object DateOfBirthAuthentication : CardPaymentsState()

    object CardPin : CardPaymentsState()

    data class AddressAuthentication(val countryCode: String) : CardPaymentsState()

    object PhoneNumberAuth : CardPaymentsState()

    object Pending : CardPaymentsState()

    data class RedirectAuth(val authUrl: String) : CardPaymentsState()

    /**
     * isRecoverable defaults to false, which marks the error as fatal.
     */
    data class Error(val message: String, val isRecoverable: Boolean = false) : CardPaymentsState()
}
