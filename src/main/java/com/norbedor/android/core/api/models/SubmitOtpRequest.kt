package com.norbedor.android.core.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * otp is a String, so any leading zeros are kept when serialized.
 */
@Serializable
data class SubmitOtpRequest(
    @SerialName("access_code") val accessCode: String,
    val otp: String,
)
