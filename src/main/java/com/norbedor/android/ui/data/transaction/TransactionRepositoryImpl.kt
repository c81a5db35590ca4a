/*
 * Implements the transaction repository over the API client. Each method builds a path or request
 * body, makes one GET or POST, and wraps the outcome in a Result through call. Card charges first
 * RSA-encrypt the card details with the transaction's public key, so the request body carries the
 * access code and the encrypted card string. Charge responses are mapped into the UI's Charge
 * model, while transaction details and address states are returned as the API models. Access codes
 * and country codes placed in URL paths or queries are URL-encoded first.
 */
package com.norbedor.android.ui.data.transaction

import android.util.Base64
import com.norbedor.android.core.api.PaystackApiClient
import com.norbedor.android.core.api.models.AccessCodeData
import com.norbedor.android.core.api.models.AddressState
import com.norbedor.android.core.api.models.ChargeResponse
import com.norbedor.android.core.api.models.PaystackError
import com.norbedor.android.core.api.models.SubmitAddressRequest
import com.norbedor.android.core.api.models.SubmitBirthdayRequest
import com.norbedor.android.core.api.models.SubmitOtpRequest
import com.norbedor.android.ui.models.Charge
import kotlinx.coroutines.CancellationException
import java.net.URLEncoder
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

internal class TransactionRepositoryImpl(private val api: PaystackApiClient) : TransactionRepository {

    override suspend fun getTransactionDetails(accessCode: String): Result<AccessCodeData> =
        call { api.get<AccessCodeData>("/transaction/verify_access_code/${encode(accessCode)}") }

    override suspend fun chargeCard(
        accessCode: String,
        encryptionKey: String,
        cardNumber: String,
        cvv: String,
        expiryMonth: String,
        expiryYear: String,
    ): Result<Charge> = call {
        // Fields are joined with '*' in number, CVV, month, year order, e.g. "4111111111111111",
        // "123", "12", "30" give "4111111111111111*123*12*30". A malformed key or a cipher error
        // thrown here is caught by call.
        val card = encrypt("$cardNumber*$cvv*$expiryMonth*$expiryYear", encryptionKey)
        Charge.from(api.post<Map<String, String>, ChargeResponse>("/charge/card", mapOf("access_code" to accessCode, "card" to card)))
    }

    /**
     * PIN, phone and mobile money requests send flat string maps through charge, while OTP,
     * address and birthday requests use typed request models.
     */
    override suspend fun authenticateWithPin(accessCode: String, pin: String) =
        charge("/charge/submit_pin", mapOf("access_code" to accessCode, "pin" to pin))

    override suspend fun authenticateWithOtp(accessCode: String, otp: String) =
        call { Charge.from(api.post<SubmitOtpRequest, ChargeResponse>("/charge/submit_otp", SubmitOtpRequest(accessCode, otp))) }

    override suspend fun authenticateWithPhone(accessCode: String, phone: String) =
        charge("/charge/submit_phone", mapOf("access_code" to accessCode, "phone" to phone))

    override suspend fun getAddressStateList(countryCode: String): Result<List<AddressState>> =
        call { api.get<List<AddressState>>("/address_verification/states?country=${encode(countryCode)}") }

    override suspend fun authenticateWithAddress(
        accessCode: String,
        address: String,
        city: String,
        state: String,
        zipCode: String,
    ) = call {
        val request = SubmitAddressRequest(accessCode, address, city, state, zipCode)
        Charge.from(api.post<SubmitAddressRequest, ChargeResponse>("/charge/submit_address", request))
    }

    override suspend fun authenticateWithBirthday(accessCode: String, birthday: String) = call {
        val request = SubmitBirthdayRequest(accessCode, birthday)
        Charge.from(api.post<SubmitBirthdayRequest, ChargeResponse>("/charge/submit_birthday", request))
    }

    override suspend fun checkPendingCharge(accessCode: String) =
        call { Charge.from(api.get<ChargeResponse>("/charge/requery/${encode(accessCode)}")) }

    override suspend fun chargeMobileMoney(accessCode: String, phone: String, provider: String) =
        charge("/charge/mobile_money", mapOf("access_code" to accessCode, "phone" to phone, "provider" to provider))

    override suspend fun chargeMobileMoneyOffline(accessCode: String, provider: String) =
        charge("/charge/mobile_money_offline", mapOf("access_code" to accessCode, "provider" to provider))

    override suspend fun checkMobileMoneyCharge(accessCode: String) =
        call { Charge.from(api.get<ChargeResponse>("/charge/mobile_money/requery/${encode(accessCode)}")) }

    /**
     * Shared by every endpoint whose body is a flat string map and whose answer is a charge
     * response.
     */
    private suspend fun charge(path: String, body: Map<String, String>) =
        call { Charge.from(api.post<Map<String, String>, ChargeResponse>(path, body)) }

    /**
     * Runs block and turns its outcome into a Result. Cancellation is rethrown so coroutine
     * cancellation still propagates. API errors pass through unchanged. Any other exception, such
     * as a network, parsing, key or cipher failure, is wrapped in the API error type, so callers
     * only ever see that one failure type. Because call is inline, the block may call suspend
     * functions of the enclosing suspend method.
     */
    private inline fun <T> call(block: () -> T): Result<T> = try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: PaystackError) {
        Result.failure(e)
    } catch (e: Exception) {
        Result.failure(PaystackError(e))
    }

    /**
     * Uses form encoding, so a space becomes '+' and '/' becomes "%2F". It is applied to path
     * segments and query values.
     */
    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    /** RSA (PKCS#1) with the transaction's public key, given as Base64 X.509. */
    private fun encrypt(plain: String, publicKey: String): String {
        // The key string must be standard Base64 of an X.509 public key. Bad Base64 or a bad key
        // throws here, and the caller's call wrapper turns that into a failure.
        val key = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, key) }
        // PKCS#1 v1.5 padding limits the plaintext to the key size in bytes minus 11, e.g. 245
        // bytes for a 2048-bit key. The padding is randomized, so the same card encrypts
        // differently each time. NO_WRAP keeps line breaks out of the result.
        return Base64.encodeToString(cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
