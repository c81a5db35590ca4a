// Stand-in for PayU's 3DS2 base library (com.payu.threedsbase, not on Maven Central): device warning model.
package com.payu.threedsbase.data

import com.payu.threedsbase.enums.DeviceSeverity

data class PayU3DS2DeviceWarning(
    val warningId: String?,
    val warningMessage: String?,
    val severity: DeviceSeverity
)
