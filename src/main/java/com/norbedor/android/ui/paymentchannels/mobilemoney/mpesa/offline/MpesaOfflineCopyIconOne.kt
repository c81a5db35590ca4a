/*
 * Draws the copy icon from the pstk_ic_copy drawable, labelled for screen readers with the
 * pstk_icon_copy string.
 */
package com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.offline

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norbedor.android.ui.R

@Composable
internal fun MpesaOfflineCopyIconOne() {
    // Material3 Icon tints the painter with the current content color unless a tint is passed.
    Icon(
        painter = painterResource(id = R.drawable.pstk_ic_copy),
        contentDescription = stringResource(id = R.string.pstk_icon_copy),
    )
}
