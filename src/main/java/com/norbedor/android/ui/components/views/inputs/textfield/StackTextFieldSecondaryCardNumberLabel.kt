/*
 * Renders the same "Card number" text as StackTextFieldCardNumberLabel, as a separate object
 * callable through invoke.
 */
package com.norbedor.android.ui.components.views.inputs.textfield

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object StackTextFieldSecondaryCardNumberLabel {

    @Composable
    operator fun invoke() = Text("Card number")
}
