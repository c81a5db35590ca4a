/*
 * Drives the M-Pesa payment screens through one state flow, with a separate flow for the phone
 * number form and two flags for the copy icons. payOnline charges the phone and then polls in
 * awaitApproval. payOffline fetches pay-bill details and caches them, and
 * checkOfflinePaymentStatus polls a few times after the customer pays. Every payment coroutine
 * starts through launchPayment, which cancels the one before it. Every failed repository call goes
 * through showError, which ends the flow via onError unless the error is recoverable.
 */
package com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa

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
import com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.numberform.MpesaNumberFormState
import com.norbedor.android.ui.utilities.CurrencyFormatter
import com.norbedor.android.ui.utilities.StringProvider
import com.norbedor.android.ui.utilities.isFatal
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The M-Pesa flow. Online: the customer's phone gets a prompt, and the charge is requeried every
 * [REQUERY_DELAY_MS] until it ends or [TRANSACTION_TIMEOUT_MS] has passed. Offline: the customer
 * pays the pay-bill with the account number shown, then asks for a status check.
 */
internal class MpesaViewModel(
    private val accessCodeData: AccessCodeData,
    private val transactionRepository: TransactionRepository,
    private val stringProvider: StringProvider,
    private val providerKey: String,
    private val onPaymentComplete: (Charge) -> Unit,
    private val onError: (Throwable) -> Unit,
) : ViewModel() {
    private val stateFlow = MutableStateFlow<MpesaPaymentState>(MpesaPaymentState.EnterNumber)
    val mpesaPaymentsState: StateFlow<MpesaPaymentState> get() = stateFlow

    /**
     * Seeded from the access code data. When the channel options carry no mobile money list, the
     * options are empty. The provider key becomes the selected channel that picks the phone
     * pattern.
     */
    private val numberFormFlow = MutableStateFlow(
        MpesaNumberFormState(
            amountMinor = accessCodeData.amount,
            currencyCode = accessCodeData.currency,
            mpesaOptions = accessCodeData.channelOptions.mobileMoney.orEmpty(),
            selectedChannel = providerKey,
            phoneNumber = "",
        )
    )
    val numberFormUiState: StateFlow<MpesaNumberFormState> get() = numberFormFlow

    private val paybillCopyIconFlow = MutableStateFlow(true)
    val showPaybillNumberCopyIcon: StateFlow<Boolean> get() = paybillCopyIconFlow

    private val accountCopyIconFlow = MutableStateFlow(true)
    val showAccountNumberCopyIcon: StateFlow<Boolean> get() = accountCopyIconFlow

    /**
     * Child view models of this flow are kept here and cleared in onCleared, so they end with this
     * view model.
     */
    private val flowViewModelStore = ViewModelStore()
    val mpesaFlowViewModelStoreOwner = object : ViewModelStoreOwner {
        override val viewModelStore: ViewModelStore get() = flowViewModelStore
    }

    /**
     * Null until payOffline succeeds. It is kept so that returning from the Lipa steps needs no
     * new charge.
     */
    private var offlineDetails: MpesaPaymentState.ShowOfflineDetails? = null
    private var paymentJob: Job? = null

    fun onPhoneNumberChanged(phoneNumber: String) {
        numberFormFlow.update { it.copy(phoneNumber = phoneNumber) }
    }

    fun payOnline() {
        // Read before launching, in its normalized form with spaces and dashes removed.
        val phoneNumber = numberFormFlow.value.normalizedPhoneNumber
        numberFormFlow.update { it.copy(isProcessing = true) }
        launchPayment {
            val result = transactionRepository.chargeMobileMoney(accessCodeData.accessCode, phoneNumber, providerKey)
            // Cleared on both outcomes, before polling starts.
            numberFormFlow.update { it.copy(isProcessing = false) }
            result.onSuccess { awaitApproval(it, phoneNumber) }.onFailure { showError(it, offline = false) }
        }
    }

    fun retrySameNumber() {
        // payOnline does not change the screen state until polling begins, so Loading is set here.
        stateFlow.value = MpesaPaymentState.Loading()
        payOnline()
    }

    fun switchToOnline() {
        paymentJob?.cancel()
        // The cancelled job may never reach its own reset of isProcessing, so the reset is done
        // here.
        numberFormFlow.update { it.copy(isProcessing = false) }
        stateFlow.value = MpesaPaymentState.EnterNumber
    }

    fun payOffline() {
        stateFlow.value = MpesaPaymentState.Loading()
        // Missing pay-bill or account metadata is shown as an empty string.
        launchPayment {
            transactionRepository.chargeMobileMoneyOffline(accessCodeData.accessCode, providerKey)
                .onSuccess { charge ->
                    val details = MpesaPaymentState.ShowOfflineDetails(
                        amount = CurrencyFormatter.format(accessCodeData.amount, accessCodeData.currency),
                        paybillNumber = charge.metadata[Charge.META_PAYBILL_NUMBER].orEmpty(),
                        accountNumber = charge.metadata[Charge.META_ACCOUNT_NUMBER].orEmpty(),
                    )
                    offlineDetails = details
                    stateFlow.value = details
                }
                .onFailure { showError(it, offline = true) }
        }
    }

    fun retryPayOffline() = payOffline()

    fun showPayWithLipaSteps() {
        stateFlow.value = MpesaPaymentState.ShowPayWithLipaSteps
    }

    fun showOfflineDetails() {
        stateFlow.value = offlineDetails ?: MpesaPaymentState.EnterNumber
    }

    /** Checks the pay-bill payment up to [OFFLINE_CHECKS] times, [REQUERY_DELAY_MS] apart. */
    fun checkOfflinePaymentStatus() {
        stateFlow.value = MpesaPaymentState.VerifyingPayment
        launchPayment {
            // Attempt 0 checks at once, and later attempts first wait REQUERY_DELAY_MS, so the
            // three checks span about ten seconds.
            repeat(OFFLINE_CHECKS) { attempt ->
                if (attempt > 0) delay(REQUERY_DELAY_MS.toLong())
                val charge = transactionRepository.checkMobileMoneyCharge(accessCodeData.accessCode)
                    .getOrElse { return@launchPayment showError(it, offline = true) }
                when (charge.status) {
                    // A still-unpaid status keeps the loop going. Success, Failed and any other
                    // status each return from the whole block.
                    TransactionStatus.Pending, TransactionStatus.PayOffline -> Unit
                    TransactionStatus.Success -> return@launchPayment onPaymentComplete(charge)
                    TransactionStatus.Failed -> return@launchPayment showOfflineError(failureText(charge))
                    else -> return@launchPayment showOfflineError(
                        stringProvider.getString(R.string.pstk_mpesa_offline_requery_error_message)
                    )
                }
            }
            // Reached only when every check came back Pending or PayOffline. isStatusRequery sets
            // this case apart from the other offline errors.
            stateFlow.value = MpesaPaymentState.OfflineError(
                stringProvider.getString(R.string.pstk_mpesa_offline_requery_error_message),
                isStatusRequery = true,
            )
        }
    }

    fun startCopyPaybillNumberCountdownTimer() = hideForAWhile(paybillCopyIconFlow)

    fun startCopyAccountNumberCountdownTimer() = hideForAWhile(accountCopyIconFlow)

    /**
     * The timer runs in viewModelScope rather than in paymentJob, so cancelling a payment does not
     * leave the icon hidden.
     */
    private fun hideForAWhile(copyIcon: MutableStateFlow<Boolean>) {
        copyIcon.value = false
        viewModelScope.launch {
            delay(COPY_ICON_HIDDEN_MS)
            copyIcon.value = true
        }
    }

    private suspend fun awaitApproval(first: Charge, phoneNumber: String) {
        // displayText is preferred over message, with an empty string when both are null. The same
        // instruction is reused for every InProgress state.
        val instruction = first.displayText ?: first.message.orEmpty()
        var charge = first
        var timeLeftMs = TRANSACTION_TIMEOUT_MS
        // With 60000 ms and 5000 ms, the loop runs at most twelve times. The first state carries
        // 5000 and 60000 and the last carries 5000 and 5000, after which the time left is zero. A
        // charge still Pending at that point falls to the else branch.
        while (charge.status == TransactionStatus.Pending && timeLeftMs > 0) {
            // Keeps the final wait within the time left when the timeout is not a multiple of the
            // delay.
            val waitMs = minOf(REQUERY_DELAY_MS, timeLeftMs)
            stateFlow.value = MpesaPaymentState.InProgress(instruction, phoneNumber, waitMs, timeLeftMs)
            delay(waitMs.toLong())
            timeLeftMs -= waitMs
            // A failed requery ends polling with an online error.
            charge = transactionRepository.checkMobileMoneyCharge(accessCodeData.accessCode)
                .getOrElse { return showError(it, offline = false) }
        }
        when (charge.status) {
            TransactionStatus.Success -> onPaymentComplete(charge)
            else -> stateFlow.value = MpesaPaymentState.Error(failureText(charge))
        }
    }

    /** A decline keeps the server's message; a prompt left unanswered reads as an unreachable phone. */
    private fun failureText(charge: Charge): String = when (charge.status) {
        // A null server message falls through to the generic text through the elvis below.
        TransactionStatus.Failed -> charge.message
        TransactionStatus.Pending, TransactionStatus.Timeout ->
            stringProvider.getString(R.string.pstk_mpesa_unreachable_error)
        else -> null
    } ?: stringProvider.getString(R.string.pstk_mpesa_payment_generic_error_message)

    private fun showOfflineError(message: String) {
        stateFlow.value = MpesaPaymentState.OfflineError(message)
    }

    /** A rejected input stays in the flow with the server's message; anything else ends it. */
    private fun showError(error: Throwable, offline: Boolean) {
        Logger.error(error, error.message.orEmpty())
        // Only a PaystackError that isFatal does not flag is recoverable. Any other throwable
        // shows the generic message.
        val recoverable = error is PaystackError && !error.isFatal()
        val message = if (recoverable) error.message.orEmpty() else stringProvider.getString(R.string.pstk_generic_error_msg)
        stateFlow.value = if (offline) MpesaPaymentState.OfflineError(message) else MpesaPaymentState.Error(message)
        // Called after the error state is set, and only for errors that end the flow.
        if (!recoverable) onError(error)
    }

    private fun launchPayment(block: suspend () -> Unit) {
        // Cancelling first means a second tap or a retry replaces a running charge or poll rather
        // than running alongside it.
        paymentJob?.cancel()
        paymentJob = viewModelScope.launch { block() }
    }

    override fun onCleared() {
        flowViewModelStore.clear()
    }

    companion object {
        /**
         * These two are Int because awaitApproval does its countdown arithmetic in Int and passes
         * the values to InProgress. COPY_ICON_HIDDEN_MS is a Long for delay.
         */
        const val REQUERY_DELAY_MS = 5_000
        const val TRANSACTION_TIMEOUT_MS = 60_000
        const val COPY_ICON_HIDDEN_MS = 3_000L
        const val OFFLINE_CHECKS = 3
    }
}
