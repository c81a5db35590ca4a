/*
 * A Compose test that the charge-service bottom sheet composes or drops its content as the action
 * in its view state changes, under the app theme.
 */
package com.norbedor.android.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbedor.android.ui.components.bottomsheet.BottomSheetActions
import com.norbedor.android.ui.components.bottomsheet.ChargeServiceBottomSheet
import com.norbedor.android.ui.components.bottomsheet.ModalBottomSheetViewState
import com.norbedor.android.ui.theme.PaystackTheme
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ChargeServiceBottomSheetTest {
    @get:Rule
    val compose = createComposeRule()

    // Y7: the sheet shows its content on SHOW and hides it on HIDE; INITIAL shows nothing.
    @Test
    fun showsContentOnShowAndHidesOnHide() {
        // Backed by Compose state, so assigning it recomposes the sheet with a new view state. The
        // rule waits for recomposition and animations to settle before each node lookup.
        var action by mutableStateOf(BottomSheetActions.INITIAL)
        compose.setContent {
            PaystackTheme {
                ChargeServiceBottomSheet(ModalBottomSheetViewState(bottomSheetAction = action)) { Text("Sheet body") }
            }
        }
        // Before any SHOW the body is absent from the tree, not merely hidden.
        compose.onNodeWithText("Sheet body").assertDoesNotExist()

        action = BottomSheetActions.SHOW
        compose.onNodeWithText("Sheet body").assertIsDisplayed()

        action = BottomSheetActions.HIDE
        compose.onNodeWithText("Sheet body").assertDoesNotExist()
    }
}
