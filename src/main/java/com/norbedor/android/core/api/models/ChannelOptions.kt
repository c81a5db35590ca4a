/*
 * Carries per-channel option lists that kotlinx.serialization maps from snake_case JSON keys, and
 * that Android can pass between components as a Parcelable.
 */
package com.norbedor.android.core.api.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A channel whose key is missing from the JSON stays null, not an empty list.
 */
@Parcelize
@Serializable
data class ChannelOptions(
    @SerialName("bank_transfer") val bankTransfer: List<String>? = null,
    @SerialName("ussd") val ussd: List<String>? = null,
    @SerialName("qr") val qr: List<String>? = null,
    @SerialName("card") val card: List<String>? = null,
    @SerialName("mobile_money") val mobileMoney: List<MobileMoneyChannelOption>? = null
) : Parcelable
