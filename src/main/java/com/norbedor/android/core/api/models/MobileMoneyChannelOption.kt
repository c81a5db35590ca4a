package com.norbedor.android.core.api.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A mobile money provider offered for the transaction: key (e.g. "MPESA") and display value. */
@Serializable
@Parcelize
data class MobileMoneyChannelOption(
    @SerialName("key") val channel: String,
    @SerialName("value") val name: String,
    @SerialName("isLive") val isAvailable: Boolean,
    @SerialName("phoneNumberRegex") val phoneNumberRegex: String,
) : Parcelable {
    val key: String get() = channel
    val value: String get() = name
}
