/*
 * Posts a JSON payload over HTTPS with a Sentry auth header and returns a JSONObject. Any
 * exception while opening or writing is logged and leaves connection null, which gives an empty
 * JSONObject. A non-200 status returns the original payload unchanged. A 200 body is read line by
 * line and parsed as JSON.
 */
package com.payu.crashlogger.network

import com.payu.crashlogger.Logger
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlin.io.forEachLine
import org.json.JSONException
import org.json.JSONObject

object SentryClient {
    @Throws(IOException::class, JSONException::class)
    fun post(
        url: String?,
        jsonObject: JSONObject?,
        timeout: Int,
        authkey: String
    ): JSONObject? {
        var connection: HttpsURLConnection? = null
        val jsonData = jsonObject?.toString()
        try {
            with(URL(url).openConnection() as HttpsURLConnection) {
                requestMethod = "POST"
                doOutput = true
                // -1 keeps the connection's default connect timeout. No read timeout is set.
                if (timeout != -1) {
                    connectTimeout = timeout
                }
                setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                val xSentryAuth = "Sentry sentry_version=7," +
                        "sentry_client=com.payu.crashlogger/1.1.4," +
                        "sentry_key=$authkey"

                setRequestProperty("X-Sentry-Auth", xSentryAuth)
                // Content-Length counts the UTF-8 bytes that are written next, not the characters.
                jsonData?.let {
                    setRequestProperty(
                        "Content-Length", it.toByteArray(Charsets.UTF_8).size.toString()
                    )
                }
                jsonData?.let {
                    val outputBytes: ByteArray = it.toByteArray(Charsets.UTF_8)
                    outputStream.write(outputBytes)
                }
                // This is set only after the body is written, so an exception above leaves
                // connection null.
                connection = this
            }
        } catch (e: Exception) {
            Logger.log("Ex " + e.message)
        }

        if (connection != null) {
            Logger.log("Http Call to Server")
            // Reading responseCode completes the request. An IOException from it is not caught
            // here and propagates, as declared.
            return if (connection!!.responseCode == HttpsURLConnection.HTTP_OK) {
                val inputStream = BufferedInputStream(connection!!.inputStream)
                val streamReader = BufferedReader(InputStreamReader(inputStream))
                val sb = StringBuilder()
                streamReader.forEachLine { line ->
                    sb.append(line + "\n")
                }
                val data: String = sb.toString()
                // Each line is appended with a trailing newline. JSONObject throws JSONException
                // if the body is not a JSON object.
                val response = JSONObject(data)
                Logger.log("Data $data")
                Logger.log("response $response")
                Logger.log("Http Response ${connection!!.responseCode}")
                response
            } else {
                Logger.log("Error ")
                jsonObject
            }
        } else {
            Logger.log("Http null")
        }
        // This line is reached only when connection is null.
        return JSONObject()
    }
}
