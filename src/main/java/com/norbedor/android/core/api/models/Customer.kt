/*
 * Customer of a transaction, read from JSON (customer_code becomes customerCode) and parcelable;
 * every field is nullable and defaults to null.
 */
package com.norbedor.android.core.api.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Customer(
    val id: Long? = null,
    val email: String? = null,
    @SerialName("customer_code") val customerCode: String? = null,
    val phone: String? = null,
) : Parcelable
