/*
 * Sends JSON requests to the payment API and unwraps the {status, message, data} envelope into
 * typed values. get and post resolve serializers from their reified types and both go through
 * request. request runs the blocking exchange on the IO dispatcher, then checks the envelope and
 * decodes data. The base URL lambda is read on every call, so a changed setting applies to later
 * requests.
 */
package com.norbedor.android.core.api

import com.norbedor.android.core.api.models.PaystackError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Where the payment API is: the host app sets it; tests and examples point it at a server on this machine. */
object PaystackApiSettings {
    /**
     * Volatile so a value set on one thread is seen by requests on IO threads.
     */
    @Volatile
    var baseUrl: String = ""
}

@Serializable
internal class ApiResponse(
    val status: Boolean = false,
    val message: String = "",
    val data: JsonElement? = null,
)

/**
 * JSON over HTTP to the payment API. Answers come as {status, message, data}; an error status
 * becomes a [PaystackError] with the server's message and the HTTP status.
 */
class PaystackApiClient(private val baseUrl: () -> String = { PaystackApiSettings.baseUrl }) {
    // Unknown keys are ignored, and nulls or unknown enum values for fields with defaults fall
    // back to the default. Null properties are left out of post bodies.
    val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        explicitNulls = false
    }

    suspend inline fun <reified T> get(path: String): T = request("GET", path, null, serializer<T>())

    suspend inline fun <reified B, reified T> post(path: String, body: B): T =
        request("POST", path, json.encodeToString(serializer<B>(), body), serializer<T>())

    suspend fun <T> request(method: String, path: String, body: String?, deserializer: DeserializationStrategy<T>): T =
        withContext(Dispatchers.IO) {
            val (code, text) = try {
                exchange(method, path, body)
            } catch (e: IOException) {
                throw PaystackError(e)
            }
            val response = runCatching { json.decodeFromString(ApiResponse.serializer(), text) }.getOrNull()
            // Any non-2xx code, unparsable body, false status or missing data fails. For example,
            // a 404 with message "" becomes "HTTP 404", while a 200 with status false keeps the
            // server's message.
            if (code !in 200..299 || response == null || !response.status || response.data == null) {
                throw PaystackError(response?.message?.ifEmpty { null } ?: "HTTP $code", httpStatus = code)
            }
            json.decodeFromJsonElement(deserializer, response.data)
        }

    private fun exchange(method: String, path: String, body: String?): Pair<Int, String> {
        // Trailing slashes are trimmed from the base, so path should start with '/' to join with
        // exactly one slash.
        val connection = URL(baseUrl().trimEnd('/') + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.setRequestProperty("Accept", "application/json")
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            val code = connection.responseCode
            // From 400 up the error stream is read, and a null stream gives an empty body.
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            return code to (stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: "")
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        const val TIMEOUT_MS = 30_000
    }
}
