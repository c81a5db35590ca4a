// Stand-in for the Sentry crash-report endpoint: an HTTPS server on this machine whose certificate
// the JDK's keytool makes at run time. It checks X-Sentry-Auth and answers with JSON computed from
// the event it got.
package com.payu.standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.MessageDigest
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import org.json.JSONException
import org.json.JSONObject

class SentryStandInServer(private val sentryKey: String) : AutoCloseable {
    private val password = "standin".toCharArray()
    private val keyStore = makeKeyStore()
    private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(keyStore, password)
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) })
        server.createContext("/api/") { handle(it) }
        server.start()
    }

    val url: String get() = "https://localhost:${server.address.port}/api/1/store/"

    /** A client SSLContext that trusts this server's certificate. */
    fun trustingContext(): SSLContext {
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmf.init(keyStore)
        return SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) }
    }

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes()
        val auth = exchange.requestHeaders.getFirst("X-Sentry-Auth").orEmpty()
        val (status, reply) = when {
            !auth.startsWith("Sentry ") || "sentry_key=$sentryKey" !in auth.split(",") ->
                403 to JSONObject().put("detail", "invalid X-Sentry-Auth")
            else -> try {
                val event = JSONObject(String(body, Charsets.UTF_8))
                val digest = MessageDigest.getInstance("SHA-256").digest(body)
                // The id is the hex of the body's SHA-256 cut to 16 bytes, with the body size and
                // message added. Sentry's store endpoint answers with the event's own id instead.
                200 to JSONObject().put("id", digest.take(16).joinToString("") { "%02x".format(it) })
                    .put("bytes", body.size).put("message", event.optString("message"))
            } catch (e: JSONException) {
                400 to JSONObject().put("detail", "body is not JSON")
            }
        }
        val out = reply.toString().toByteArray(Charsets.UTF_8)
        exchange.sendResponseHeaders(status, out.size.toLong())
        exchange.responseBody.use { it.write(out) }
    }

    private fun makeKeyStore(): KeyStore {
        val file = File.createTempFile("sentry-standin", ".p12").apply { delete() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(keytool, "-genkeypair", "-alias", "sentry", "-keyalg", "RSA",
            "-keysize", "2048", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
            "-validity", "2", "-storetype", "PKCS12", "-keystore", file.path,
            "-storepass", String(password), "-keypass", String(password))
            .redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { "keytool failed: $output" }
        return KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, password) } }
            .also { file.delete() }
    }

    override fun close() = server.stop(0)
}
