/*
 * Checks payment categories: one function prunes a list in place to allowed categories, and the
 * other tests whether a UPI option's category is one of three payment states.
 */
package com.payu.checkoutpro.handlers

import com.payu.base.models.PaymentState
import com.payu.india.Model.PaymentProductDetails
import com.payu.india.Model.Upi

internal object PaymentCategoryFilter {

    fun filterByCategory(list: ArrayList<*>, categories: Array<String>) {
        if (list.size > 0) {
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                // Every element must be PaymentProductDetails or the cast throws; removing through
                // the iterator keeps the loop valid while the list shrinks.
                if (categories.contains((iterator.next() as PaymentProductDetails).category).not()) {
                    iterator.remove()
                }
            }
        }
    }

    fun isUpiCategoryEligible(upi: Upi): Boolean {
        val categories = arrayOf(PaymentState.Default.name, PaymentState.INTENT.name, PaymentState.VPAEligibility.name)
        return categories.contains(upi.category)
    }
}
