/*
 * Renders a centred payment-success screen with an icon, a title, and a subtitle built from the
 * formatted amount and the merchant name; a preview shows it inside the theme and a surface.
 */
package com.norbedor.android.ui.components.success

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.norbedor.android.ui.R
import com.norbedor.android.ui.theme.PaystackTheme
import com.norbedor.android.ui.utilities.CurrencyFormatter

@Composable
fun PaymentSuccessful(
    amount: Long,
    currency: String,
    merchantName: String,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, and fillMaxSize plus Arrangement.Center then keep the
    // content vertically centred however tall the parent is.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(PaystackTheme.dimensions.spacing.double),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null content description marks the icon as decorative, so screen readers skip it and
        // read the title instead.
        Image(
            painter = painterResource(id = R.drawable.pstk_ic_success),
            contentDescription = null
        )

        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.single))

        Text(
            text = stringResource(id = R.string.pstk_result_screen_success_title),
            style = PaystackTheme.typography.heading.heading3
        )

        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.half))

        // The formatted amount and the merchant name are positional format arguments, so their
        // order must match the placeholders in the subtitle resource.
        Text(
            text = stringResource(
                id = R.string.pstk_result_screen_success_subtitle,
                CurrencyFormatter.format(amount, currency),
                merchantName
            ),
            color = PaystackTheme.colors.primaryColors.navy03,
            style = PaystackTheme.typography.body.body16R
        )
    }
}

@Composable
@Preview
fun PaymentSuccessfulPreview() {
    PaystackTheme {
        Surface {
            // The amount is a Long passed with the currency code to CurrencyFormatter, so how
            // 10050 is displayed depends on that formatter.
            PaymentSuccessful(
                amount = 10050L,
                currency = "NGN",
                merchantName = "ShopLyft"
            )
        }
    }
}
