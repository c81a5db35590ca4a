/*
 * Holds the OTP form's parcelable UI state and derives from it whether resend is enabled, whether
 * the resend cap is reached, and whether the code can be submitted.
 */
package com.norbedor.android.ui.paymentchannels.card.auth.otp

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OtpAuthState(
    val otp: String = "",
    val isSubmitting: Boolean = false,
    val otpResendAttempts: Int = 0,
    val otpResendDelayMillis: Long = 0L
) : Parcelable {
    /**
     * Resend stays disabled while a countdown runs and becomes enabled once the timer reports 0.
     */
    val enableResendOtp: Boolean
        get() = otpResendDelayMillis == 0L

    /**
     * With a cap of 2, 0 or 1 attempts give false and the second resend makes this true.
     */
    val otpResendLimited: Boolean
        get() = otpResendAttempts >= RESEND_OTP_MAX_ATTEMPTS

    val isValid: Boolean
        get() = otp.isNotBlank()

    companion object {
        const val RESEND_OTP_MAX_ATTEMPTS = 2
    }
}
