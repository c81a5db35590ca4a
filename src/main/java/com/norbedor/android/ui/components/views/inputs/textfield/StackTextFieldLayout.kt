/*
 * Size and placement arithmetic for StackTextField: a label above the field area, with a fixed gap
 * under it, and supporting text below. Width covers the wider of the label and the row of icons
 * plus middle content; height adds the label area, the tallest field slot (at least the default
 * minimum height) and the supporting text, both clamped to the constraints. Placement centres each
 * field slot vertically inside the field area between label and supporting text.
 */
package com.norbedor.android.ui.components.views.inputs.textfield

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/** Padding inside the field around its text; the slots carry it themselves. */
val textFieldPadding = 16.dp

/** Space between the field and its supporting text. */
val supportingTopPadding = 4.dp

/** Space between the stacked label and the field below it. */
private const val LABEL_GAP_DP = 6f

/**
 * Absent optional slots count as zero in the sums and offsets below.
 */
val Placeable?.widthOrZero: Int get() = this?.width ?: 0

val Placeable?.heightOrZero: Int get() = this?.height ?: 0

/**
 * The gap is added only when there is a label; e.g. 40 px at density 2.5 gives 40 + 15 = 55, while
 * 0 stays 0, so an absent or not yet measured label leaves no gap.
 */
internal fun labelAreaHeight(labelHeight: Int, density: Float): Int =
    if (labelHeight == 0) 0 else labelHeight + (LABEL_GAP_DP * density).roundToInt()

/** The label stands above the field unless it is shown in the middle section (labelProgress < 1). */
internal fun calculateWidth(
    leadingWidth: Int,
    trailingWidth: Int,
    textFieldWidth: Int,
    labelWidth: Int,
    placeholderWidth: Int,
    isLabelInMiddleSection: Boolean,
    constraints: Constraints,
    density: Float,
    paddingValues: PaddingValues,
): Int {
    // The label joins the middle only when it is shown there; otherwise it still widens the field
    // through the outer maxOf, e.g. 48 + 200 + 48 = 296 against a 320 px label gives 320 before
    // clamping.
    val middle = maxOf(textFieldWidth, placeholderWidth, if (isLabelInMiddleSection) labelWidth else 0)
    return constraints.constrainWidth(maxOf(leadingWidth + middle + trailingWidth, labelWidth))
}

internal fun calculateHeight(
    leadingHeight: Int,
    trailingHeight: Int,
    hintHeight: Int,
    textFieldHeight: Int,
    labelHeight: Int,
    supportingHeight: Int,
    constraints: Constraints,
    density: Float,
    contentPadding: PaddingValues,
): Int {
    // minHeight is in dp and is multiplied by density, so the field row is never shorter than it,
    // even when every slot is smaller.
    val field = maxOf(
        leadingHeight,
        trailingHeight,
        textFieldHeight,
        hintHeight,
        (StackTextFieldDefaults.minHeight.value * density).roundToInt(),
    )
    // E.g. label area 55 + field 112 + supporting 40 gives 207 px, then clamped to the
    // constraints.
    return constraints.constrainHeight(labelAreaHeight(labelHeight, density) + field + supportingHeight)
}

internal fun Placeable.PlacementScope.placeStackTextField(
    height: Int,
    width: Int,
    leadingPlaceable: Placeable?,
    trailingPlaceable: Placeable?,
    textFieldPlaceable: Placeable,
    labelPlaceable: Placeable?,
    placeholderPlaceable: Placeable?,
    outlinedPlaceable: Placeable,
    supportingTextPlaceable: Placeable?,
    labelProgress: Float,
    outlined: Boolean,
    density: Float,
    layoutDirection: LayoutDirection,
    contentPadding: PaddingValues,
) {
    // The field area starts below the label area and ends where the supporting text begins.
    val fieldTop = labelAreaHeight(labelPlaceable.heightOrZero, density)
    val fieldHeight = height - supportingTextPlaceable.heightOrZero - fieldTop
    // Integer division centres a slot; e.g. a 112 px field area and a 48 px icon place the icon at
    // fieldTop + 32.
    fun centred(placeable: Placeable) = fieldTop + (fieldHeight - placeable.height) / 2
    // The container draws the field below the label area itself, so it covers the whole height.
    outlinedPlaceable.placeRelative(0, 0)
    // Icons sit at the far left and far right edges; their own padding keeps them inside the
    // border.
    leadingPlaceable?.let { it.placeRelative(0, centred(it)) }
    trailingPlaceable?.let { it.placeRelative(width - it.width, centred(it)) }
    // Text and placeholder start right after the leading icon, or at 0 without one; their own
    // content padding gives the inset.
    val textStart = leadingPlaceable.widthOrZero
    textFieldPlaceable.placeRelative(textStart, centred(textFieldPlaceable))
    placeholderPlaceable?.let { it.placeRelative(textStart, centred(it)) }
    // With labelProgress below 1 the label is centred in the field like the text; otherwise it
    // sits at the top left, above the field area.
    labelPlaceable?.let {
        if (labelProgress < 1f) it.placeRelative(textStart, centred(it)) else it.placeRelative(0, 0)
    }
    // Supporting text sits directly under the field area, at the left edge.
    supportingTextPlaceable?.placeRelative(0, fieldTop + fieldHeight)
}
