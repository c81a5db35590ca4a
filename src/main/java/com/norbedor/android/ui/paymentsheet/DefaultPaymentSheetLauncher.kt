/*
 * Opens a payment sheet from an activity or fragment with an access code and hands the result to a
 * callback, using the Activity Result API. Each constructor registers a PaymentSheetResultContract
 * at construction. launch later sends Args through that same launcher, so an instance must exist
 * before any launch.
 */
package com.norbedor.android.ui.paymentsheet

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.fragment.app.Fragment
import org.jetbrains.annotations.TestOnly

/**
 * Registration happens at construction, so an instance must be built early in the host's
 * lifecycle; AndroidX rejects activity registration once the activity has reached STARTED.
 */
class DefaultPaymentSheetLauncher private constructor(
    private val resultLauncher: ActivityResultLauncher<PaymentSheetResultContract.Args>,
) : PaymentSheetLauncher {
    /**
     * Constructor used for normal Activity flow
     */
    internal constructor(
        activity: ComponentActivity,
        callback: PaymentSheetResultCallback,
    ) : this(
        activity.registerForActivityResult(
            PaymentSheetResultContract(),
        ) {
            // Runs when the contract's parsed result returns and forwards it unchanged to the
            // caller's callback.
            callback.onPaymentResult(it)
        },
    )

    override fun launch(accessCode: String) {
        // Wraps the access code in the contract's Args and starts the sheet through the launcher
        // registered at construction.
        resultLauncher.launch(PaymentSheetResultContract.Args(accessCode))
    }

    /**
     * Constructor used for normal Fragment flow
     */
    internal constructor(
        fragment: Fragment,
        callback: PaymentSheetResultCallback,
    ) : this(
        fragment.registerForActivityResult(
            PaymentSheetResultContract(),
        ) {
            callback.onPaymentResult(it)
        },
    )

    /**
     * Constructor used for testing purpose.
     */
    @TestOnly
    internal constructor(
        fragment: Fragment,
        registry: ActivityResultRegistry,
        callback: PaymentSheetResultCallback,
    ) : this(
        fragment.registerForActivityResult(
            PaymentSheetResultContract(),
            registry,
        ) {
            // Registers against the supplied registry instead of the fragment's own, so a test can
            // deliver results without starting a real activity.
            callback.onPaymentResult(it)
        },
    )
}
