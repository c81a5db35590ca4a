/*
 * Provides the SDK's data layer through one process-wide object; its transaction repository,
 * backed by a new API client, is created lazily on first access and then reused.
 */
package com.norbedor.android.ui.data

import com.norbedor.android.core.api.PaystackApiClient
import com.norbedor.android.ui.data.transaction.TransactionRepository
import com.norbedor.android.ui.data.transaction.TransactionRepositoryImpl

interface DataComponent {
    val transactionRepository: TransactionRepository
}

private object DefaultDataComponent : DataComponent {
    override val transactionRepository: TransactionRepository by lazy {
        TransactionRepositoryImpl(PaystackApiClient())
    }
}

/** The data layer: one repository for the whole SDK. */
fun dataComponent(): DataComponent = DefaultDataComponent
