/*
 * Wraps a finished payment's reference string as a Parcelable so it can be passed between Android
 * components.
 */
package com.norbedor.android.ui.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentCompletionDetails(val reference: String) : Parcelable
