package com.norbedor.android.ui.paymentsheet

import android.os.Parcelable
import com.norbedor.android.ui.models.PaymentCompletionDetails
import kotlinx.parcelize.Parcelize

/**
 * Represents an outcome of a payment in [PaymentSheet].
 */
sealed class PaymentSheetResult: Parcelable {

    /**
     * The customer canceled the payment.
     */
    @Parcelize
    object Cancelled: PaymentSheetResult()

    /**
     * The payment failed for a given reason.
     *
     * @param [error] the reason for payment failure
     * @param [reference] the reference generated for the failed transaction, may be used to fetch
     * transaction status from the Paystack API
     */
    @Parcelize
    data class Failed(
        val error: Throwable,
        val reference: String?
    ): PaymentSheetResult()

    /**
     * The payment completed successfully.
     */
    @Parcelize
    data class Completed(
        val paymentCompletionDetails: PaymentCompletionDetails
    ): PaymentSheetResult()
}
