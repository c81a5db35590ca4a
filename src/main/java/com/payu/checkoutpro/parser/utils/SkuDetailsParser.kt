/*
 * Builds one SkuDetails from a list of raw SKU maps, adding one SKU per map in list order.
 */
package com.payu.checkoutpro.parser.utils

import com.payu.base.models.SKU
import com.payu.base.models.SkuDetails

object SkuDetailsParser {

    fun List<HashMap<String, Any>>.toSkuDetails(): SkuDetails {
        val mSkuList = ArrayList<SKU>()
        // quantity, skuAmount, skuId and skuName are hard casts, so a missing or differently typed
        // value throws. Only offerKeys may be absent, and then it becomes null.
        this.forEach { skuMap ->
            mSkuList.add(
                SKU(
                    quantity = skuMap["quantity"] as Int,
                    skuAmount = skuMap["skuAmount"] as String,
                    skuId = skuMap["skuId"] as String,
                    skuName = skuMap["skuName"] as String,
                    offerKeys = skuMap["offerKeys"] as? ArrayList<String>
                )
            )
        }
        return SkuDetails(mSkuList)
    }

}
