/*
 * Full-screen loading state: a spinner centred in the space given, with an optional message under
 * it.
 */
package com.norbedor.android.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.norbedor.android.ui.components.progressbars.LoadingIndicator
import com.norbedor.android.ui.theme.PaystackTheme

@Composable
fun LoadingScreen(
    modifier: Modifier = Modifier,
    message: String,
) {
    // fillMaxSize with Center arrangement puts the group in the middle of whatever space the
    // caller gives; the double spacing padding keeps the message off the edges.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(PaystackTheme.dimensions.spacing.double),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The spinner is drawn in the theme's stackGreen.
        LoadingIndicator(color = PaystackTheme.colors.secondaryColors.stackGreen)
        // An empty message drops both the spacer and the text, so the spinner stays centred on its
        // own with no gap under it.
        if (message.isNotEmpty()) {
            Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))
            Text(
                text = message,
                style = PaystackTheme.typography.body.body14R,
                textAlign = TextAlign.Center,
            )
        }
    }
}
