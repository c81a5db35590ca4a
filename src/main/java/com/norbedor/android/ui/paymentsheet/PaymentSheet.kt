/*
 * Gives callers one entry point for the payment sheet: each public constructor builds a
 * DefaultPaymentSheetLauncher for its host and callback.
 */
package com.norbedor.android.ui.paymentsheet

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment

class PaymentSheet private constructor(
    private val sheetLauncher: PaymentSheetLauncher,
) {
    /**
     * Constructor used for normal Activity flow
     */
    constructor(
        activity: ComponentActivity,
        callback: PaymentSheetResultCallback,
    ) : this(DefaultPaymentSheetLauncher(activity, callback))

    /**
     * The result comes back later through the callback given at construction, not as a return
     * value.
     */
    fun launch(accessCode: String) = sheetLauncher.launch(accessCode)

    /**
     * Constructor used for normal Fragment flow
     */
    constructor(
        fragment: Fragment,
        callback: PaymentSheetResultCallback,
    ) : this(DefaultPaymentSheetLauncher(fragment, callback))
}
