/*
 * Stand-in for the remote Paystack payment API that com.norbedor.android talks to: the JDK's
 * HttpServer on a 127.0.0.1 port. Every answer is computed from what the client sends.
 *
 * Transactions are initialized from input (amount, currency, email, channels, test or live), each
 * with its own RSA key pair; the client encrypts the card ("number*cvv*MM*YY", RSA/PKCS#1, Base64)
 * with the transaction's public key.
 *
 * Card rule: the card must decrypt, pass Luhn, have a month 01-12 not in the past and a CVV of 4
 * digits (Amex, 34/37) or 3 (others), else HTTP 400. The two digits before the Luhn check digit
 * (route code) choose what follows: 00 success; 01 PIN; 02 OTP; 03 PIN then OTP; 04 phone then OTP;
 * 05 address; 06 birthday; 07 3DS page (open_url; visiting GET /3ds/{reference} completes it);
 * 08 pending, success at the first requery; 09 failed; 10 timeout; any other code success.
 * PIN: 4 digits ("0000" fails the charge); OTP: 4-8 digits (all zeros fails); phone: 10-14 digits;
 * address: every field set and the state in the country's list; birthday: a past yyyy-MM-dd.
 * Wrong input gives 400, an unknown access code 404, a charge on a completed transaction 409.
 *
 * M-Pesa: POST /charge/mobile_money (phone checked against the option's regex) and
 * /charge/mobile_money_offline (paybill and account number in metadata) stay pending until the
 * customer's phone answers on POST /device/mpesa/approve or /decline ({"phone"} or
 * {"account_number"}), or time out after mobileMoneyTimeoutMs.
 */
package stubserver.payment

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import java.math.BigDecimal
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.crypto.Cipher

class PaymentApiServer private constructor(private val http: HttpServer) {

    class InitializedTransaction(val accessCode: String, val reference: String)

    private class ApiException(val code: Int, message: String) : Exception(message)

    private inner class Tx(
        val accessCode: String,
        val reference: String,
        val amount: Long,
        val currency: String,
        val email: String,
        val channels: List<String>,
        val test: Boolean,
        val merchantName: String,
    ) {
        val keyPair: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
        var channel = "card"
        var state = "new"
        var message: String? = null
        val remaining = ArrayDeque<String>()
        var phone: String? = null
        var deadline = 0L
        var answer: Boolean? = null
        var metadata = emptyMap<String, String>()
        val countryCode get() = COUNTRY_BY_CURRENCY[currency] ?: "US"
    }

    val baseUrl: String = "http://127.0.0.1:${http.address.port}"

    @Volatile
    var mobileMoneyTimeoutMs: Long = 60_000

    private val json = Json { ignoreUnknownKeys = true }
    private val random = SecureRandom()
    private val byAccessCode = ConcurrentHashMap<String, Tx>()

    init {
        http.createContext("/") { exchange -> handle(exchange) }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "payment-api-stub").apply { isDaemon = true } }
        http.start()
    }

    fun stop() = http.stop(0)

    fun initializeTransaction(
        amount: Long,
        currency: String,
        email: String,
        channels: List<String>,
        test: Boolean = true,
        merchantName: String = "Stand-in Merchant",
    ): InitializedTransaction {
        if (amount <= 0 || currency.isBlank() || !email.contains('@') || channels.isEmpty()) {
            throw ApiException(400, "amount, currency, email and channels are required")
        }
        val tx = Tx(token(15), "T" + (1..12).map { random.nextInt(10) }.joinToString(""), amount,
            currency.uppercase(), email, channels.map { it.lowercase() }, test, merchantName)
        byAccessCode[tx.accessCode] = tx
        return InitializedTransaction(tx.accessCode, tx.reference)
    }

    fun approveMobileMoney(phoneOrAccountNumber: String) = answerMobileMoney(phoneOrAccountNumber, true)

    fun declineMobileMoney(phoneOrAccountNumber: String) = answerMobileMoney(phoneOrAccountNumber, false)

    fun status(reference: String): String? = byAccessCode.values.firstOrNull { it.reference == reference }?.let {
        synchronized(it) { publicStatus(it) }
    }

    private fun handle(exchange: HttpExchange) {
        val (code, body, type) = try {
            route(exchange)
        } catch (e: ApiException) {
            Triple(e.code, envelope(false, e.message.orEmpty(), null), JSON_TYPE)
        } catch (e: Exception) {
            Triple(400, envelope(false, "Bad request: ${e.message}", null), JSON_TYPE)
        }
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): Triple<Int, String, String> {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = if (exchange.requestMethod == "POST") {
            json.parseToJsonElement(exchange.requestBody.readBytes().toString(Charsets.UTF_8).ifBlank { "{}" }).jsonObject
        } else {
            JsonObject(emptyMap())
        }
        fun last() = URLDecoder.decode(path.substringAfterLast('/'), "UTF-8")
        if (path.startsWith("/3ds/")) return Triple(200, completeThreeDs(last()), "text/html; charset=utf-8")
        val data: JsonElement = when {
            path == "/transaction/initialize" -> initialize(body)
            path.startsWith("/transaction/verify_access_code/") -> accessCodeData(tx(last()))
            path == "/charge/card" -> chargeCard(body)
            path == "/charge/submit_pin" -> submit(body, "send_pin") { tx, pin ->
                require(pin.matches(Regex("\\d{4}")), "Invalid PIN")
                if (pin == "0000") fail(tx, "Incorrect PIN") else advance(tx)
            }
            path == "/charge/submit_otp" -> submit(body, "send_otp") { tx, otp ->
                require(otp.matches(Regex("\\d{4,8}")), "Invalid OTP")
                if (otp.all { it == '0' }) fail(tx, "Incorrect OTP") else advance(tx)
            }
            path == "/charge/submit_phone" -> submit(body, "send_phone") { tx, phone ->
                require(phone.matches(Regex("\\+?\\d{10,14}")), "Invalid phone number")
                advance(tx)
            }
            path == "/charge/submit_address" -> submit(body, "send_address") { tx, address ->
                val fields = listOf(address) + listOf("city", "state", "zip_code").map { body.string(it) }
                require(fields.all { it.isNotBlank() }, "Address, city, state and zip code are required")
                require(STATES[tx.countryCode].orEmpty().any { it.equals(body.string("state"), true) }, "Unknown state")
                advance(tx)
            }
            path == "/charge/submit_birthday" -> submit(body, "send_birthday") { tx, birthday ->
                val date = runCatching { LocalDate.parse(birthday) }.getOrNull()
                require(date != null && date.isBefore(LocalDate.now()), "Invalid birthday")
                advance(tx)
            }
            path == "/address_verification/states" -> buildJsonArray {
                STATES[query["country"].orEmpty().uppercase()].orEmpty().forEach { name ->
                    add(buildJsonObject {
                        put("name", name)
                        put("slug", name.lowercase().replace(' ', '-'))
                        put("abbreviation", name.take(2).uppercase())
                    })
                }
            }
            path.startsWith("/charge/requery/") || path.startsWith("/charge/mobile_money/requery/") ->
                tx(last()).let { synchronized(it) { requery(it); charge(it, requery = true) } }
            path == "/charge/mobile_money" -> chargeMobileMoney(body, offline = false)
            path == "/charge/mobile_money_offline" -> chargeMobileMoney(body, offline = true)
            path == "/device/mpesa/approve" || path == "/device/mpesa/decline" -> {
                val who = body.string("phone").ifEmpty { body.string("account_number") }
                if (!answerMobileMoney(who, path.endsWith("approve"))) {
                    throw ApiException(404, "No pending M-Pesa request for $who")
                }
                JsonPrimitive(path.substringAfterLast('/') + "d")
            }
            else -> throw ApiException(404, "No route ${exchange.requestMethod} $path")
        }
        return Triple(200, envelope(true, "OK", data), JSON_TYPE)
    }

    private fun initialize(body: JsonObject): JsonElement {
        val t = initializeTransaction(
            amount = body["amount"]?.jsonPrimitive?.long ?: 0,
            currency = body.string("currency"),
            email = body.string("email"),
            channels = body["channels"]?.jsonArray?.map { it.jsonPrimitive.content } ?: emptyList(),
            test = body.string("mode") != "live",
            merchantName = body.string("merchant_name").ifEmpty { "Stand-in Merchant" },
        )
        // Only access_code and reference come back here; Paystack's initialize also returns an
        // authorization_url.
        return buildJsonObject {
            put("access_code", t.accessCode)
            put("reference", t.reference)
        }
    }

    private fun accessCodeData(tx: Tx) = buildJsonObject {
        put("id", tx.reference.drop(1))
        put("access_code", tx.accessCode)
        put("amount", tx.amount)
        put("channels", JsonArray(tx.channels.map { JsonPrimitive(it) }))
        put("currency", tx.currency)
        put("domain", if (tx.test) "test" else "live")
        put("email", tx.email)
        put("merchant_name", tx.merchantName)
        put("reference", tx.reference)
        put("public_encryption_key", Base64.getEncoder().encodeToString(tx.keyPair.public.encoded))
        put("channel_options", buildJsonObject {
            if ("mobile_money" in tx.channels) {
                put("mobile_money", buildJsonArray {
                    add(buildJsonObject {
                        put("key", "MPESA")
                        put("value", "M-Pesa")
                        put("isLive", !tx.test)
                        put("phoneNumberRegex", MPESA_PHONE.pattern)
                    })
                })
            }
        })
    }

    private fun chargeCard(body: JsonObject): JsonElement {
        val tx = tx(body.string("access_code"))
        val plain = try {
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, tx.keyPair.private) }
            String(cipher.doFinal(Base64.getMimeDecoder().decode(body.string("card"))), Charsets.UTF_8)
        } catch (e: Exception) {
            throw ApiException(400, "Invalid card data")
        }
        val (number, cvv, month, year) = plain.split('*').takeIf { it.size == 4 } ?: throw ApiException(400, "Invalid card data")
        require(number.length in 12..19 && number.all(Char::isDigit) && luhn(number), "Invalid card number")
        val expiry = runCatching {
            YearMonth.of(year.toInt().let { if (it < 100) 2000 + it else it }, month.toInt())
        }.getOrNull()
        require(expiry != null && !expiry.isBefore(YearMonth.now()), "Invalid expiry date")
        val amex = number.startsWith("34") || number.startsWith("37")
        require(cvv.all(Char::isDigit) && cvv.length == (if (amex) 4 else 3), "Invalid CVV")
        return synchronized(tx) {
            if (tx.state == "success") throw ApiException(409, "Transaction already completed")
            tx.channel = "card"
            tx.message = null
            tx.remaining.clear()
            when (val code = number.substring(number.length - 3, number.length - 1)) {
                "09" -> fail(tx, "Declined")
                "10" -> tx.state = "timeout"
                else -> {
                    tx.remaining.addAll(ROUTES[code].orEmpty())
                    advance(tx)
                }
            }
            charge(tx)
        }
    }

    private fun submit(body: JsonObject, expected: String, apply: (Tx, String) -> Unit): JsonElement {
        val tx = tx(body.string("access_code"))
        val field = when (expected) {
            "send_pin" -> "pin"
            "send_otp" -> "otp"
            "send_phone" -> "phone"
            "send_address" -> "address"
            else -> "birthday"
        }
        return synchronized(tx) {
            if (tx.state != expected) throw ApiException(400, "The transaction is not waiting for $field")
            apply(tx, body.string(field).trim())
            charge(tx)
        }
    }

    private fun chargeMobileMoney(body: JsonObject, offline: Boolean): JsonElement {
        val tx = tx(body.string("access_code"))
        require("mobile_money" in tx.channels, "Mobile money is not available for this transaction")
        require(body.string("provider").equals("MPESA", true), "Unsupported provider")
        val phone = body.string("phone")
        if (!offline) require(MPESA_PHONE.matches(phone), "Invalid phone number")
        return synchronized(tx) {
            if (tx.state == "success") throw ApiException(409, "Transaction already completed")
            tx.channel = "mobile_money"
            tx.state = if (offline) "pay_offline" else "pending"
            tx.phone = if (offline) null else phone.takeLast(9)
            tx.answer = null
            tx.deadline = System.currentTimeMillis() + mobileMoneyTimeoutMs
            val amount = "${tx.currency} ${BigDecimal.valueOf(tx.amount).movePointLeft(2).toPlainString()}"
            tx.metadata = if (offline) {
                mapOf(
                    "paybill_number" to (100_000 + Math.floorMod(tx.merchantName.hashCode(), 900_000)).toString(),
                    "account_number" to tx.reference,
                )
            } else {
                emptyMap()
            }
            tx.message = if (offline) "Pay $amount to the paybill with the account number shown" else "Approve $amount on $phone"
            charge(tx)
        }
    }

    private fun answerMobileMoney(who: String, approve: Boolean): Boolean {
        if (who.isBlank()) return false
        val tx = byAccessCode.values.firstOrNull {
            it.channel == "mobile_money" && (it.state == "pending" || it.state == "pay_offline") && it.answer == null &&
                (it.reference == who || (it.phone != null && it.phone == who.takeLast(9)))
        } ?: return false
        synchronized(tx) {
            if (System.currentTimeMillis() > tx.deadline) return false
            tx.answer = approve
        }
        return true
    }

    private fun requery(tx: Tx) {
        when {
            tx.channel == "mobile_money" && (tx.state == "pending" || tx.state == "pay_offline") -> when {
                tx.answer == true -> tx.state = "success"
                tx.answer == false -> fail(tx, "Declined by the customer")
                System.currentTimeMillis() > tx.deadline -> tx.state = "timeout"
            }
            tx.state == "pending" -> advance(tx)
        }
    }

    private fun completeThreeDs(reference: String): String {
        val tx = byAccessCode.values.firstOrNull { it.reference == reference }
            ?: throw ApiException(404, "Unknown transaction")
        synchronized(tx) {
            if (tx.state != "open_url") throw ApiException(400, "No authentication pending")
            tx.state = "authenticated"
        }
        return "<html><body><h1>Authentication complete</h1><p>You can return to the app.</p></body></html>"
    }

    private fun advance(tx: Tx) {
        tx.state = tx.remaining.removeFirstOrNull() ?: "success"
    }

    private fun fail(tx: Tx, message: String) {
        tx.state = "failed"
        tx.message = message
    }

    private fun publicStatus(tx: Tx) = when (tx.state) {
        "authenticated" -> "success"
        "new" -> "abandoned"
        else -> tx.state
    }

    /** A requery reads an unvisited 3DS page as pending. */
    private fun charge(tx: Tx, requery: Boolean = false): JsonObject {
        if (tx.state == "authenticated") tx.state = "success"
        val status = publicStatus(tx).let { if (requery && it == "open_url") "pending" else it }
        return buildJsonObject {
            put("status", status)
            put("amount", tx.amount)
            put("currency", tx.currency)
            put("reference", tx.reference)
            put("channel", tx.channel)
            put("domain", if (tx.test) "test" else "live")
            put("transaction_date", Instant.now().toString())
            put("gateway_response", tx.message ?: if (status == "success") "Approved" else status)
            put("message", tx.message)
            put("display_text", DISPLAY_TEXT[status] ?: tx.message)
            if (status == "open_url") put("url", "$baseUrl/3ds/${tx.reference}")
            put("metadata", JsonObject((tx.metadata + ("country_code" to tx.countryCode)).mapValues { JsonPrimitive(it.value) }))
        }
    }

    private fun tx(accessCode: String) = byAccessCode[accessCode] ?: throw ApiException(404, "Access code not found")

    private fun require(condition: Boolean, message: String) {
        if (!condition) throw ApiException(400, message)
    }

    private fun JsonObject.string(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull.orEmpty()

    private fun envelope(status: Boolean, message: String, data: JsonElement?) = buildJsonObject {
        put("status", status)
        put("message", message)
        if (data != null) put("data", data)
    }.toString()

    private fun token(length: Int) = (1..length).map { ALPHABET[random.nextInt(ALPHABET.length)] }.joinToString("")

    companion object {
        private const val JSON_TYPE = "application/json; charset=utf-8"
        private const val ALPHABET = "abcdefghijklmnopqrstuvwxyz0123456789"
        private val MPESA_PHONE = Regex("^(\\+?254|0)7\\d{8}$")
        private val ROUTES = mapOf(
            "01" to listOf("send_pin"),
            "02" to listOf("send_otp"),
            "03" to listOf("send_pin", "send_otp"),
            "04" to listOf("send_phone", "send_otp"),
            "05" to listOf("send_address"),
            "06" to listOf("send_birthday"),
            "07" to listOf("open_url"),
            "08" to listOf("pending"),
        )
        private val DISPLAY_TEXT = mapOf(
            "send_otp" to "Enter the OTP sent to your phone",
            "send_pin" to "Enter your card PIN",
            "send_phone" to "Enter your phone number",
        )
        private val COUNTRY_BY_CURRENCY = mapOf("NGN" to "NG", "KES" to "KE", "GHS" to "GH", "ZAR" to "ZA")
        private val STATES = mapOf(
            "NG" to listOf("Abuja FCT", "Kano", "Lagos", "Oyo", "Rivers"),
            "KE" to listOf("Kisumu", "Mombasa", "Nairobi", "Nakuru"),
            "GH" to listOf("Ashanti", "Greater Accra", "Northern"),
            "ZA" to listOf("Gauteng", "Western Cape"),
            "US" to listOf("California", "New York", "Texas"),
        )

        fun luhn(number: String) = number.reversed().mapIndexed { i, c ->
            val d = c - '0'
            if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum() % 10 == 0

        /** Starts the stand-in on a free loopback port. */
        fun start(): PaymentApiServer = PaymentApiServer(HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0))
    }
}
