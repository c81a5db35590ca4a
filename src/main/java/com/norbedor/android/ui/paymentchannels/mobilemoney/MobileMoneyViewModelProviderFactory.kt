/*
 * Builds the M-Pesa flow's view model from one transaction's access code data. It wires in the
 * transaction repository, a string provider from the context's utilities component, the provider
 * key and the two callbacks passed in.
 */
package com.norbedor.android.ui.paymentchannels.mobilemoney

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norbedor.android.core.api.models.AccessCodeData
import com.norbedor.android.ui.data.dataComponent
import com.norbedor.android.ui.models.Charge
import com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.MpesaViewModel
import com.norbedor.android.ui.utilities.utilitiesComponent

/** Builds the M-Pesa flow's view model for one transaction and mobile money provider ([providerKey], e.g. "MPESA"). */
class MobileMoneyViewModelProviderFactory(
    val context: Context,
    val transactionAccessData: AccessCodeData,
    val providerKey: String,
    val onPaymentComplete: (Charge) -> Unit,
    val onError: (Throwable) -> Unit,
) : ViewModelProvider.Factory {
    /**
     * The class check below means T is MpesaViewModel whenever the unchecked cast runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Uses exact class equality, so every other class, subclasses included, gets an
        // IllegalArgumentException.
        if (modelClass != MpesaViewModel::class.java) throw IllegalArgumentException("Unknown ViewModel class")
        return MpesaViewModel(
            accessCodeData = transactionAccessData,
            transactionRepository = dataComponent().transactionRepository,
            stringProvider = context.utilitiesComponent().stringProvider,
            providerKey = providerKey,
            onPaymentComplete = onPaymentComplete,
            onError = onError,
        ) as T
    }
}
