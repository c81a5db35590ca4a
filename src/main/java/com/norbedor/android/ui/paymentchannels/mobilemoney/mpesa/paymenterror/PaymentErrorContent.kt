/*
 * Places MpesaPaymentErrorUi in a full-screen column aligned top-start, with a fixed
 * unreachable-phone message and three no-op callbacks, always giving the same payment-error state.
 */
package com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.paymenterror

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal val PaymentErrorContent: @Composable () -> Unit =
    {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        )
        {
            // Unlike the offline variant, this call passes no boolean; the arguments are
            // positional, so their order must match MpesaPaymentErrorUi's parameter list.
            MpesaPaymentErrorUi(
                "Unable to reach your phone. Please, try again",
                {},
                {},
                {},
            )
        }
    }
