/*
 * Draws the error screen for an offline M-Pesa payment. A full-width column stacks the shared
 * error message, an optional confirm-payment button, a retry-offline button and a
 * switch-to-Express button, separating each with the same double-spacing gap. The function keeps
 * no state of its own. Every click is handed straight to a caller-supplied callback, so the caller
 * decides what each action does and whether the confirm button appears.
 */
package com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.paymenterror

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.norbedor.android.ui.R
import com.norbedor.android.ui.components.PaymentErrorUi
import com.norbedor.android.ui.components.buttons.PrimaryButton
import com.norbedor.android.ui.components.buttons.SecondaryButton
import com.norbedor.android.ui.theme.PaystackTheme

@Composable
internal fun MpesaOfflineErrorUi(
    message: String,
    showCompletedPaymentButton: Boolean,
    onCompletedPaymentClick: () -> Unit,
    onSwitchToMpesaExpressClick: () -> Unit,
    onRetryOfflineClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first in the chain, so full width and double-spacing padding are
    // always added after whatever the caller set.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(PaystackTheme.dimensions.spacing.double),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The message string is shown as given. Choosing or localising it is the caller's job.
        PaymentErrorUi(message = message)

        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))

        // When the flag is false, both the button and its trailing spacer are skipped. The retry
        // button then sits one gap below the message instead of two.
        if (showCompletedPaymentButton) {
            PrimaryButton(
                text = stringResource(id = R.string.pstk_mpesa_offline_completed_payment_button_text),
                onClick = onCompletedPaymentClick,
                enabled = true
            )
            Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))
        }

        // This retry button is outlined with a silver border, unlike the borderless switch button
        // below it.
        SecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.pstk_mpesa_retry_offline),
            onClick = onRetryOfflineClick,
            borderColor = PaystackTheme.colors.neutralColors.silver,
            contentColor = PaystackTheme.colors.primaryColors.navy01
        )
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))

        // The button is drawn with bordered set to false and no border colour, so it shows only
        // navy text.
        SecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.pstk_switch_to_mpesa_express),
            onClick = onSwitchToMpesaExpressClick,
            bordered = false,
            contentColor = PaystackTheme.colors.primaryColors.navy01
        )
    }
}

/**
 * The preview sets the flag to true so the optional confirm button appears in the design view.
 */
@Preview
@Composable
internal fun MpesaOfflineErrorUiPreview() {
    PaystackTheme {
        MpesaOfflineErrorUi(
            message = stringResource(id = R.string.pstk_generic_error_msg),
            showCompletedPaymentButton = true,
            onCompletedPaymentClick = {},
            onSwitchToMpesaExpressClick = {},
            onRetryOfflineClick = {}
        )
    }
}
