package com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.numberform

import com.norbedor.android.core.api.models.MobileMoneyChannelOption
import com.norbedor.android.ui.utilities.CurrencyFormatter

/**
 * The phone number form: the number is valid when it matches the selected option's pattern, or a
 * Kenyan mobile number (07XXXXXXXX, 2547XXXXXXXX, +2547XXXXXXXX) when the option has none.
 */
data class MpesaNumberFormState(
    val amountMinor: Long,
    val currencyCode: String,
    val mpesaOptions: List<MobileMoneyChannelOption>,
    val selectedChannel: String,
    val phoneNumber: String,
    val isProcessing: Boolean = false,
) {
    val amountText: String get() = CurrencyFormatter.format(amountMinor, currencyCode)

    /** The number as sent to the payment API: spaces and dashes removed. */
    val normalizedPhoneNumber: String get() = phoneNumber.filterNot { it.isWhitespace() || it == '-' }

    val isPhoneNumberValid: Boolean
        get() {
            val pattern = mpesaOptions.firstOrNull { it.key.equals(selectedChannel, true) }
                ?.phoneNumberRegex?.takeIf { it.isNotBlank() }
            return (pattern?.toRegex() ?: KENYAN_PHONE_NUMBER).matches(normalizedPhoneNumber)
        }

    private companion object {
        val KENYAN_PHONE_NUMBER = Regex("^(\\+?254|0)7\\d{8}$")
    }
}
