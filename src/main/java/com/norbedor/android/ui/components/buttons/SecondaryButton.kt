/*
 * Builds outlined secondary buttons in the app theme. The text overload turns its flags and colors
 * into a border and button colors, wraps the label in the theme's body16M text style, and hands
 * off to the slot overload. The slot overload forwards every argument to Material3 OutlinedButton
 * unchanged.
 */
package com.norbedor.android.ui.components.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.norbedor.android.ui.theme.PaystackTheme

@Composable
internal fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    bordered: Boolean = true,
    borderColor: Color = PaystackTheme.colors.secondaryColors.green02,
    contentColor: Color = PaystackTheme.colors.secondaryColors.green02,
) {
    // When bordered is false the border is null, so OutlinedButton draws no outline and
    // borderColor is ignored.
    val border = if (bordered) BorderStroke(1.dp, borderColor) else null
    // Only contentColor is overridden, so container and disabled colors keep the Material outlined
    // defaults.
    val colors = ButtonDefaults.outlinedButtonColors(
        contentColor = contentColor,
    )
    SecondaryButton(
        onClick = onClick,
        border = border,
        colors = colors,
        enabled = enabled,
        modifier = modifier,
    ) {
        // The style is supplied through ProvideTextStyle rather than on Text, so Text inherits
        // body16M with the contentColor that OutlinedButton provides.
        ProvideTextStyle(PaystackTheme.typography.body.body16M) {
            Text(text = text)
        }
    }
}

/**
 * border and colors have no defaults, so callers must choose them, and passing null for border
 * omits the outline. A caller that shares interactionSource can observe press and focus states.
 */
@Composable
internal fun SecondaryButton(
    onClick: () -> Unit,
    border: BorderStroke?,
    colors: ButtonColors,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RoundedCornerShape(PaystackTheme.dimensions.borderRadius.large),
    elevation: ButtonElevation? = null,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = PaystackTheme.dimensions.spacing.double,
        vertical = PaystackTheme.dimensions.spacing.double,
    ),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable RowScope.() -> Unit,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = elevation,
        border = border,
        contentPadding = contentPadding,
        interactionSource = interactionSource,
        content = content
    )
}

@Preview
@Composable
private fun SecondaryButtonPreview() {
    PaystackTheme {
        // Both calls use every default, so each shows a bordered green02 button.
        SecondaryButton(text = "Click me", onClick = {})
        SecondaryButton(text = "Click me", onClick = {})
    }
}
