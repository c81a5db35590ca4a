/*
 * Holds the sheet's flow state. The init block loads the transaction for the access code, stores
 * its data and shows the channel menu. The public methods move the state on as the user picks a
 * channel, pays, fails or cancels. The screen reads state and showCancelDialog, and the activity
 * finishes on the first non-null result. Channel, success and completion calls do nothing until
 * loading has succeeded, while errors fail even before then, with a null reference.
 */
package com.norbedor.android.ui.paymentsheet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norbedor.android.core.api.models.AccessCodeData
import com.norbedor.android.core.api.models.PaystackError
import com.norbedor.android.ui.R
import com.norbedor.android.ui.data.transaction.TransactionRepository
import com.norbedor.android.ui.models.Charge
import com.norbedor.android.ui.models.PaymentChannelMenuItem
import com.norbedor.android.ui.models.PaymentCompletionDetails
import com.norbedor.android.ui.paymentchannels.PaymentChannelMenuBuilder
import com.norbedor.android.ui.utilities.StringProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Every state after Loading carries the loaded access data, so the screen can draw each one from
 * the state alone.
 */
internal sealed interface PaymentSheetState {
    object Loading : PaymentSheetState
    data class ChannelMenu(val accessCodeData: AccessCodeData, val items: List<PaymentChannelMenuItem>) : PaymentSheetState
    data class Channel(val accessCodeData: AccessCodeData, val item: PaymentChannelMenuItem) : PaymentSheetState
    data class Success(val accessCodeData: AccessCodeData, val charge: Charge) : PaymentSheetState
}

/** Loads the access code's transaction, offers its channels and decides the sheet's result. */
internal class PaymentSheetViewModel(
    private val accessCode: String,
    private val transactionRepository: TransactionRepository,
    private val stringProvider: StringProvider,
) : ViewModel() {
    private val stateFlow = MutableStateFlow<PaymentSheetState>(PaymentSheetState.Loading)
    val state: StateFlow<PaymentSheetState> get() = stateFlow

    private val resultFlow = MutableStateFlow<PaymentSheetResult?>(null)
    val result: StateFlow<PaymentSheetResult?> get() = resultFlow

    private val cancelDialogFlow = MutableStateFlow(false)
    val showCancelDialog: StateFlow<Boolean> get() = cancelDialogFlow

    /**
     * Set only when loading succeeds; the methods below read it to attach the transaction and its
     * reference.
     */
    private var accessCodeData: AccessCodeData? = null

    init {
        viewModelScope.launch {
            transactionRepository.getTransactionDetails(accessCode)
                .onSuccess { data ->
                    accessCodeData = data
                    val items = PaymentChannelMenuBuilder(stringProvider).build(data.channels, data.channelOptions)
                    // If the builder supports none of the transaction's channels, the sheet ends
                    // with a failed result instead of showing an empty menu.
                    if (items.isEmpty()) {
                        onError(PaystackError(stringProvider.getString(R.string.pstk_no_supported_payment_channels)))
                    } else {
                        stateFlow.value = PaymentSheetState.ChannelMenu(data, items)
                    }
                }
                .onFailure(::onError)
        }
    }

    fun selectChannel(item: PaymentChannelMenuItem) {
        // Does nothing before the transaction has loaded.
        accessCodeData?.let { stateFlow.value = PaymentSheetState.Channel(it, item) }
    }

    fun onPaymentComplete(charge: Charge) {
        accessCodeData?.let { stateFlow.value = PaymentSheetState.Success(it, charge) }
    }

    /** Called once the success screen has been shown. */
    fun onSuccessShown() {
        // Without loaded data no completed result is set, and the sheet stays open.
        val data = accessCodeData ?: return
        resultFlow.value = PaymentSheetResult.Completed(PaymentCompletionDetails(data.reference))
    }

    fun onError(error: Throwable) {
        // The reference is null when the transaction never loaded; otherwise it is the
        // transaction's reference.
        resultFlow.value = PaymentSheetResult.Failed(error, accessCodeData?.reference)
    }

    fun requestCancel() {
        // Once paid, cancel does not ask: it completes at once, so the payment is reported as
        // done, not cancelled.
        if (stateFlow.value is PaymentSheetState.Success) onSuccessShown() else cancelDialogFlow.value = true
    }

    fun dismissCancel() {
        cancelDialogFlow.value = false
    }

    fun confirmCancel() {
        cancelDialogFlow.value = false
        // Checks Success again because a payment may have completed while the dialog was open; in
        // that case the confirmed cancel still reports completion.
        if (stateFlow.value is PaymentSheetState.Success) onSuccessShown() else resultFlow.value = PaymentSheetResult.Cancelled
    }
}
