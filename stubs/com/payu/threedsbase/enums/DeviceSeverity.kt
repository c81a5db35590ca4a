// Stand-in for PayU's 3DS2 base library (com.payu.threedsbase, not on Maven Central): warning severity.
package com.payu.threedsbase.enums

enum class DeviceSeverity {
    LOW,
    MEDIUM,
    HIGH
}
