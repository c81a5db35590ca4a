package com.norbedor.android.core.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys: access_code and zip_code in snake_case; the other fields keep their property names.
 */
@Serializable
data class SubmitAddressRequest(
    @SerialName("access_code") val accessCode: String,
    val address: String,
    val city: String,
    val state: String,
    @SerialName("zip_code") val zipCode: String,
)
