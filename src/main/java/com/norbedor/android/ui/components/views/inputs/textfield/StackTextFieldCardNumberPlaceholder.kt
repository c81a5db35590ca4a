/*
 * Renders a fixed four-group zero digit pattern; operator invoke makes the object callable like a
 * composable.
 */
package com.norbedor.android.ui.components.views.inputs.textfield

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object StackTextFieldCardNumberPlaceholder {

    @Composable
    operator fun invoke() = Text("0000 0000 0000 0000")
}
