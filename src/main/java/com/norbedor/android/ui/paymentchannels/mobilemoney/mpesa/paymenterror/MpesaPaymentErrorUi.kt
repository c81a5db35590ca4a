/*
 * Draws the error screen for a failed M-Pesa payment, following the same column layout as the
 * offline error screen. It always shows three actions in this order: a primary switch-to-pay-bill
 * button, an outlined retry-with-same-number button and a borderless try-another-number button.
 * Unlike the offline screen, no button here is optional. Each click goes only to its callback, so
 * the caller handles all navigation and retry logic.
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
internal fun MpesaPaymentErrorUi(
    message: String,
    onPayBillClick: () -> Unit,
    onRetrySameNumberClick: () -> Unit,
    onTryAnotherNumberClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(PaystackTheme.dimensions.spacing.double),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PaymentErrorUi(message = message)

        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))

        // The click is wrapped in a lambda that just calls the callback. It behaves the same as
        // passing the callback directly, as the other buttons do.
        PrimaryButton(
            text = stringResource(id = R.string.pstk_switch_to_mpesa_pay_bill),
            onClick = { onPayBillClick() },
            enabled = true
        )
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))

        // The silver-bordered style matches the retry button on the offline error screen.
        SecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.pstk_retry_mpesa_payment_with_same_number),
            onClick = onRetrySameNumberClick,
            borderColor = PaystackTheme.colors.neutralColors.silver,
            contentColor = PaystackTheme.colors.primaryColors.navy01
        )
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))

        // With bordered set to false, this button drops the outline and keeps only the navy text
        // colour.
        SecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.pstk_try_mpesa_payment_with_another_number),
            onClick = onTryAnotherNumberClick,
            bordered = false,
            contentColor = PaystackTheme.colors.primaryColors.navy01
        )
    }
}

/**
 * The preview uses the generic error string and empty callbacks, so it shows the layout without
 * any real payment behind it.
 */
@Preview
@Composable
internal fun MpesaPaymentErrorUiPreview() {
    PaystackTheme {
        MpesaPaymentErrorUi(
            message = stringResource(id = R.string.pstk_generic_error_msg),
            onPayBillClick = {},
            onRetrySameNumberClick = {},
            onTryAnotherNumberClick = {}
        )
    }
}
