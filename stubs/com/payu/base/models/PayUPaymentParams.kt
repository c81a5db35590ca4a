// Stand-in for PayU's base SDK payment models (com.payu.base.models), not on Maven Central.
package com.payu.base.models

class PayUPaymentParams(
    var key: String? = null,
    var transactionId: String? = null,
    var amount: String? = null,
    var productInfo: String? = null,
    var firstName: String? = null,
    var email: String? = null,
    var userCredential: String? = null,
    var splitPaymentDetails: String? = null,
    var additionalParams: HashMap<String, Any?>? = null,
    var payUSIParams: PayUSIParams? = null
)

class PayUSIParams(
    var billingAmount: String? = null,
    var billingCurrency: String? = null,
    var billingCycle: String? = null,
    var billingInterval: String? = null,
    var paymentStartDate: String? = null,
    var paymentEndDate: String? = null,
    var remarks: String? = null,
    var billingLimit: PayUBillingLimit? = null,
    var billingRule: PayUBillingRule? = null,
    var isFreeTrial: Boolean = false
)

enum class PayUBillingLimit { ON, BEFORE, AFTER }

enum class PayUBillingRule { MAX, EXACT }

enum class PaymentState { Default, INTENT, VPAEligibility }

enum class PaymentType { CARD, NB, WALLET, UPI, EMI, BNPL }

data class CustomNote(val customNoteText: String, val customNoteCategories: ArrayList<PaymentType>)

data class SKU(
    val quantity: Int,
    val skuAmount: String,
    val skuId: String,
    val skuName: String,
    val offerKeys: ArrayList<String>?
)

data class SkuDetails(val skus: ArrayList<SKU>)
