/*
 * A selector made of a read-only StackTextField, a transparent overlay that opens a Material
 * DropdownMenu on tap, and the menu itself. Choosing an item closes the menu and reports its
 * index. The selected index is owned by the caller; only the open or closed flag lives here.
 */
package com.norbedor.android.ui.components.views.inputs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.norbedor.android.ui.components.views.inputs.textfield.StackTextField

/** A read-only field showing the selected option; a tap opens the list of [options]. */
@Composable
fun PrimaryDropDownMenu(
    title: String,
    selectedIndex: Int,
    options: List<String>,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The open flag survives recomposition but resets to closed if this composable leaves
    // composition.
    var expanded by remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        // getOrNull turns an out-of-range selectedIndex, e.g. -1 for no choice yet, into an empty
        // field instead of throwing.
        StackTextField(
            value = options.getOrNull(selectedIndex).orEmpty(),
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            readOnly = true,
            label = { Text(title) },
            trailingIcon = { Text("\u25BE") },
            singleLine = true,
        )
        // Drawn after the field and matched to the Box's size, so it sits on top and any tap on
        // the field opens the menu.
        Box(modifier = Modifier.matchParentSize().clickable { expanded = true })
        // Tapping outside or pressing back calls onDismissRequest, which closes the menu without
        // calling onSelect.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Items follow the order of options, so the index given to onSelect is the option's
            // position in that list.
            options.forEachIndexed { index, option ->
                DropdownMenuItem(
                    text = { Text(option) },
                    onClick = {
                        expanded = false
                        onSelect(index)
                    },
                )
            }
        }
    }
}
