/*
 * Holds a charge in the form the payment screens use, built from the API's charge response by
 * from.
 */
package com.norbedor.android.ui.models

import com.norbedor.android.core.api.models.ChargeResponse
import com.norbedor.android.core.api.models.TransactionStatus

/** The state of a charge as the payment flow sees it. */
data class Charge(
    val status: TransactionStatus,
    val reference: String,
    val displayText: String?,
    val message: String?,
    val countryCode: String?,
    val authUrl: String?,
    val metadata: Map<String, String> = emptyMap(),
) {
    companion object {
        const val META_PAYBILL_NUMBER = "paybill_number"
        const val META_ACCOUNT_NUMBER = "account_number"
        const val META_COUNTRY_CODE = "country_code"

        /**
         * Copies the response fields one to one and turns a null metadata map into an empty one.
         * countryCode is taken from the "country_code" metadata entry, so it is null when the
         * metadata or that entry is missing.
         */
        fun from(response: ChargeResponse) = Charge(
            status = response.status,
            reference = response.reference,
            displayText = response.displayText,
            message = response.message,
            countryCode = response.metadata?.get(META_COUNTRY_CODE),
            authUrl = response.authUrl,
            metadata = response.metadata.orEmpty(),
        )
    }
}
