/*
 * A borderless text button whose label uses the theme's body14M style in stackGreen; the caller's
 * modifier goes to the button itself.
 */
package com.norbedor.android.ui.components.buttons

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norbedor.android.ui.theme.PaystackTheme

@Composable
fun StackTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(
            text = text,
            style = PaystackTheme.typography.body.body14M,
            color = PaystackTheme.colors.secondaryColors.stackGreen,
        )
    }
}
