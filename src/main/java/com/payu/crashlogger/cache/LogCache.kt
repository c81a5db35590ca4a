/*
 * Keeps a JSON array of log entries as one string in a private SharedPreferences file, shared
 * through a lazily created singleton. saveLogs overwrites the stored array, and drainLogs reads
 * and then clears it under the same instance lock, so a drain and a save never interleave.
 */
package com.payu.crashlogger.cache

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

class LogCache(context: Context?) {
    private var context: Context? = null
    private var preferences: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null

    init {
        this.context = context
        preferences = context?.getSharedPreferences("PAYU_CRASHLYTICS_APP_PREF", Context.MODE_PRIVATE)
        editor = preferences?.edit()
    }

    companion object {
        @Volatile
        private var instance: LogCache? = null

        /**
         * Double-checked locking on the volatile field means the context from the first call is
         * used for all later calls.
         */
        fun getInstance(context: Context): LogCache {
            return instance ?: synchronized(this) {
                instance ?: LogCache(context).also { instance = it }
            }
        }

    }

    fun drainLogs(): JSONArray = synchronized(this) {
        var logs = JSONArray()
        val storedLogs = preferences?.getString("KEY_PAYU_LOGS", "")
        // An empty or absent string yields an empty array, and the store is cleared even when
        // nothing was saved.
        if ((storedLogs?.length ?: 0) != 0) {
            logs = JSONArray(storedLogs)
        }
        storeLogs("")
        logs
    }

    fun saveLogs(logs: JSONArray) {
        synchronized(this) {
            storeLogs(logs.toString())
        }
    }

    private fun storeLogs(logs: String): Boolean? {
        editor?.putString("KEY_PAYU_LOGS", logs)
        return editor?.commit()
    }
}
