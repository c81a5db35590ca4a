/*
 * Writes debug messages to Logcat under one fixed tag.
 */
package com.payu.crashlogger

import android.util.Log

object Logger {
    private const val TAG = "PayUCrashLogger"

    fun log(message: String) {
        Log.d(TAG, message)
    }
}
