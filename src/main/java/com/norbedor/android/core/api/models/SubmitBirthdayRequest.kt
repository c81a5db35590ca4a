package com.norbedor.android.core.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields are required; birthday is sent as a plain string with no format check here.
 */
@Serializable
data class SubmitBirthdayRequest(
    @SerialName("access_code") val accessCode: String,
    val birthday: String,
)
