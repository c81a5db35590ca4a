/*
 * Draws the copy icon with the same drawable and accessibility label as MpesaOfflineCopyIconOne.
 */
package com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.offline

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norbedor.android.ui.R

@Composable
internal fun MpesaOfflineCopyIconTwo() {
    // A non-null contentDescription lets screen readers announce the icon; null would mark it as
    // decorative.
    Icon(
        painter = painterResource(id = R.drawable.pstk_ic_copy),
        contentDescription = stringResource(id = R.string.pstk_icon_copy),
    )
}
