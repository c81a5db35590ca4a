/*
 * Holds a transaction's access code details, decoded from JSON with snake_case keys mapped by
 * SerialName, and passable between Android components as a Parcelable.
 */
package com.norbedor.android.core.api.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The raw channel list stays private, so callers read the filtered channels property, which builds
 * a new list on each read.
 */
@Serializable
@Parcelize
data class AccessCodeData(
    val id: String,
    @SerialName("access_code")
    val accessCode: String,
    val amount: Long,
    @SerialName("channels")
    private val _channels: List<PaymentChannel>,
    val currency: String,
    val domain: PaystackDomain,
    val email: String,
    @SerialName("merchant_name")
    val merchantName: String,
    val reference: String,
    @SerialName("public_encryption_key")
    val encryptionKey: String,
    @SerialName("channel_options")
    val channelOptions: ChannelOptions,
) : Parcelable {
    // Channels without the UNKNOWN entries
    val channels: List<PaymentChannel>
        get() = _channels.filter { it != PaymentChannel.UNKNOWN }

    /**
     * True only for PaystackDomain.TEST.
     */
    val isTestTransaction
        get() = domain == PaystackDomain.TEST
}
