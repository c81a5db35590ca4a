/*
 * Maps payment channel names to an enum through a hand-written string serializer, so decoding
 * never fails on a channel name it does not list.
 */
package com.norbedor.android.core.api.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Payment channels; any channel name the SDK does not know decodes as UNKNOWN. */
@Serializable(with = PaymentChannel.PaymentChannelSerializer::class)
enum class PaymentChannel(val key: String) {
    CARD("card"),
    MOBILE_MONEY("mobile_money"),
    UNKNOWN("unknown");

    object PaymentChannelSerializer : KSerializer<PaymentChannel> {
        override val descriptor = PrimitiveSerialDescriptor("PaymentChannel", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, value: PaymentChannel) = encoder.encodeString(value.key)

        override fun deserialize(decoder: Decoder): PaymentChannel {
            val key = decoder.decodeString()
            // Matches each key case-insensitively in declaration order, e.g. "Card" gives CARD and
            // "bank" gives UNKNOWN; encoding writes the key back, so UNKNOWN always encodes as
            // "unknown", not the name received.
            return entries.firstOrNull { it.key.equals(key, ignoreCase = true) } ?: UNKNOWN
        }
    }
}
