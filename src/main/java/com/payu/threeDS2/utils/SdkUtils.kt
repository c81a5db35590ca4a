/*
 * Converts between the wrapped 3DS SDK's types and this library's own types, checks payment input,
 * and assembles query strings. buildQueryParam ends each pair with "&" so that pairs can be joined
 * directly, and removeTrailingAmpersand strips the final one afterwards.
 */
package com.payu.threeDS2.utils

import com.payu.threedsbase.data.PayU3DS2DeviceWarning
import com.payu.threedsbase.enums.DeviceSeverity
import com.payu.threedsui.uiCustomisation.enums.ButtonTextCaseType
import com.payu.threedsui.uiCustomisation.enums.FontName
import com.elvevio.threeds2.sdk.cfg.Severity
import com.elvevio.threeds2.sdk.cfg.UiCustomization
import com.elvevio.threeds2.sdk.cfg.Warning
import com.elvevio.threeds2.sdk.error.InvalidInputException

object SdkUtils {
    /**
     * Maps each SDK warning to a device warning in the same order, copying the id and message and
     * translating the severity level for level. An empty list gives an empty list.
     */
    fun convertWarnings(warnings: List<Warning>): List<PayU3DS2DeviceWarning> {
        val deviceWarnings = mutableListOf<PayU3DS2DeviceWarning>()

        warnings.forEach {
            deviceWarnings.add(
                PayU3DS2DeviceWarning(
                    warningId = it.id,
                    warningMessage = it.message,
                    severity = when (it.severity) {
                        Severity.LOW -> DeviceSeverity.LOW
                        Severity.MEDIUM -> DeviceSeverity.MEDIUM
                        Severity.HIGH -> DeviceSeverity.HIGH
                    }
                )
            )
        }
        return deviceWarnings
    }

    fun validatePaymentInput(amount: String?, merchantName: String?) {
        val amountInDouble = amount?.toDoubleOrNull()
        // A missing or non-numeric amount parses to null and fails. Any value below 1 also fails,
        // e.g. "0.5", while "1" or "250.00" pass.
        if (amountInDouble == null || amountInDouble < 1) {
            throw InvalidInputException("Invalid Amount")
        }
        // A whitespace-only name such as "  " counts as empty.
        if (merchantName == null || merchantName.trim().isEmpty()) {
            throw InvalidInputException("Invalid Merchant Name")
        }
    }

    /**
     * Expects a non-empty query, since it reads the last character. "a=1&b=2&" becomes "a=1&b=2",
     * and a query without a trailing "&" comes back unchanged.
     */
    fun removeTrailingAmpersand(query: String): String {
        return if (query[query.length - 1] == '&') {
            query.substring(0, query.length - 1)
        } else {
            query
        }
    }

    fun buildQueryParam(name: String, value: String): String {
        // The name and value are inserted as given, so ("amount", "10") gives "amount=10&".
        return "$name=$value&"
    }

    fun toFontType(name: FontName): UiCustomization.FontType? {
        return when (name) {
            FontName.ROBOTO_REGULAR -> UiCustomization.FontType.ROBOTO_REGULAR
            FontName.ROBOTO_MEDIUM -> UiCustomization.FontType.ROBOTO_MEDIUM
        }
    }

    fun toButtonTextTransform(type: ButtonTextCaseType): String? {
        return when (type) {
            // Returns the name of the SDK enum constant, e.g. "LOWER_CASE", rather than the
            // constant itself.
            ButtonTextCaseType.LOWER_CASE -> UiCustomization.ButtonTextTransformType.LOWER_CASE.name
            ButtonTextCaseType.UPPER_CASE -> UiCustomization.ButtonTextTransformType.UPPER_CASE.name
        }
    }

}
