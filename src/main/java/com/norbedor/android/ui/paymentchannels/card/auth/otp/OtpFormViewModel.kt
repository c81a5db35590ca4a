/*
 * Drives the OTP form. It exposes the state and the charge result as read-only StateFlows, runs
 * the resend countdown from construction, and submits the entered code through
 * TransactionRepository. Timer ticks, text edits and submissions all change the one state flow
 * through update calls, so each change keeps the other fields. result stays null until a
 * submission completes, and onCleared cancels the timer so it stops writing to state.
 */
package com.norbedor.android.ui.paymentchannels.card.auth.otp

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norbedor.android.core.api.models.AccessCodeData
import com.norbedor.android.ui.data.transaction.TransactionRepository
import com.norbedor.android.ui.models.Charge
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OtpFormViewModel(
    private val transactionAccessData: AccessCodeData,
    private val transactionRepository: TransactionRepository,
    private val otpCountdownTimer: OtpCountdownTimer
) : ViewModel() {

    private val _state = MutableStateFlow(OtpAuthState())
    private val _result = MutableStateFlow<Result<Charge>?>(null)

    val state: StateFlow<OtpAuthState> = _state.asStateFlow()
    val result: StateFlow<Result<Charge>?> = _result.asStateFlow()

    init {
        startCountdown()
    }

    /**
     * Each tick stores the milliseconds left, for example 45000 in mid-countdown and 0 at finish.
     */
    fun startCountdown() {
        otpCountdownTimer.start { timeLeft ->
            _state.update { it.copy(otpResendDelayMillis = timeLeft) }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public override fun onCleared() {
        super.onCleared()
        otpCountdownTimer.clear()
    }

    fun onOtpChanged(otp: String) {
        _state.update { it.copy(otp = otp) }
    }

    /**
     * This counts the attempt and then restarts the countdown, which disables resend again for 60
     * seconds.
     */
    fun requestResendOtp() {
        viewModelScope.launch {
            _state.update {
                it.copy(otpResendAttempts = it.otpResendAttempts + 1)
            }
            startCountdown()
        }
    }

    fun submit() {
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true) }
            // The OTP is read only after isSubmitting is set, and isSubmitting is cleared only
            // once the repository's Result has been published.
            _result.value = transactionRepository.authenticateWithOtp(
                accessCode = transactionAccessData.accessCode, otp = _state.value.otp
            )
            _state.update { it.copy(isSubmitting = false) }
        }
    }
}
