package com.norbedor.android.core.logging

import android.util.Log

/** The SDK's log, written to the Android log under one tag. */
object Logger {
    private const val TAG = "Paystack"

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun error(message: String) {
        Log.e(TAG, message)
    }

    fun error(t: Throwable) {
        Log.e(TAG, t.message.orEmpty(), t)
    }

    fun error(t: Throwable, message: String) {
        Log.e(TAG, message, t)
    }
}
