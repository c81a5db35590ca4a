/*
 * Shows PayWithLipaSteps inside a full-size, padded column that stacks its content from the top
 * start.
 */
package com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.offline

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norbedor.android.ui.theme.PaystackTheme

@Composable
internal fun PayWithLipaStepsContent() {
    // The theme's double spacing gives the same margins as MpesaOfflinePreviewColumn.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(PaystackTheme.dimensions.spacing.double),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // backToWaiting is an empty lambda, so a back action inside the steps changes nothing
        // here.
        PayWithLipaSteps(
            backToWaiting = {}
        )
    }
}
