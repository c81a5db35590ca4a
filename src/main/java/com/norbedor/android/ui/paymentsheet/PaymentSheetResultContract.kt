package com.norbedor.android.ui.paymentsheet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import kotlinx.parcelize.Parcelize

/**
 * Encapsulates a Paystack payment result for a PaymentSheet.
 */
class PaymentSheetResultContract : ActivityResultContract<PaymentSheetResultContract.Args, PaymentSheetResult>() {

    override fun createIntent(context: Context, input: Args): Intent {
        // The access code travels only as an intent extra, under EXTRA_ACCESS_CODE.
        return Intent(context, PaymentSheetActivity::class.java)
            .putExtras(
                input.toBundle()
            )
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PaymentSheetResult {
        // resultCode is ignored. A missing intent or extra, such as when the activity finishes
        // without setting a result, becomes Failed with a null reference rather than Cancelled.
        return intent?.getParcelableExtra<Result>("com.norbedor.android.ui.PaymentSheetContract.extra_result")?.paymentResult
            ?: PaymentSheetResult.Failed(IllegalArgumentException("Failed to retrieve a PaymentResult."), null)
    }

    /**
     * Input arguments for [PaymentSheetResultContract] containing necessary info to display the PaymentSheet.
     *
     * @param accessCode the access code of the transaction
     */
    @Parcelize
    data class Args internal constructor(
        internal val accessCode: String,
    ) : Parcelable {
        internal fun toBundle(): Bundle {
            return bundleOf(EXTRA_ACCESS_CODE to accessCode)
        }
    }

    /**
     * The object that [PaymentSheetActivity] returns.
     *
     * @param paymentResult the result of a Paystack payment
     */
    @Parcelize
    internal data class Result(
        val paymentResult: PaymentSheetResult
    ) : Parcelable {
        fun toBundle(): Bundle {
            // This key must stay identical to the one read in parseResult, or every result parses
            // as Failed.
            return bundleOf("com.norbedor.android.ui.PaymentSheetContract.extra_result" to this)
        }
    }

    companion object {
        internal const val EXTRA_ACCESS_CODE = "transaction_access_code"
    }
}
