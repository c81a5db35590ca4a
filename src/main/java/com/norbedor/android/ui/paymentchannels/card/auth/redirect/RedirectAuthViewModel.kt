/*
 * Backs the 3DS redirect screen with two flows: authOpened, set when the bank page is launched,
 * and result, which receives the charge check made when the user returns.
 */
package com.norbedor.android.ui.paymentchannels.card.auth.redirect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norbedor.android.core.api.models.AccessCodeData
import com.norbedor.android.ui.data.transaction.TransactionRepository
import com.norbedor.android.ui.models.Charge
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Tracks the bank's authentication page: once it was opened, the user's return checks the charge
 * once and hands the answer on in [result].
 */
internal class RedirectAuthViewModel(
    private val accessData: AccessCodeData,
    private val transactionRepository: TransactionRepository,
) : ViewModel() {
    private val _authOpened = MutableStateFlow(false)
    private val _result = MutableStateFlow<Result<Charge>?>(null)

    val authOpened: StateFlow<Boolean> = _authOpened.asStateFlow()
    val result: StateFlow<Result<Charge>?> = _result.asStateFlow()

    fun onAuthUrlOpened() {
        _authOpened.value = true
    }

    fun onReturnFromAuth() {
        // Resumes before the page was opened are ignored, so the charge is not queried when the
        // screen first appears.
        if (!_authOpened.value) return
        // Cleared before the request, so further resumes while the check runs do not query again.
        // Clearing it also re-enables the button, so the user can reopen the page.
        _authOpened.value = false
        viewModelScope.launch {
            _result.value = transactionRepository.checkPendingCharge(accessData.accessCode)
        }
    }
}
