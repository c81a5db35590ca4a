package com.norbedor.android.ui.utilities

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object CurrencyFormatter {
    /** [amount] in the currency's subunit (kobo, cents): 10050 NGN gives "NGN 100.50". */
    fun format(amount: Long, currency: String): String {
        val format = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.US))
        return "$currency ${format.format(BigDecimal.valueOf(amount).movePointLeft(2))}"
    }
}
