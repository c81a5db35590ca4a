/*
 * Declares how callers start the sheet and receive its result.
 */
package com.norbedor.android.ui.paymentsheet

interface PaymentSheetLauncher {
    fun launch(accessCode: String)
}

fun interface PaymentSheetResultCallback {
    fun onPaymentResult(result: PaymentSheetResult)
}
