/*
 * Holds the card PIN as it is typed and submits it with the transaction's access code. Form state
 * and the server's answer are exposed as separate StateFlows.
 */
package com.norbedor.android.ui.paymentchannels.card.auth.pin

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

internal data class PinFormState(val pin: String = "", val isSubmitting: Boolean = false) {
    /**
     * True only at exactly four characters; setPin already guarantees they are digits.
     */
    val isValid: Boolean get() = pin.length == PIN_LENGTH

    companion object {
        const val PIN_LENGTH = 4
    }
}

internal class PinFormViewModel(
    private val accessCodeData: AccessCodeData,
    private val transactionRepository: TransactionRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(PinFormState())
    private val _result = MutableStateFlow<Result<Charge>?>(null)

    val state: StateFlow<PinFormState> = _state.asStateFlow()
    val result: StateFlow<Result<Charge>?> = _result.asStateFlow()

    fun setPin(pin: String) {
        // Keeps digits only and cuts the result to four, e.g. a pasted "12a345" becomes "12345"
        // and then "1234".
        _state.update { it.copy(pin = pin.filter(Char::isDigit).take(PinFormState.PIN_LENGTH)) }
    }

    fun submit() {
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true) }
            // Network and server errors come back as a Result rather than an exception, so the
            // flag below is reset after them too.
            _result.value = transactionRepository.authenticateWithPin(accessCodeData.accessCode, _state.value.pin)
            _state.update { it.copy(isSubmitting = false) }
        }
    }
}
