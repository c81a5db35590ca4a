// Stand-in for PayU's 3DS2 base SDK api layer and the 3DS server behind it: every answer is
// computed from the payment params, the card data, its BIN, the amount and the challenge answer.
package com.payu.threedsbase.interfaces

import android.app.Activity
import android.os.Build
import com.payu.paymentparamhelper.PaymentParams
import com.payu.threedsbase.data.CardData
import com.payu.threedsbase.data.PArqResponse
import com.payu.threedsbase.data.PayU3DS2Response
import com.payu.threedsbase.data.apiResponse.BinInfoResponse
import com.payu.threedsbase.data.apiResponse.PArsResponse
import com.payu.threedsbase.enums.TransactionFlowType
import com.payu.threedsbase.interfaces.listeners.FallbackPostDataListener
import com.payu.threedsbase.interfaces.listeners.PayU3DS2Callback
import com.payu.threedsbase.interfaces.listeners.PayUHashGeneratedListener
import java.net.URLEncoder
import java.time.YearMonth
import java.util.UUID
import kotlin.random.Random
import org.json.JSONObject

class PayU3DS2ApiLayer(
    private val paymentParams: PaymentParams?,
    private val fallbackAllowed: Boolean = false,
    private val authenticationOnly: Boolean = false,
    /** Amounts above this are challenged by the issuer. */
    private val challengeAbove: Double = 5000.0
) {
    private var card: CardData? = null
    private var transStatus: String? = null

    /** The OTP the issuer sent to the cardholder for a challenge. */
    var sentOtp: String? = null
        private set

    /** What the cardholder entered on the challenge screen; null when the screen was closed. */
    var challengeAnswer: String? = null
    val logs = ArrayList<String>()

    fun initialise3DSService(activity: Activity): PayU3DS2Response =
        if (activity.isFinishing) PayU3DS2Response(1, null, "Activity is finishing")
        else PayU3DS2Response(0, null, "")

    fun extractDeviceDetails(data: CardData): PayU3DS2Response {
        if (!luhn(data.cardNumber)) return PayU3DS2Response(2, null, "Invalid card number")
        card = data
        val device = JSONObject().put("model", Build.MODEL).put("sdk", Build.VERSION.SDK_INT)
        return PayU3DS2Response(0, PArqResponse(UUID.randomUUID().toString(), device.toString()), "")
    }

    fun isFallbackAllowed() = fallbackAllowed

    fun isAuthenticationOnly() = authenticationOnly

    fun getPaymentParams(): PaymentParams? = paymentParams

    fun logData(tag: String, message: String) {
        logs.add("$tag: $message")
    }

    fun clean() {
        card = null
        transStatus = null
        sentOtp = null
        challengeAnswer = null
    }

    fun getBinInfo(callback: PayU3DS2Callback) {
        val bin = card?.cardNumber?.take(6) ?: return callback.onError(3, "No card data")
        when (bin[0]) {
            '4' -> callback.onSuccess(BinInfoResponse("2.2.0"))
            '5' -> callback.onSuccess(BinInfoResponse("2.1.0"))
            '3', '6' -> callback.onSuccess(BinInfoResponse("1.0.2"))
            else -> callback.onError(3, "BIN $bin is not enrolled in 3DS")
        }
    }

    fun initiatePayment(callback: PayU3DS2Callback) {
        val c = card ?: return callback.onError(3, "No card data")
        val amount = paymentParams?.amount?.toDoubleOrNull() ?: return callback.onError(2, "Invalid amount")
        val status = when {
            YearMonth.of(c.expiryYear.toInt(), c.expiryMonth.toInt()) < YearMonth.now() -> "N"
            amount > challengeAbove -> TransactionFlowType.Challenge.value
            else -> TransactionFlowType.Frictionless.value
        }
        if (status == TransactionFlowType.Challenge.value) sentOtp = "%06d".format(Random.nextInt(1_000_000))
        transStatus = status
        callback.onSuccess(PArsResponse(status))
    }

    fun startChallengeFlow(callback: PayU3DS2Callback) {
        val otp = sentOtp ?: return callback.onError(4, "No challenge pending")
        val answer = challengeAnswer ?: return callback.onError(5, "Challenge closed by the cardholder")
        transStatus = if (answer == otp) "Y" else "N"
        callback.onSuccess(transStatus!!)
    }

    fun authenticatePayment(callback: PayU3DS2Callback) {
        val result = JSONObject().put("txnid", paymentParams?.txnId).put("transStatus", transStatus)
        if (transStatus == "Y") result.put("status", "SUCCESS")
        else result.put("status", "FAILURE").put("errorMessage", "Authentication not completed: $transStatus")
        callback.onSuccess(result)
    }

    fun authorizePayment(callback: PayU3DS2Callback) {
        val c = card ?: return callback.onError(3, "No card data")
        val params = paymentParams ?: return callback.onError(2, "No payment params")
        val hashString = "${params.key}|${params.txnId}|${params.amount}|${c.cardNumber.take(6)}|"
        callback.generateHash(hashMapOf("hashName" to "authorize_payment", "hashString" to hashString),
            object : PayUHashGeneratedListener {
                override fun onHashGenerated(map: HashMap<String, String?>) {
                    if (map["authorize_payment"].isNullOrEmpty()) return callback.onError(6, "Hash missing")
                    val code = when {
                        transStatus != "Y" -> "E501"
                        c.cvv.length !in 3..4 -> "E308"
                        else -> "E000"
                    }
                    val metaData = JSONObject().put("statusCode", code)
                        .put("message", if (code == "E000") "Payment authorized" else "Authorization declined")
                    callback.onSuccess(JSONObject().put("metaData", metaData)
                        .put("result", JSONObject().put("txnid", params.txnId).put("amount", params.amount)))
                }
            })
    }

    fun getFallbackPostData(listener: FallbackPostDataListener) {
        val params = paymentParams ?: return listener.onFallbackPostDataGenerated(null)
        val fields = linkedMapOf("key" to params.key, "txnid" to params.txnId, "amount" to params.amount,
            "ccnum" to card?.cardNumber, "ccexpmon" to card?.expiryMonth, "ccexpyr" to card?.expiryYear)
        listener.onFallbackPostDataGenerated(fields.filterValues { it != null }.entries
            .joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" })
    }

    private fun luhn(number: String): Boolean {
        if (number.length < 12 || !number.all { it.isDigit() }) return false
        val sum = number.reversed().mapIndexed { i, ch ->
            val d = ch - '0'
            if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum()
        return sum % 10 == 0
    }
}
