// Stand-in for PayU's 3DS2 base SDK listeners (com.payu.threedsbase.interfaces.listeners).
package com.payu.threedsbase.interfaces.listeners

interface PayUHashGeneratedListener {
    fun onHashGenerated(map: HashMap<String, String?>)
}

interface PayU3DS2Callback {
    fun generateHash(map: HashMap<String, String>, hashGenerationListener: PayUHashGeneratedListener)
    fun onError(errorCode: Int, errorMessage: String)
    fun onSuccess(response: Any)
}

interface FallbackPostDataListener {
    fun onFallbackPostDataGenerated(fallbackPostData: String?)
}

/** The merchant's callback for the 3DS2 UI flow. */
interface PayU3DS2UiCallback {
    fun generateHash(map: HashMap<String, String>, hashGenerationListener: PayUHashGeneratedListener)
    fun onError(errorCode: Int, errorMessage: String)
    fun onPaymentCancel(isTxnInitiated: Boolean)
    fun onPaymentSuccess(response: Any)
    fun onPaymentFailure(response: Any)
}
