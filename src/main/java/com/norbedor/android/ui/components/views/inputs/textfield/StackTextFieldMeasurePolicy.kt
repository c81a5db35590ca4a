/*
 * Measures and places a stacked text field: optional leading and trailing icons, a label, a
 * required text field, an optional hint, optional supporting text and a required container. The
 * icons are measured first so their widths can be taken out of the space for the label and text.
 * The label's height then sets a baseline that pushes the text down. The combined height of the
 * icons, text and label limits the supporting text, and the container is sized to the final field
 * minus the supporting text before placeStackTextField positions every slot.
 */
package com.norbedor.android.ui.components.views.inputs.textfield

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.offset

/**
 * Each measure pass reports the label size through onSizeChanged; labelProgress below 1f narrows
 * the label to leave room for the icons, and outlined is only passed on to placement.
 */
internal class StackTextFieldMeasurePolicy(
    private val onSizeChanged: (Size) -> Unit,
    private val outlined: Boolean,
    private val labelProgress: Float,
    private val contentPadding: PaddingValues,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val bottomPadding = contentPadding.calculateBottomPadding().roundToPx()
        // Dropping the minimums lets optional slots measure smaller than the field itself.
        val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        /*
         * Measure the leading and trailing icons to get their dimensions and compute the
         * internal (inner) padding around the textfield.
         */
        val leadingPlaceable = measurables.find { it.layoutId == "Leading" }?.measure(looseConstraints)
        val leadingPlaceableWidth = leadingPlaceable.widthOrZero
        val leadingPlaceableHeight = leadingPlaceable.heightOrZero
        // The trailing icon only gets the width left after the leading one: with a max width of
        // 300 and a 48 wide leading icon it may be at most 252 wide.
        val trailingPlaceableLooseConstraints = looseConstraints.offset(horizontal = -leadingPlaceableWidth)
        val trailingPlaceable = measurables.find { it.layoutId == "Trailing" }?.measure(trailingPlaceableLooseConstraints)
        val trailingPlaceableWidth = trailingPlaceable.widthOrZero
        val horizontalIconPadding = leadingPlaceableWidth + trailingPlaceableWidth
        val trailingPlaceableHeight = trailingPlaceable.heightOrZero
        // Icons sit side by side, so their widths add up, while their heights overlap, so only the
        // taller one counts.
        val verticalIconPadding = maxOf(leadingPlaceableHeight, trailingPlaceableHeight)
        /*
         * Measure the label to get its size
         */
        val labelWidthOffset = if (labelProgress < 1f) {
            -horizontalIconPadding - contentPadding.calculateLeftPadding(layoutDirection).roundToPx() - contentPadding.calculateRightPadding(
                layoutDirection,
            ).roundToPx()
        } else {
            -contentPadding.calculateLeftPadding(layoutDirection).roundToPx() -
                    contentPadding.calculateRightPadding(layoutDirection).roundToPx()
        }
        val labelHeightOffset = -bottomPadding
        // Below labelProgress 1f the label shares the row with the icons: width 300, icons 48 and
        // 48 and side paddings 16 and 16 leave 172, against 268 once progress reaches 1f; the
        // bottom padding is taken off its height either way.
        val labelLooseConstraints = looseConstraints.offset(
            horizontal = labelWidthOffset,
            vertical = labelHeightOffset,
        )
        // onSizeChanged runs on every measure pass that finds a Label child, and not at all when
        // there is none.
        val labelPlaceable = measurables.find { it.layoutId == "Label" }?.measure(labelLooseConstraints)?.also {
            onSizeChanged(Size(it.width.toFloat(), it.height.toFloat()))
        }
        val labelPlaceableWidth = labelPlaceable.widthOrZero
        val labelPlaceableHeight = labelPlaceable.heightOrZero
        val halfLabelHeight = labelPlaceableHeight / 2
        // offset baseline measurements from textfield top edge
        val topPadding = contentPadding.calculateTopPadding().roundToPx()
        // The text starts below whichever is larger, half the label or the top padding: a 20 high
        // label and a 16 top padding give 16.
        val labelBaseline = maxOf(halfLabelHeight, topPadding)
        /*
         * Measure the TextField with loose constraints, and measure the placeholder
         * with the same constraints as the text field but no minimum width.
         */
        val textLooseConstraints = constraints.offset(
            horizontal = -horizontalIconPadding,
            vertical = labelHeightOffset - labelBaseline,
        ).copy(minHeight = 0)
        // A TextField child is required, as first throws when none is found; its height budget
        // loses the bottom padding and labelBaseline, and its width limits shrink by the icon
        // widths.
        val textFieldPlaceable = measurables.first { it.layoutId == "TextField" }.measure(textLooseConstraints)
        val hintPlaceable = measurables.find { it.layoutId == "Hint" }?.measure(
            textLooseConstraints.copy(minWidth = 0),
        )
        // the supporting text gets the height left below the icons, the text and the label
        val bodyHeight = maxOf(
            verticalIconPadding,
            maxOf(textFieldPlaceable.heightOrZero, hintPlaceable.heightOrZero) + labelBaseline + bottomPadding,
        )
        // With a 24 high text, a baseline of 16 and a bottom padding of 16, the body takes 56, so
        // the supporting text may only use the rest of the max height.
        val supportingPlaceableLooseConstraints = looseConstraints.offset(
            vertical = -bodyHeight,
        ).copy(
            minHeight = 0,
        )
        val supportingPlaceable = measurables.find { it.layoutId == "Supporting" }?.measure(
            supportingPlaceableLooseConstraints,
        )
        val supportingPlaceableHeight = supportingPlaceable.heightOrZero
        /*
         * Calculate the width and height of the text field.
         */
        val width = calculateWidth(
            leadingPlaceableWidth,
            trailingPlaceableWidth,
            textFieldPlaceable.width,
            labelPlaceableWidth,
            hintPlaceable.widthOrZero,
            labelProgress < 1f,
            constraints,
            density,
            contentPadding,
        )
        val height = calculateHeight(
            leadingHeight = leadingPlaceableHeight,
            trailingHeight = trailingPlaceableHeight,
            hintHeight = hintPlaceable.heightOrZero,
            textFieldHeight = textFieldPlaceable.height,
            labelHeight = labelPlaceableHeight,
            supportingHeight = supportingPlaceableHeight,
            constraints = constraints,
            density = density,
            contentPadding = contentPadding,
        )

        // The container covers only the field above the supporting text and must be present; an
        // Infinity size keeps the minimum at 0 so the constraints stay valid.
        val centeredContainerHeight = height - supportingPlaceableHeight
        val containerPlaceable = measurables.first { it.layoutId == "Container" }.measure(
            Constraints(
                minWidth = if (width != Constraints.Infinity) width else 0,
                maxWidth = width,
                minHeight = if (centeredContainerHeight != Constraints.Infinity) centeredContainerHeight else 0,
                maxHeight = centeredContainerHeight,
            ),
        )
        // Placement
        return layout(width, height) {
            placeStackTextField(
                height = height,
                width = width,
                leadingPlaceable = leadingPlaceable,
                trailingPlaceable = trailingPlaceable,
                textFieldPlaceable = textFieldPlaceable,
                labelPlaceable = labelPlaceable,
                placeholderPlaceable = hintPlaceable,
                outlinedPlaceable = containerPlaceable,
                supportingTextPlaceable = supportingPlaceable,
                labelProgress = labelProgress,
                outlined = outlined,
                density = density,
                layoutDirection = layoutDirection,
                contentPadding = contentPadding,
            )
        }
    }
}
