package com.norbedor.android.core.api.models

import kotlinx.serialization.Serializable

/** A state (region) of a country, as offered for address authentication. */
@Serializable
data class AddressState(
    val name: String,
    val slug: String,
    val abbreviation: String,
)
