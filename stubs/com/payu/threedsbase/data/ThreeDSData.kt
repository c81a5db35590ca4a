// Stand-in for PayU's 3DS2 base SDK data classes (com.payu.threedsbase.data), not on Maven Central.
package com.payu.threedsbase.data

class CardData(val cardNumber: String, val expiryMonth: String, val expiryYear: String, val cvv: String)

class PArqResponse(val sdkTransId: String, val deviceData: String)

class PayU3DS2Response(val status: Int, val result: Any?, val errorMessage: String)
