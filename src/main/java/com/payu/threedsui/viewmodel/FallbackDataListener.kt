/*
 * Receives generated fallback post data, clears the view model's loading flag, then publishes the
 * data. postValue lets this run from any thread.
 */
package com.payu.threedsui.viewmodel

import com.payu.threedsbase.interfaces.listeners.FallbackPostDataListener

class FallbackDataListener(val viewModel: ThreeDS2ViewModel) : FallbackPostDataListener {
    override fun onFallbackPostDataGenerated(fallbackPostData: String?) {
        viewModel.isLoading.postValue(false)
        viewModel.fallbackPostData.postValue(fallbackPostData)
    }
}
