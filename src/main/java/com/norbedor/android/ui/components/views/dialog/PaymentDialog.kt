/*
 * Shows a modal message with two text buttons and passes each tap to the caller through its own
 * callback. The dialog keeps no state, so it stays on screen until the caller stops composing it,
 * usually from inside a callback.
 */
package com.norbedor.android.ui.components.views.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.norbedor.android.ui.theme.PaystackTheme

/**
 * The opt-in is needed because this AlertDialog overload, which takes free-form content instead of
 * title and button slots, is experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PaymentDialog(
    message: String,
    buttonOneLabel: String,
    buttonTwoLabel: String,
    onButtonOne: () -> Unit,
    onButtonTwo: () -> Unit
) {
    // An empty dismiss handler means back presses and taps outside the dialog do nothing, so the
    // user must pick one of the two buttons.
    AlertDialog(onDismissRequest = {}) {
        // This overload draws no container of its own, so the Surface supplies the dialog's shape
        // and tonal elevation.
        Surface(
            modifier = Modifier.wrapContentWidth().wrapContentHeight(),
            shape = MaterialTheme.shapes.large,
            tonalElevation = AlertDialogDefaults.TonalElevation,
        ) {
            Column(
                modifier = Modifier.padding(PaystackTheme.dimensions.spacing.double),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // This padding adds to the Column's, so the message sits two double-spacing steps
                // in from the dialog edge.
                Text(
                    text = message,
                    modifier = Modifier.padding(PaystackTheme.dimensions.spacing.double),
                    style = PaystackTheme.typography.body.body14R
                )

                Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))

                // End arrangement pushes both buttons to the right, with button one to the left of
                // button two.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    TextButton(onClick = onButtonOne) {
                        Text(
                            buttonOneLabel,
                            style = PaystackTheme.typography.body.body14M,
                            color = PaystackTheme.colors.primaryColors.stackBlue
                        )
                    }

                    TextButton(onClick = onButtonTwo) {
                        Text(
                            buttonTwoLabel,
                            style = PaystackTheme.typography.body.body14M,
                            color = PaystackTheme.colors.primaryColors.stackBlue
                        )
                    }
                }
            }
        }
    }
}
