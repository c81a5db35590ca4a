/*
 * One payment channel menu entry: channel, key, description text and drawable resource icon.
 */
package com.norbedor.android.ui.models

import androidx.annotation.DrawableRes
import com.norbedor.android.core.api.models.PaymentChannel

data class PaymentChannelMenuItem(
    val channel: PaymentChannel,
    val key: String,
    val description: String,
    @DrawableRes val icon: Int,
)
