package com.norbedor.android.ui.data.transaction

import com.norbedor.android.core.api.models.AccessCodeData
import com.norbedor.android.core.api.models.AddressState
import com.norbedor.android.ui.models.Charge

/**
 * The payment API calls of the payment flow. Every call fails with a
 * [com.norbedor.android.core.api.models.PaystackError] carrying the server's message.
 */
interface TransactionRepository {
    suspend fun getTransactionDetails(accessCode: String): Result<AccessCodeData>

    /** Encrypts the card with the transaction's public [encryptionKey] and charges it. */
    suspend fun chargeCard(
        accessCode: String,
        encryptionKey: String,
        cardNumber: String,
        cvv: String,
        expiryMonth: String,
        expiryYear: String,
    ): Result<Charge>

    suspend fun authenticateWithPin(accessCode: String, pin: String): Result<Charge>

    suspend fun authenticateWithOtp(accessCode: String, otp: String): Result<Charge>

    suspend fun authenticateWithPhone(accessCode: String, phone: String): Result<Charge>

    suspend fun getAddressStateList(countryCode: String): Result<List<AddressState>>

    suspend fun authenticateWithAddress(
        accessCode: String,
        address: String,
        city: String,
        state: String,
        zipCode: String,
    ): Result<Charge>

    /** [birthday] as yyyy-MM-dd. */
    suspend fun authenticateWithBirthday(accessCode: String, birthday: String): Result<Charge>

    suspend fun checkPendingCharge(accessCode: String): Result<Charge>

    /** Online (STK push) mobile money charge; [provider] is the option key, e.g. "MPESA". */
    suspend fun chargeMobileMoney(accessCode: String, phone: String, provider: String): Result<Charge>

    /** Offline (pay-bill) mobile money charge: metadata holds paybill and account numbers. */
    suspend fun chargeMobileMoneyOffline(accessCode: String, provider: String): Result<Charge>

    suspend fun checkMobileMoneyCharge(accessCode: String): Result<Charge>
}
