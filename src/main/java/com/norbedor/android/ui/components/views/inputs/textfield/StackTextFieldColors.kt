/*
 * Holds the colour set of StackTextField and resolves each part's colour from the field's enabled,
 * error and focus state.
 */
package com.norbedor.android.ui.components.views.inputs.textfield

import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.ui.graphics.Color

class StackTextFieldColors(
    val focusedTextColor: Color,
    val unfocusedTextColor: Color,
    val disabledTextColor: Color,
    val errorTextColor: Color,
    val containerColor: Color,
    val cursorColor: Color,
    val errorCursorColor: Color,
    val textSelectionColors: TextSelectionColors,
    val focusedIndicatorColor: Color,
    val unfocusedIndicatorColor: Color,
    val disabledIndicatorColor: Color,
    val errorIndicatorColor: Color,
    val focusedLeadingIconColor: Color,
    val unfocusedLeadingIconColor: Color,
    val focusedLabelColor: Color,
    val unfocusedLabelColor: Color,
    val disabledLabelColor: Color,
    val errorLabelColor: Color,
    val focusedTrailingIconColor: Color,
    val unfocusedTrailingIconColor: Color,
    val errorTrailingIconColor: Color,
) {
    /**
     * Order sets precedence: disabled beats error, error beats focus; e.g. a disabled field with
     * isError true still gets disabledTextColor.
     */
    fun textColor(enabled: Boolean, isError: Boolean, focused: Boolean) = when {
        !enabled -> disabledTextColor
        isError -> errorTextColor
        focused -> focusedTextColor
        else -> unfocusedTextColor
    }

    /**
     * Border colour follows the same order, so a focused field in error keeps the error border.
     */
    fun indicatorColor(enabled: Boolean, isError: Boolean, focused: Boolean) = when {
        !enabled -> disabledIndicatorColor
        isError -> errorIndicatorColor
        focused -> focusedIndicatorColor
        else -> unfocusedIndicatorColor
    }

    /**
     * Label colour follows the same disabled, error, focus order.
     */
    fun labelColor(enabled: Boolean, isError: Boolean, focused: Boolean) = when {
        !enabled -> disabledLabelColor
        isError -> errorLabelColor
        focused -> focusedLabelColor
        else -> unfocusedLabelColor
    }

    /**
     * Only focus changes the leading icon colour; error and disabled states leave it as it is.
     */
    fun leadingIconColor(focused: Boolean) = if (focused) focusedLeadingIconColor else unfocusedLeadingIconColor

    /**
     * There is no disabled trailing colour: error wins, then focus, so a disabled field in error
     * shows errorTrailingIconColor.
     */
    fun trailingIconColor(isError: Boolean, focused: Boolean) = when {
        isError -> errorTrailingIconColor
        focused -> focusedTrailingIconColor
        else -> unfocusedTrailingIconColor
    }

    /**
     * The cursor colour depends only on error.
     */
    fun cursorColor(isError: Boolean) = if (isError) errorCursorColor else cursorColor
}
