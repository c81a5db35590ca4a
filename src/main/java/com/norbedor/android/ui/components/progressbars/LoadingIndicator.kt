/*
 * Shows an indeterminate Material 3 circular spinner, defaulting to the surrounding content colour
 * and a stroke as wide as the theme's quarter spacing.
 */
package com.norbedor.android.ui.components.progressbars

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.norbedor.android.ui.theme.PaystackTheme

@Composable
internal fun LoadingIndicator(
    modifier: Modifier = Modifier,
    color: Color = LocalContentColor.current,
    strokeWidth: Dp = PaystackTheme.dimensions.spacing.quarter,
) {
    // No progress value is passed, so the spinner animates indefinitely.
    CircularProgressIndicator(
        modifier = modifier,
        color = color,
        strokeWidth = strokeWidth
    )
}
