/*
 * Keeps the phone number typed for bank authentication and submits it with the access code, then
 * publishes the returned charge or failure in result.
 */
package com.norbedor.android.ui.paymentchannels.card.auth.phone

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

internal data class PhoneNumberAuthState(val phoneNumber: String = "", val isSubmitting: Boolean = false) {
    /**
     * Counts characters after filtering, so '+' counts too: "+123456" is seven characters and
     * passes, even though it has only six digits.
     */
    val isValid: Boolean get() = phoneNumber.length >= MIN_PHONE_LENGTH

    companion object {
        const val MIN_PHONE_LENGTH = 7
    }
}

internal class PhoneNumberAuthViewModel(
    private val accessCodeData: AccessCodeData,
    private val transactionRepository: TransactionRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(PhoneNumberAuthState())
    private val _result = MutableStateFlow<Result<Charge>?>(null)

    val state: StateFlow<PhoneNumberAuthState> = _state.asStateFlow()
    val result: StateFlow<Result<Charge>?> = _result.asStateFlow()

    fun setPhoneNumber(phoneNumber: String) {
        // Drops everything except digits and '+', e.g. "+254 712-345" becomes "+254712345".
        _state.update { it.copy(phoneNumber = phoneNumber.filter { c -> c.isDigit() || c == '+' }) }
    }

    fun submit() {
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true) }
            _result.value = transactionRepository.authenticateWithPhone(
                accessCodeData.accessCode, _state.value.phoneNumber
            )
            // The flag is reset after a failure as well, because errors arrive as a Result rather
            // than as an exception.
            _state.update { it.copy(isSubmitting = false) }
        }
    }
}
