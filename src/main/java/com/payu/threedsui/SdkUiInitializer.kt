package com.payu.threedsui

import com.payu.threedsbase.interfaces.PayU3DS2ApiLayer
import com.payu.threedsbase.interfaces.listeners.PayU3DS2UiCallback

/**
 * Holds what the host sets before the 3DS2 screens start: the base SDK's api layer and the
 * merchant's callback.
 */
object SdkUiInitializer {
    lateinit var apiLayer: PayU3DS2ApiLayer
    lateinit var callback: PayU3DS2UiCallback
}
