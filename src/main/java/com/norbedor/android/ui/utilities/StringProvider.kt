/*
 * Resolves string resources through a one-method interface backed by the application context, or
 * by the receiver when no application context exists.
 */
package com.norbedor.android.ui.utilities

import android.content.Context
import androidx.annotation.StringRes

fun interface StringProvider {
    fun getString(@StringRes id: Int): String
}

class UtilitiesComponent(val stringProvider: StringProvider)

/** Utilities over the app's resources. */
fun Context.utilitiesComponent(): UtilitiesComponent {
    val appContext = applicationContext ?: this
    return UtilitiesComponent(StringProvider { appContext.getString(it) })
}
