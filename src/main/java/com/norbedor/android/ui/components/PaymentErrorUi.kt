/*
 * Shows an error as a warning icon over a centred message, laid out from the top of the full width
 * given.
 */
package com.norbedor.android.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.norbedor.android.ui.R
import com.norbedor.android.ui.theme.PaystackTheme

/** Warning icon over an error message. */
@Composable
fun PaymentErrorUi(
    message: String,
    modifier: Modifier = Modifier,
) {
    // Arrangement.Top keeps icon and message at the top of the caller's space instead of centring
    // them vertically.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // contentDescription is null, so accessibility services treat the icon as decorative and
        // read only the message.
        Image(painter = painterResource(R.drawable.pstk_ic_warning), contentDescription = null)
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))
        // The message is shown as given with no emptiness check, so the spacer and text slot are
        // always laid out.
        Text(
            text = message,
            style = PaystackTheme.typography.body.body16M,
            textAlign = TextAlign.Center,
        )
    }
}
