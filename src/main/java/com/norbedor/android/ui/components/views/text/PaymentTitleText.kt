package com.norbedor.android.ui.components.views.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.norbedor.android.ui.theme.PaystackTheme

/**
 * Paystack themed Text Composable view of the title of a payment
 * @param text title of the payment
 * @param modifier A [Modifier] to use to change the UI state around the composable (if any)
 */
@Composable
fun PaymentTitleText(
    modifier: Modifier = Modifier,
    text: String
) {
    // Always centred in the body16M style; the caller's modifier goes straight to Text.
    Text(
        text = text,
        modifier = modifier,
        textAlign = TextAlign.Center,
        style = PaystackTheme.typography.body.body16M,
    )
}
