/*
 * Holds the sheet's content, view type and show or hide action, each defaulting to its initial
 * value.
 */
package com.norbedor.android.ui.components.bottomsheet

data class ModalBottomSheetViewState(
    val bottomSheetContent:
    BottomSheetContent = BottomSheetContent.InitialSheetContent,
    val bottomSheetViewType: BottomSheetViewType = BottomSheetViewType.INITIAL,
    val bottomSheetAction: BottomSheetActions = BottomSheetActions.INITIAL
)
