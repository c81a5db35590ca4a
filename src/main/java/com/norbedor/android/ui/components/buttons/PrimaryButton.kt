/*
 * Draws the SDK's main full-width button in the theme's colours, swapping its label for a spinner
 * while work is in progress.
 */
package com.norbedor.android.ui.components.buttons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.norbedor.android.ui.components.progressbars.LoadingIndicator
import com.norbedor.android.ui.theme.PaystackTheme

/** Full-width filled button; while [isLoading] it shows a spinner and takes no clicks. */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
) {
    // The disabled colours (navy05 container, navy02 content) cover both enabled = false and
    // loading, so a loading button looks the same as a disabled one apart from the spinner.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled && !isLoading,
        shape = RoundedCornerShape(PaystackTheme.dimensions.borderRadius.large),
        colors = ButtonDefaults.buttonColors(
            containerColor = PaystackTheme.colors.secondaryColors.stackGreen,
            contentColor = Color.White,
            disabledContainerColor = PaystackTheme.colors.primaryColors.navy05,
            disabledContentColor = PaystackTheme.colors.primaryColors.navy02,
        ),
        contentPadding = PaddingValues(PaystackTheme.dimensions.spacing.double),
    ) {
        // Only one of spinner or label is shown, so the label text is not drawn at all while
        // loading.
        if (isLoading) {
            // The spinner gets a fixed 20 dp size inside the button's content padding; no colour
            // is passed, so LoadingIndicator's default colour applies.
            LoadingIndicator(modifier = Modifier.size(20.dp))
        } else {
            Text(text = text, style = PaystackTheme.typography.body.body16M)
        }
    }
}
