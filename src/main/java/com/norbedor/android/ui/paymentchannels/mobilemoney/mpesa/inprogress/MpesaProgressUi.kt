/*
 * Shows a spinner, the instruction, the phone number and a countdown while the customer answers
 * the prompt. The countdown runs locally between status checks. It moves every second, although
 * the view model emits a new state only once per check.
 */
package com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.inprogress

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norbedor.android.ui.R
import com.norbedor.android.ui.components.progressbars.LoadingIndicator
import com.norbedor.android.ui.components.views.text.CountdownText
import com.norbedor.android.ui.theme.PaystackTheme
import kotlinx.coroutines.delay

/**
 * Waiting for the customer to approve the prompt on [phoneNumber]. The countdown ticks every
 * second from [timeLeftMs] down to the time left at the next status check ([requeryDelayMs]
 * later), where the view model's next state takes over.
 */
@Composable
internal fun MpesaProgressUi(
    phoneNumber: String,
    instruction: String,
    timeLeftMs: Int,
    requeryDelayMs: Int,
    modifier: Modifier = Modifier,
) {
    // Keyed on timeLeftMs, so each new state from the view model restarts the count from its own
    // time left.
    var remainingMs by remember(timeLeftMs) { mutableIntStateOf(timeLeftMs) }
    LaunchedEffect(timeLeftMs, requeryDelayMs) {
        // With 60000 and 5000, the count shows 59000 down to 55000 and then stops. A delay longer
        // than the time left makes it stop at 0.
        val nextCheckMs = (timeLeftMs - requeryDelayMs).coerceAtLeast(0)
        while (remainingMs > nextCheckMs) {
            delay(TICK_MS)
            // The floor keeps the last tick from passing the stop point. Starting from 2500 with a
            // stop of 0, the steps are 1500, 500 and then 0 rather than -500.
            remainingMs = (remainingMs - TICK_MS.toInt()).coerceAtLeast(nextCheckMs)
        }
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(PaystackTheme.dimensions.spacing.double),
        verticalArrangement = Arrangement.spacedBy(PaystackTheme.dimensions.spacing.double),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        LoadingIndicator(color = PaystackTheme.colors.secondaryColors.stackGreen)
        Text(
            text = instruction,
            style = PaystackTheme.typography.body.body16M,
            textAlign = TextAlign.Center,
        )
        Text(text = phoneNumber, style = PaystackTheme.typography.body.body14M)
        CountdownText(
            durationMillis = remainingMs.toLong(),
            text = stringResource(R.string.pstk_mpesa_countdown_prefix),
        )
    }
}

/**
 * Long for delay, and converted with toInt for the Int countdown.
 */
private const val TICK_MS = 1_000L
