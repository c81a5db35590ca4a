/*
 * Implements the countdown with Android's CountDownTimer. start builds a 60-second timer that
 * ticks every second and forwards the remaining time to the callback, and clear cancels the timer
 * and drops it.
 */
package com.norbedor.android.ui.paymentchannels.card.auth.otp

import android.os.CountDownTimer
import com.norbedor.android.core.logging.Logger

class OtpCountdownTimerImpl() : OtpCountdownTimer {
    private var timer: CountDownTimer? = null

    override fun start(onTick: (Long) -> Unit) {
        timer = object : CountDownTimer(OTP_RESEND_DELAY_MILLIS, COUNTDOWN_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                onTick.invoke(millisUntilFinished)
            }

            // Reporting 0 on finish is what makes enableResendOtp true again.
            override fun onFinish() {
                onTick.invoke(0)
            }
        }
        timer!!.start()
        Logger.debug("Started OTP countdown timer")
    }

    override fun clear() {
        Logger.debug("Clearing OTP countdown timer")
        // Cancelling stops any further callbacks, so nothing writes to the caller's state after
        // clear.
        timer?.cancel()
        timer = null
    }

    companion object {
        private const val OTP_RESEND_DELAY_MILLIS: Long = 60_000
        private const val COUNTDOWN_INTERVAL: Long = 1_000
    }
}
