/*
 * Supplies the default sizes, padding, colors and shape for a themed text field. The padding
 * functions turn four per-side Dp values into PaddingValues, with each side falling back to a
 * shared padding constant. colors reads the surrounding content color, the selection colors and
 * the theme palette, then packs one color per field state into StackTextFieldColors. colors and
 * shape read composition locals, so they can only be used inside composable code; the sizes and
 * padding functions can be used anywhere.
 */
package com.norbedor.android.ui.components.views.inputs.textfield

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norbedor.android.ui.theme.PaystackTheme
import com.norbedor.android.ui.theme.shapes

internal object StackTextFieldDefaults {
    val minHeight = 56.dp
    val borderThickness = 1.dp
    /**
     * Each side defaults on its own, so contentPadding(top = 8.dp) changes only the top and leaves
     * start, end and bottom at textFieldPadding.
     */
    fun contentPadding(
        start: Dp = textFieldPadding,
        top: Dp = textFieldPadding,
        end: Dp = textFieldPadding,
        bottom: Dp = textFieldPadding,
    ): PaddingValues = PaddingValues(start, top, end, bottom)

    /**
     * adds a padding to the supporting text composable element
     */
    internal fun supportingTextPadding(
        start: Dp = textFieldPadding,
        top: Dp = supportingTopPadding,
        end: Dp = textFieldPadding,
        bottom: Dp = 0.dp,
    ) = PaddingValues(start, top, end, bottom)

    /**
     * It is composable because its defaults read LocalContentColor, LocalTextSelectionColors and
     * PaystackTheme where it is called. Text and leading-icon colors therefore follow whatever
     * content color surrounds the field. In the focused state the cursor, indicator and label all
     * default to stackGreen. In the error state the cursor, indicator, label and trailing icon all
     * default to error02.
     */
    @Composable
    fun colors(
        focusedTextColor: Color = LocalContentColor.current,
        unfocusedTextColor: Color = LocalContentColor.current,
        disabledTextColor: Color = LocalContentColor.current,
        errorTextColor: Color = LocalContentColor.current,
        containerColor: Color = Color.Transparent,
        cursorColor: Color = PaystackTheme.colors.secondaryColors.stackGreen,
        errorCursorColor: Color = PaystackTheme.colors.feedbackColors.error02,
        textSelectionColors: TextSelectionColors = LocalTextSelectionColors.current,
        focusedIndicatorColor: Color = PaystackTheme.colors.secondaryColors.stackGreen,
        unfocusedIndicatorColor: Color = PaystackTheme.colors.primaryColors.navy05,
        disabledIndicatorColor: Color = PaystackTheme.colors.primaryColors.navy05,
        errorIndicatorColor: Color = PaystackTheme.colors.feedbackColors.error02,
        focusedLeadingIconColor: Color = LocalContentColor.current,
        unfocusedLeadingIconColor: Color = LocalContentColor.current,
        focusedLabelColor: Color = PaystackTheme.colors.secondaryColors.stackGreen,
        unfocusedLabelColor: Color = PaystackTheme.colors.primaryColors.navy02,
        disabledLabelColor: Color = PaystackTheme.colors.primaryColors.navy02,
        errorLabelColor: Color = PaystackTheme.colors.feedbackColors.error02,
        focusedTrailingIconColor: Color = PaystackTheme.colors.primaryColors.navy04,
        unfocusedTrailingIconColor: Color = PaystackTheme.colors.primaryColors.navy02,
        errorTrailingIconColor: Color = PaystackTheme.colors.feedbackColors.error02,
    ): StackTextFieldColors {
        // Every argument is passed by name, so reordering the StackTextFieldColors constructor
        // parameters cannot silently swap two colors.
        return StackTextFieldColors(
            focusedTextColor = focusedTextColor,
            unfocusedTextColor = unfocusedTextColor,
            disabledTextColor = disabledTextColor,
            errorTextColor = errorTextColor,
            containerColor = containerColor,
            cursorColor = cursorColor,
            errorCursorColor = errorCursorColor,
            textSelectionColors = textSelectionColors,
            focusedIndicatorColor = focusedIndicatorColor,
            unfocusedIndicatorColor = unfocusedIndicatorColor,
            disabledIndicatorColor = disabledIndicatorColor,
            errorIndicatorColor = errorIndicatorColor,
            focusedLeadingIconColor = focusedLeadingIconColor,
            unfocusedLeadingIconColor = unfocusedLeadingIconColor,
            focusedLabelColor = focusedLabelColor,
            unfocusedLabelColor = unfocusedLabelColor,
            disabledLabelColor = disabledLabelColor,
            errorLabelColor = errorLabelColor,
            focusedTrailingIconColor = focusedTrailingIconColor,
            unfocusedTrailingIconColor = unfocusedTrailingIconColor,
            errorTrailingIconColor = errorTrailingIconColor
        )
    }

    /**
     * The getter runs again on every read, so the shape follows the PaystackTheme of the current
     * composition rather than a cached value.
     */
    val shape: Shape
        @Composable get() = PaystackTheme.shapes.textField
}
