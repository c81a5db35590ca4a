/*
 * Holds the address verification form for a card charge. The screen writes each field through the
 * setters, and loadStateList fills the state picker with the country's list. submit sends the form
 * together with the transaction's access code. The form lives in one StateFlow that the UI
 * collects. The server's answer is published separately in result, which stays null until the
 * first submission completes.
 */
package com.norbedor.android.ui.paymentchannels.card.auth.address

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norbedor.android.core.api.models.AccessCodeData
import com.norbedor.android.core.api.models.AddressState
import com.norbedor.android.core.logging.Logger
import com.norbedor.android.ui.data.transaction.TransactionRepository
import com.norbedor.android.ui.models.Charge
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal data class AddressFormState(
    val streetAddress: String = "",
    val zipCode: String = "",
    val city: String = "",
    val stateList: List<AddressState> = emptyList(),
    val selectedStateIndex: Int = -1,
    val isSubmitting: Boolean = false,
) {
    /**
     * True only when all three text fields contain non-whitespace text and a state is picked. The
     * default index -1 fails the indices check, and so does any index past the end of the list,
     * e.g. index 3 with three states.
     */
    val isFormValid: Boolean
        get() = streetAddress.isNotBlank() && zipCode.isNotBlank() && city.isNotBlank() &&
            selectedStateIndex in stateList.indices
}

internal class AddressFormViewModel(
    private val accessCodeData: AccessCodeData,
    private val transactionRepository: TransactionRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(AddressFormState())
    private val _result = MutableStateFlow<Result<Charge>?>(null)

    val state: StateFlow<AddressFormState> = _state.asStateFlow()
    val result: StateFlow<Result<Charge>?> = _result.asStateFlow()

    /**
     * Suspends until the list arrives. A new list resets the selection to -1, because an old index
     * would point into the previous list. On failure the current list is kept and the error is
     * only logged.
     */
    suspend fun loadStateList(countryCode: String) {
        transactionRepository.getAddressStateList(countryCode)
            .onSuccess { states -> _state.update { it.copy(stateList = states, selectedStateIndex = -1) } }
            .onFailure { Logger.error(it, "Unable to load states of $countryCode") }
    }

    fun setStreetAddress(value: String) = _state.update { it.copy(streetAddress = value) }

    fun setZipCode(value: String) = _state.update { it.copy(zipCode = value) }

    fun setCity(value: String) = _state.update { it.copy(city = value) }

    fun setSelectedState(index: Int) = _state.update { it.copy(selectedStateIndex = index) }

    fun submit() {
        // The form is captured before launching, so edits made while the request runs are not
        // sent.
        val form = _state.value
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true) }
            // The picker stores an index, but the request needs the state's name, so the name is
            // looked up in the captured list.
            _result.value = transactionRepository.authenticateWithAddress(
                accessCode = accessCodeData.accessCode,
                address = form.streetAddress,
                city = form.city,
                state = form.stateList[form.selectedStateIndex].name,
                zipCode = form.zipCode,
            )
            // The flag is cleared after a failed call as well, because the repository reports
            // failures as a Result rather than throwing.
            _state.update { it.copy(isSubmitting = false) }
        }
    }
}
