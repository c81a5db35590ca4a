/*
 * Shows a centered error state for a failed card payment: a warning icon, the given message and
 * one retry button, separated by spacing from the theme. The caller decides what the button does
 * through onClick. This composable only picks the button label: retry with test details when
 * retryWithTestDetails is true, and try another card otherwise. The modifier that is passed in
 * applies only to the outer column.
 */
package com.norbedor.android.ui.paymentchannels.card

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.norbedor.android.ui.R
import com.norbedor.android.ui.components.buttons.SecondaryButton
import com.norbedor.android.ui.theme.PaystackTheme

@Composable
internal fun CardPaymentError(
    message: String,
    retryWithTestDetails: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Spacing follows the theme scale: triple above the icon and below the message, double
        // between the icon and the message.
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.triple))
        Image(
            painter = painterResource(id = R.drawable.pstk_ic_warning),
            contentDescription = stringResource(id = R.string.pstk_error)
        )
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))
        // The text fills the column width so centered alignment spans it, and the horizontal
        // padding keeps long messages away from the edges.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = PaystackTheme.dimensions.spacing.triple),
            text = message,
            textAlign = TextAlign.Center,
            style = PaystackTheme.typography.body.body16M
        )
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.triple))
        SecondaryButton(
            text = stringResource(
                id = if (retryWithTestDetails)
                    R.string.pstk_retry_with_test_details
                else
                    R.string.pstk_card_payment_error_btn_try_another_card
            ),
            onClick = onClick,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Preview
@Composable
fun CardPaymentErrorPreview() {
    PaystackTheme {

    }
}
