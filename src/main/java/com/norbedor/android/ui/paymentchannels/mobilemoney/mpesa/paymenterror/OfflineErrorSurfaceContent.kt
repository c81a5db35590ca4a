/*
 * Wraps OfflineErrorContent in a white Material3 Surface, so the fixed offline-error layout draws
 * on an opaque background.
 */
package com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.paymenterror

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val OfflineErrorSurfaceContent: @Composable () -> Unit =
    {
        Surface(color = Color.White) {
            OfflineErrorContent()
        }
    }
