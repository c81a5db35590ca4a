/*
 * Abstracts a resend countdown that reports the remaining milliseconds to a callback and can be
 * cancelled.
 */
package com.norbedor.android.ui.paymentchannels.card.auth.otp

interface OtpCountdownTimer {
    fun start(onTick: (Long) -> Unit)

    fun clear()
}
