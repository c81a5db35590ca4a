/*
 * Holds the decoded result of a charge request, read from JSON by kotlinx.serialization, and can
 * be handed between Android components as a Parcelable.
 */
package com.norbedor.android.core.api.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Status and channel decode through their own serializers, and snake_case keys map via SerialName,
 * with "url" filling authUrl. A missing fees key yields 0, while an explicit JSON null stays null.
 */
@Serializable
@Parcelize
data class ChargeResponse(
    @Serializable(with = TransactionStatusSerializer::class)
    val status: TransactionStatus,
    val amount: Long,
    val currency: String,
    val reference: String,
    @Serializable(with = PaymentChannel.PaymentChannelSerializer::class)
    val channel: PaymentChannel,
    val domain: PaystackDomain,
    @SerialName("transaction_date")
    val transactionDate: String,
    @SerialName("gateway_response")
    val gatewayResponse: String,
    val fees: Long? = 0,
    val metadata: Map<String, String>? = null,
    val customer: Customer? = null,
    @SerialName("message")
    val message: String? = null,
    @SerialName("display_text")
    val displayText: String? = null,
    @SerialName("url")
    val authUrl: String? = null,
    val authorization: ChargeAuthorization? = null
) : Parcelable
