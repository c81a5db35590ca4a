package com.norbedor.android.core.api.models

/**
 * An error of the payment flow. [httpStatus] is the payment API's HTTP status when the error is
 * its answer (0 otherwise); [message] is the server's message when it gave one.
 */
class PaystackError(
    override val message: String,
    override val cause: Throwable? = null,
    val httpStatus: Int = 0,
) : Exception(message, cause) {
    constructor(cause: Throwable) : this(cause.message ?: cause.toString(), cause)
}
