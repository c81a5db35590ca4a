/*
 * Lists every state an Mpesa payment flow can be in, and since the class is sealed, a when over it
 * can cover each case, with each state carrying only the data it needs.
 */
package com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa

internal sealed class MpesaPaymentState {
    object EnterNumber : MpesaPaymentState()

    data class InProgress(
        val instruction: String,
        val phoneNumber: String,
        val requeryDelayMs: Int,
        val timeLeftMs: Int
    ) : MpesaPaymentState()

    data class Loading(val message: String? = null) : MpesaPaymentState()

    data class ShowOfflineDetails(
        val amount: String,
        val paybillNumber: String,
        val accountNumber: String
    ) : MpesaPaymentState()

    /**
     * Because isStatusRequery defaults to false, an OfflineError built from a message alone counts
     * as not coming from a status requery.
     */
    data class OfflineError(val message: String, val isStatusRequery: Boolean = false) : MpesaPaymentState()
    data class Error(val message: String) : MpesaPaymentState()

    object ShowPayWithLipaSteps : MpesaPaymentState()

    object VerifyingPayment : MpesaPaymentState()
}
