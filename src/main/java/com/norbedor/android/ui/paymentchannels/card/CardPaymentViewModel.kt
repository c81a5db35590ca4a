/*
 * Drives a card payment through its steps by turning each charge result into a CardPaymentsState
 * published on a StateFlow. Charge responses enter through processCardChargeResponse: a success
 * picks the next step from the charge status, and a failure is split into recoverable or fatal
 * errors. Fatal errors, timeouts and a missing 3DS URL are also reported to onError. A Pending
 * status and a finished 3DS redirect both show Pending and re-check the charge after 5 seconds,
 * feeding the result back in, so polling repeats while the charge stays pending. A
 * ViewModelStoreOwner hands out one ViewModelStore per state class, so step screens get ViewModels
 * that last only while their step is current.
 */
package com.norbedor.android.ui.paymentchannels.card

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.norbedor.android.core.api.models.AccessCodeData
import com.norbedor.android.core.api.models.PaystackError
import com.norbedor.android.core.api.models.TransactionStatus
import com.norbedor.android.core.logging.Logger
import com.norbedor.android.ui.R
import com.norbedor.android.ui.data.transaction.TransactionRepository
import com.norbedor.android.ui.models.Charge
import com.norbedor.android.ui.utilities.StringProvider
import com.norbedor.android.ui.utilities.isFatal
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class CardPaymentViewModel(
    private val transactionRepository: TransactionRepository,
    private val transactionAccessData: AccessCodeData,
    private val stringProvider: StringProvider,
    private val onPaymentComplete: (Charge) -> Unit,
    private val onError: (Throwable) -> Unit
) : ViewModel() {
    private val stateFlow: MutableStateFlow<CardPaymentsState> =
        MutableStateFlow(CardPaymentsState.CardDetails)

    /**
     * A read-only view; only this class changes the state, through stateFlow.
     */
    val cardPaymentsState: StateFlow<CardPaymentsState> get() = stateFlow

    // ViewModelStore is scoped by canonical class name
    private val storesByStateClass = mutableMapOf<String, ViewModelStore>()

    /**
     * The getter reads the current state on each access, so the same owner returns different
     * stores at different steps.
     */
    val cardFlowViewModelStoreOwner = object : ViewModelStoreOwner {
        override val viewModelStore: ViewModelStore
            get() {
                // Anonymous or local classes have no canonical name; such states get a new store
                // on every access, and that store is not kept in the map.
                val key = cardPaymentsState.value::class.java.canonicalName ?: run {
                    Logger.error("Unable to get canonical name for ${cardPaymentsState.value::class.java}")
                    return ViewModelStore()
                }
                return storesByStateClass.getOrPut(key) { ViewModelStore() }
            }
    }

    init {
        // Whenever the state class changes, the stores of every other state class are dropped from
        // the map and cleared, so their ViewModels end and a revisited step starts with new ones.
        cardPaymentsState.onEach { state ->
            val key = state::class.java.canonicalName ?: return@onEach
            // The keys are copied into a new collection before removal, so the map is not changed
            // while its key set is being walked.
            storesByStateClass.keys
                .filterNot { it == key }
                .toSet()
                .forEach { storesByStateClass.remove(it)?.clear() }
        }.launchIn(viewModelScope)
    }

    fun processCardChargeResponse(result: Result<Charge>) {
        // Only one of these runs, depending on whether the result holds a charge or an exception.
        result.onSuccess(::handleChargeStatus)
        result.onFailure(::handleChargeError)
    }

    /**
     * A failed 3DS step is only logged; both outcomes go to Pending and polling, so the next
     * checked charge status decides what follows.
     */
    fun process3dsResponse(result: Result<Any>) {
        result.exceptionOrNull()?.let { Logger.error(it) }
        handlePending()
    }

    private fun pollPendingCharge() {
        viewModelScope.launch {
            delay(5000) // 5 secs
            // The polled result goes back into processCardChargeResponse, where another Pending
            // status schedules the next poll. The coroutine is cancelled when viewModelScope ends.
            processCardChargeResponse(transactionRepository.checkPendingCharge(transactionAccessData.accessCode))
        }
    }

    private fun handleChargeStatus(charge: Charge) {
        when (charge.status) {
            TransactionStatus.SendPin -> onPinAuth()
            TransactionStatus.SendAddress -> handleSendAddress(charge)
            TransactionStatus.Success -> onPaymentComplete(charge)
            TransactionStatus.SendPhone -> handleSendPhone()
            TransactionStatus.SentOtp -> handleSendOtp(charge.displayText)
            TransactionStatus.Failed -> handleTransactionFailed(charge.message)
            TransactionStatus.OpenUrl -> handle3dsAuth(charge)
            TransactionStatus.Pending -> handlePending()
            TransactionStatus.SendBirthday -> onDateOfBirthAuth()
            // Statuses not listed above leave the state unchanged and start no poll.
            TransactionStatus.Timeout -> handleTimeout(charge)
            else -> return
        }
    }

    fun onPinAuth() {
        stateFlow.update { CardPaymentsState.CardPin }
    }

    private fun handleChargeError(error: Throwable) {
        Logger.error(error, error.message.orEmpty())
        // A non-fatal error shows its own message as recoverable and skips onError; any other
        // throwable shows the generic message and goes to onError.
        if (error is PaystackError && !error.isFatal()) {
            stateFlow.update { CardPaymentsState.Error(error.message, isRecoverable = true) }
        } else {
            val errorMessage = stringProvider.getString(R.string.pstk_generic_error_msg)
            stateFlow.update { CardPaymentsState.Error(errorMessage) }
            onError(error)
        }
    }

    fun onDateOfBirthAuth() {
        stateFlow.update { CardPaymentsState.DateOfBirthAuthentication }
    }

    private fun handleSendPhone() {
        stateFlow.update { CardPaymentsState.PhoneNumberAuth }
    }

    private fun handleSendAddress(charge: Charge) {
        stateFlow.update { CardPaymentsState.AddressAuthentication(countryCode = charge.countryCode.orEmpty()) }
    }

    private fun handleSendOtp(displayText: String?) {
        stateFlow.update { CardPaymentsState.OtpAuth(displayText) }
    }

    private fun handleTransactionFailed(message: String?) {
        // For example, Failed with a null message shows the generic text. It is still recoverable
        // and onError is not called.
        val errorMessage = message ?: stringProvider.getString(R.string.pstk_generic_error_msg)
        stateFlow.update { CardPaymentsState.Error(errorMessage, isRecoverable = true) }
    }

    private fun handlePending() {
        stateFlow.update { CardPaymentsState.Pending }
        pollPendingCharge()
    }

    private fun handle3dsAuth(charge: Charge) {
        val defaultErrorMsg = stringProvider.getString(R.string.pstk_generic_error_msg)
        // A redirect status without an auth URL is treated as fatal.
        charge.authUrl?.let { authUrl ->
            stateFlow.update { CardPaymentsState.RedirectAuth(authUrl) }
        } ?: run {
            stateFlow.update { CardPaymentsState.Error(defaultErrorMsg) }
            val error = PaystackError(IllegalStateException("No auth url found"))
            Logger.error(error)
            onError(error)
        }
    }

    /**
     * Returning to CardDetails makes the init collector clear the stores of the other steps.
     */
    fun restartCardPayment() {
        stateFlow.update { CardPaymentsState.CardDetails }
    }

    private fun handleTimeout(charge: Charge) {
        val errorMessage = charge.displayText
            ?: stringProvider.getString(R.string.pstk_transaction_timed_out)
        // Unlike Failed, a timeout is not recoverable and is passed to onError, using the display
        // text or the timed-out string.
        stateFlow.update { CardPaymentsState.Error(errorMessage) }
        onError(PaystackError(errorMessage))
    }

    companion object
}
