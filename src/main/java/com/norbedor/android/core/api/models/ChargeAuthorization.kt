/*
 * Holds the card details of a charge authorization, decoded from snake_case JSON keys and
 * parcelable; every field has a default, so any key may be absent.
 */
package com.norbedor.android.core.api.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class ChargeAuthorization(
    val bin: String? = null,
    val last4: String? = null,
    @SerialName("exp_month") val expMonth: String? = null,
    @SerialName("exp_year") val expYear: String? = null,
    @SerialName("card_type") val cardType: String? = null,
    val reusable: Boolean = false,
) : Parcelable
