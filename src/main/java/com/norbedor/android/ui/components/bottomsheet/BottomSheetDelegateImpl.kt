/*
 * Declares the bottom sheet's action, view-type and content types, and a delegate that moves a
 * Material 3 sheet from non-suspending code.
 */
package com.norbedor.android.ui.components.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

enum class BottomSheetActions { INITIAL, SHOW, HIDE }

enum class BottomSheetViewType { INITIAL }

sealed interface BottomSheetContent {
    object InitialSheetContent : BottomSheetContent
}

/** Moves the sheet programmatically, in the sheet's coroutine scope. */
@OptIn(ExperimentalMaterial3Api::class)
class BottomSheetDelegateImpl(
    private val sheetState: SheetState,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * SheetState.show and hide suspend while they animate, so each call launches them in the given
     * scope and returns at once; cancelling that scope stops them.
     */
    fun show() {
        coroutineScope.launch { sheetState.show() }
    }

    fun hide() {
        coroutineScope.launch { sheetState.hide() }
    }
}
