/*
 * A generic one-method callback that receives a result of type T.
 */
package com.payu.checkoutpro.listeners

interface FragmentResultListener<T> {
    fun onResult(result: T)
}
