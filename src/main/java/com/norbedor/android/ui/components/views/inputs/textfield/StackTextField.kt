/*
 * Wraps BasicTextField in a custom Layout that stacks a label above an outlined box holding
 * optional leading and trailing icons, the text or its placeholder, and supporting text under the
 * box. Colours come from StackTextFieldColors and depend on enabled, error and focus, with focus
 * read from the field's own interaction source. The measure policy reports a size through
 * onSizeChanged; its height is stored in labelHeight, and the recomposition that follows pads the
 * container down by the label area. Each slot is tagged with a layoutId string for the measure
 * policy.
 */
package com.norbedor.android.ui.components.views.inputs.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.norbedor.android.ui.theme.PaystackTheme
import kotlin.math.roundToInt

/**
 * Outlined text field with its label stacked above it, laid out by [StackTextFieldMeasurePolicy].
 * The placeholder shows while the value is empty.
 */
@Composable
fun StackTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    isError: Boolean = false,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    singleLine: Boolean = false,
    colors: StackTextFieldColors = StackTextFieldDefaults.colors(),
    shape: Shape = StackTextFieldDefaults.shape,
    contentPadding: PaddingValues = StackTextFieldDefaults.contentPadding(),
) {
    // Remembered and passed to BasicTextField, so collectIsFocusedAsState sees that field's focus
    // changes and every colour below follows them.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    // Starts at 0, so the first frame has no label area; labelAreaHeight(0, …) is 0 until the
    // policy reports a height, and the container moves down on the next composition.
    var labelHeight by remember { mutableIntStateOf(0) }
    val density = LocalDensity.current
    // The theme's body16R is merged over the ambient style, so its values win, and its colour is
    // replaced by the state colour; e.g. an error shows typed text in errorTextColor even while
    // focused.
    val textStyle = LocalTextStyle.current.merge(
        PaystackTheme.typography.body.body16R.copy(color = colors.textColor(enabled, isError, focused)),
    )
    // Gives the field's selection handles and highlight the colours from the colour set.
    CompositionLocalProvider(LocalTextSelectionColors provides colors.textSelectionColors) {
        // maxLines is 1 when singleLine is set, otherwise unlimited.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            enabled = enabled,
            readOnly = readOnly,
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            singleLine = singleLine,
            maxLines = if (singleLine) 1 else Int.MAX_VALUE,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(colors.cursorColor(isError)),
        ) { innerTextField ->
            val start = contentPadding.calculateStartPadding(LayoutDirection.Ltr)
            // Start and end padding are computed with LayoutDirection.Ltr fixed, and are applied
            // to the leading and trailing icon boxes.
            val end = contentPadding.calculateEndPadding(LayoutDirection.Ltr)
            // Label area in pixels converted to dp for the container's top padding; e.g.
            // labelHeight 40 px at density 2 gives 40 + 12 = 52 px, which is 26 dp.
            val labelArea = with(density) { labelAreaHeight(labelHeight, density.density).toDp() }
            // The Container box has no content; its top padding by labelArea makes its background
            // and border start below the label.
            Layout(
                content = {
                    Box(
                        Modifier
                            .layoutId("Container")
                            .padding(top = labelArea)
                            .background(colors.containerColor, shape)
                            .border(
                                StackTextFieldDefaults.borderThickness,
                                colors.indicatorColor(enabled, isError, focused),
                                shape,
                            ),
                    )
                    if (leadingIcon != null) {
                        // The icon boxes carry the content padding themselves, so the icons keep
                        // clear of the border.
                        Box(Modifier.layoutId("Leading").padding(start = start)) {
                            // The leading icon colour depends only on focus, not on error or
                            // enabled.
                            CompositionLocalProvider(LocalContentColor provides colors.leadingIconColor(focused), content = leadingIcon)
                        }
                    }
                    if (trailingIcon != null) {
                        // The trailing icon takes errorTrailingIconColor on error even when
                        // disabled, since trailingIconColor takes no enabled flag.
                        Box(Modifier.layoutId("Trailing").padding(end = end)) {
                            CompositionLocalProvider(
                                LocalContentColor provides colors.trailingIconColor(isError, focused),
                                content = trailingIcon,
                            )
                        }
                    }
                    if (label != null) {
                        // The label uses body14M and the label colour for the current state.
                        Box(Modifier.layoutId("Label")) {
                            SlotText(colors.labelColor(enabled, isError, focused), PaystackTheme.typography.body.body14M, label)
                        }
                    }
                    if (placeholder != null && value.isEmpty()) {
                        // Present only while value is empty and padded like the text box, so the
                        // placeholder starts at the same x as typed text.
                        Box(Modifier.layoutId("Hint").padding(contentPadding)) {
                            // The field's style is copied with colour unspecified, so the navy04
                            // content colour given to SlotText decides the placeholder colour.
                            SlotText(PaystackTheme.colors.primaryColors.navy04, textStyle.copy(color = Color.Unspecified), placeholder)
                        }
                    }
                    Box(Modifier.layoutId("TextField").padding(contentPadding)) { innerTextField() }
                    if (supportingText != null) {
                        // Zero start and end padding, so the supporting text lines up with the
                        // container's left edge.
                        Box(Modifier.layoutId("Supporting").padding(StackTextFieldDefaults.supportingTextPadding(start = 0.dp, end = 0.dp))) {
                            // focused is passed as false, so the supporting text never takes the
                            // focused label colour; on error it uses errorLabelColor.
                            SlotText(colors.labelColor(enabled, isError, false), PaystackTheme.typography.body.body12R, supportingText)
                        }
                    }
                },
                measurePolicy = remember(contentPadding) {
                    // Rebuilt only when contentPadding changes; labelProgress 1 keeps the label
                    // above the field, and onSizeChanged writes the reported height, rounded, into
                    // labelHeight.
                    StackTextFieldMeasurePolicy(
                        onSizeChanged = { labelHeight = it.height.roundToInt() },
                        outlined = true,
                        labelProgress = 1f,
                        contentPadding = contentPadding,
                    )
                },
            )
        }
    }
}

/**
 * Sets the content colour and text style for one slot, so a plain Text in the slot lambda picks
 * them up without its own arguments.
 */
@Composable
private fun SlotText(color: Color, style: TextStyle, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalContentColor provides color, LocalTextStyle provides style, content = content)
}
