/*
 * Checks SdkUtils as plain JVM calls: it converts warnings from the 3DS SDK into PayU device
 * warnings, validates the amount and merchant name, builds and trims query strings, and maps PayU
 * UI customisation enums to SDK values.
 */
package com.payu.threeDS2.utils

import com.elvevio.threeds2.sdk.cfg.Severity
import com.elvevio.threeds2.sdk.cfg.UiCustomization
import com.elvevio.threeds2.sdk.cfg.Warning
import com.elvevio.threeds2.sdk.error.InvalidInputException
import com.payu.threedsbase.data.PayU3DS2DeviceWarning
import com.payu.threedsbase.enums.DeviceSeverity
import com.payu.threedsui.uiCustomisation.enums.ButtonTextCaseType
import com.payu.threedsui.uiCustomisation.enums.FontName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SdkUtilsTest {
    @Test
    fun convertsValidatesBuildsAndMaps() {
        // Order is kept, and id, message and severity map one to one.
        val warnings = SdkUtils.convertWarnings(
            listOf(Warning("SW02", "Rooted", Severity.HIGH), Warning("SW01", "Emulator", Severity.LOW), Warning("SW04", "Debug", Severity.MEDIUM))
        )
        assertEquals(
            listOf(
                PayU3DS2DeviceWarning("SW02", "Rooted", DeviceSeverity.HIGH),
                PayU3DS2DeviceWarning("SW01", "Emulator", DeviceSeverity.LOW),
                PayU3DS2DeviceWarning("SW04", "Debug", DeviceSeverity.MEDIUM)
            ), warnings
        )

        SdkUtils.validatePaymentInput("1", "Shop")
        // Each pair breaks one rule. An amount of 0.99 fails while 1 passes; a non-numeric or null
        // amount also gives Invalid Amount, and a blank or null merchant gives Invalid Merchant
        // Name.
        listOf("0.99" to "Shop", "abc" to "Shop", null to "Shop", "10" to " ", "10" to null).forEach { (amount, merchant) ->
            val e = assertThrows(InvalidInputException::class.java) { SdkUtils.validatePaymentInput(amount, merchant) }
            assertEquals(if (merchant == "Shop") "Invalid Amount" else "Invalid Merchant Name", e.message)
        }

        // buildQueryParam ends each pair with an ampersand, as the joined result shows, and
        // removeTrailingAmpersand strips the last one.
        val query = SdkUtils.buildQueryParam("amount", "10") + SdkUtils.buildQueryParam("txnid", "T1")
        assertEquals("amount=10&txnid=T1", SdkUtils.removeTrailingAmpersand(query))
        // A string with no trailing ampersand comes back unchanged.
        assertEquals("a=1", SdkUtils.removeTrailingAmpersand("a=1"))

        assertEquals(UiCustomization.FontType.ROBOTO_REGULAR, SdkUtils.toFontType(FontName.ROBOTO_REGULAR))
        assertEquals(UiCustomization.FontType.ROBOTO_MEDIUM, SdkUtils.toFontType(FontName.ROBOTO_MEDIUM))
        assertEquals("LOWER_CASE", SdkUtils.toButtonTextTransform(ButtonTextCaseType.LOWER_CASE))
        assertEquals("UPPER_CASE", SdkUtils.toButtonTextTransform(ButtonTextCaseType.UPPER_CASE))
    }
}
