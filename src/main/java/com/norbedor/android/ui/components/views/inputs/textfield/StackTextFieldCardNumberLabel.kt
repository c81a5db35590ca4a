/*
 * Renders the fixed text "Card number"; operator invoke lets the object be called like a
 * composable function.
 */
package com.norbedor.android.ui.components.views.inputs.textfield

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object StackTextFieldCardNumberLabel {

    @Composable
    operator fun invoke() =  Text("Card number")
}
