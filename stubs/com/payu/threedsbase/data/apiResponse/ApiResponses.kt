// Stand-in for PayU's 3DS2 base SDK server responses (com.payu.threedsbase.data.apiResponse).
package com.payu.threedsbase.data.apiResponse

class BinInfoResponse(val messageVersion: String)

class PArsResponse(val threeDSTransStatus: String)
