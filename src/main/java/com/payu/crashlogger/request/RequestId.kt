/*
 * Wraps a UUID, generating a random one when none is given. Equality and hashing follow the UUID,
 * and toString prints it without hyphens.
 */
package com.payu.crashlogger.request

import java.util.UUID

class RequestId @JvmOverloads constructor(
    uuid: UUID? = null
) {
    val uuid: UUID = uuid ?: UUID.randomUUID()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val otherId = other as RequestId
        // compareTo returns 0 only when both halves of the UUIDs match, which keeps this
        // consistent with hashCode.
        return uuid.compareTo(otherId.uuid) == 0
    }

    override fun hashCode(): Int {
        return uuid.hashCode()
    }

    override fun toString(): String {
        return uuid.toString().replace("-", "")
    }
}
