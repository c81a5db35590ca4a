/*
 * Maps charge status strings from the payment API to an enum, with a string serializer that turns
 * any unlisted status into Unknown.
 */
package com.norbedor.android.core.api.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Status of a charge as the payment API reports it (the wire value in [value]). */
enum class TransactionStatus(val value: String) {
    Success("success"),
    Failed("failed"),
    Timeout("timeout"),
    Pending("pending"),
    SendPin("send_pin"),
    SentOtp("send_otp"),
    SendPhone("send_phone"),
    SendAddress("send_address"),
    SendBirthday("send_birthday"),
    OpenUrl("open_url"),
    PayOffline("pay_offline"),
    Abandoned("abandoned"),
    Unknown("unknown");
}

object TransactionStatusSerializer : KSerializer<TransactionStatus> {
    override val descriptor = PrimitiveSerialDescriptor("TransactionStatus", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: TransactionStatus) = encoder.encodeString(value.value)

    override fun deserialize(decoder: Decoder): TransactionStatus {
        val value = decoder.decodeString()
        // Compares the wire value case-insensitively, e.g. "SEND_PIN" gives SendPin; an
        // unrecognised status gives Unknown instead of throwing.
        return TransactionStatus.entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
            ?: TransactionStatus.Unknown
    }
}
