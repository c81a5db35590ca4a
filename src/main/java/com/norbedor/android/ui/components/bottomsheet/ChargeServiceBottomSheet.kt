/*
 * Shows caller-supplied content in a modal bottom sheet whose visibility follows
 * viewState.bottomSheetAction. The remembered sheet state and coroutine scope are passed to
 * BottomSheetDelegateImpl, and a LaunchedEffect calls its show or hide whenever the action
 * changes. The sheet is composed only while the action is SHOW.
 */
package com.norbedor.android.ui.components.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.norbedor.android.ui.theme.PaystackTheme
import com.norbedor.android.ui.theme.bottomSheetHeight

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChargeServiceBottomSheet(
    viewState: ModalBottomSheetViewState,
    content: @Composable () -> Unit
) {
    // The sheet opens fully expanded only, and confirmValueChange vetoes every change to Hidden,
    // so the user cannot swipe it away; only viewState closes it.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { it != SheetValue.Hidden }
    )
    val coroutineScope = rememberCoroutineScope()
    // The delegate is rebuilt on each recomposition, but always around the same remembered sheet
    // state and scope.
    val delegate = BottomSheetDelegateImpl(sheetState, coroutineScope)

    // Keyed on the action, so it restarts only when the value changes; setting the same action
    // again runs nothing.
    LaunchedEffect(viewState.bottomSheetAction) {
        when (viewState.bottomSheetAction) {
            BottomSheetActions.HIDE -> delegate.hide()
            BottomSheetActions.SHOW -> delegate.show()
            else -> Unit
        }
    }
    // Any action other than SHOW removes the sheet from composition, and the empty
    // onDismissRequest leaves closing to the next action.
    if (viewState.bottomSheetAction == BottomSheetActions.SHOW) {
        ModalBottomSheet(
            onDismissRequest = {},
            sheetState = sheetState
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize(PaystackTheme.dimensions.bottomSheetHeight),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                content()
            }
        }
    }
}
