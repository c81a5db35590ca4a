/*
 * Environment of the payment API, read and written as "test" or "live".
 */
package com.norbedor.android.core.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PaystackDomain {
    @SerialName("test")
    TEST,

    @SerialName("live")
    LIVE,
}
