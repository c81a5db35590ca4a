/*
 * Covers three crash-logger pieces. LogCache stores a JSON array and hands it back once.
 * SentryClient posts a JSON event over HTTPS with a key and returns the reply. RequestId renders a
 * UUID as 32 lowercase hex digits without dashes. The HTTPS test swaps the default socket factory
 * for one from the local server's trusting context and restores it in finally.
 */
package com.payu.crashlogger

import androidx.test.core.app.ApplicationProvider
import com.payu.crashlogger.cache.LogCache
import com.payu.crashlogger.network.SentryClient
import com.payu.crashlogger.request.RequestId
import com.payu.standin.SentryStandInServer
import java.util.UUID
import javax.net.ssl.HttpsURLConnection
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashLoggerTest {
    @Test
    fun logCacheDrainsSavedLogs() {
        val cache = LogCache(ApplicationProvider.getApplicationContext())
        cache.saveLogs(JSONArray().put("boot").put(JSONObject().put("crash", 1)))
        // drainLogs returns what was saved and empties the cache, so a second drain is empty; a
        // null context also gives an empty array.
        assertEquals("[\"boot\",{\"crash\":1}]", cache.drainLogs().toString())
        assertEquals(0, cache.drainLogs().length())
        assertEquals(0, LogCache(null).drainLogs().length())
    }

    @Test
    fun sentryClientPostsOverHttps() {
        val server = SentryStandInServer("key-1")
        val previous = HttpsURLConnection.getDefaultSSLSocketFactory()
        HttpsURLConnection.setDefaultSSLSocketFactory(server.trustingContext().socketFactory)
        try {
            // The non-ASCII characters make the UTF-8 byte count differ from the character count,
            // which the bytes check relies on.
            val event = JSONObject().put("message", "Zahlung fehlgeschlagen: ₹ 500")
            val reply = SentryClient.post(server.url, event, 5000, "key-1")!!
            assertEquals(event.getString("message"), reply.getString("message"))
            assertEquals(event.toString().toByteArray().size, reply.getInt("bytes"))
            assertEquals(32, reply.getString("id").length)
            // With the wrong key and a negative timeout, post hands back the very event object it
            // was given.
            assertSame(event, SentryClient.post(server.url, event, -1, "other-key"))
            val url = server.url
            server.close()
            // Once the server is closed, post returns an empty object rather than null.
            assertEquals(0, SentryClient.post(url, event, 2000, "key-1")!!.length())
        } finally {
            // Closed again so a failed assertion still shuts the server down.
            server.close()
            HttpsURLConnection.setDefaultSSLSocketFactory(previous)
        }
    }

    @Test
    fun requestIdText() {
        val uuid = UUID.fromString("123e4567-e89b-12d3-a456-426614174000")
        assertEquals("123e4567e89b12d3a456426614174000", RequestId(uuid).toString())
        assertEquals(RequestId(uuid), RequestId(uuid))
        assertEquals(RequestId(uuid).hashCode(), RequestId(uuid).hashCode())
        // Two RequestIds made without arguments differ.
        assertNotEquals(RequestId(), RequestId())
        assertTrue(RequestId().toString().matches(Regex("[0-9a-f]{32}")))
    }
}
