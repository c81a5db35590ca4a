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
internal fun MpesaOfflinePreviewColumn() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(PaystackTheme.dimensions.spacing.double),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Fixed sample values with both copy flags false, so both rows show the copy confirmation.
        // Every callback is a no-op, so taps here change nothing.
        MpesaOfflineUi(
            amount = "KES 3",
            businessNumber = "880100",
            accountNumber = "4666360017",
            showBusinessCopy = false,
            showAccountCopy = false,
            onLipaInstructionClick = {},
            onCompletedPaymentClick = {},
            onSwitchToMpesaExpressClick = {},
            onBusinessNumberCopied = {},
            onAccountNumberCopied = {}
        )
    }
}
