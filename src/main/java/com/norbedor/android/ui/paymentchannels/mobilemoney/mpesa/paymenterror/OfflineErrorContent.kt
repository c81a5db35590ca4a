/*
 * Lays out a full-screen column, anchored top-start, holding MpesaOfflineErrorUi with a fixed
 * insufficient-balance message, a true flag and three no-op callbacks, so it always renders the
 * same state with no external wiring.
 */
package com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.paymenterror

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal val OfflineErrorContent: @Composable () -> Unit =
    {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        )
        {
            // Arguments are positional, so their order must match MpesaOfflineErrorUi's parameter
            // list; the empty lambdas mean any action it raises does nothing.
            MpesaOfflineErrorUi(
                "Your M-PESA balance is insufficient to complete this transaction.",
                true,
                {},
                {},
                {},
            )
        }
    }
