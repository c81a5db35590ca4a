/*
 * Wraps StackTextField as a single-line input with a text label, a placeholder, an optional length
 * cap and a chosen keyboard type and IME action. The caller owns the text and must store each
 * value it receives.
 */
package com.norbedor.android.ui.components.views.inputs

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.norbedor.android.ui.components.views.inputs.textfield.StackTextField

@Composable
fun PrimaryTextInputField(
    text: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String,
    modifier: Modifier = Modifier,
    maxLength: Int? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Done,
) {
    StackTextField(
        value = text,
        onValueChange = { newValue ->
            // Input longer than maxLength is dropped
            if (maxLength == null || newValue.length <= maxLength) {
                // With maxLength 4 and text "1234", typing gives "12345", the callback is skipped
                // and "1234" stays; a too-long paste is discarded whole, not trimmed.
                onValueChange(newValue)
            }
        },
        modifier = modifier,
        label = { Text(label) },
        placeholder = { Text(placeholder) },
        leadingIcon = null,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = keyboardType,
            imeAction = imeAction
        ),
        singleLine = true
    )
}
