/*
 * Sorts card numbers by issuer prefix and checks the number's checksum and the expiry date for
 * card input fields. checkCardScheme produces a CardType, which getCardCvvLength and
 * getCardNumberLength map to expected field lengths. isCardValid and isCardExpiryDateValid each
 * judge the input on their own. The object keeps no state, and the expiry check reads the system
 * clock on every call.
 */
package com.norbedor.android.ui.components.views.inputs.validators

import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

internal object CardValidationUtils {

    /**
     * isCardValid uses this as its minimum input length, and shorter input fails before any
     * checksum is computed.
     */
    const val DEFAULT_CARD_LENGTH = 14

    /**
     * Each pattern also accepts a partial prefix, so a type appears while the user is still
     * typing; for example "4" alone gives VISA. The when returns the first pattern that matches,
     * so this order settles overlapping prefixes.
     */
    fun checkCardScheme(cardNumber: String): CardType {
        val visa = "^4[0-9]{0,15}$".toRegex()
        val mastercard = "^5[1-5][0-9]{0,14}\$|^2(22[1-9][0-9]{0,12}|2[3-9][0-9]{0,13}|[3-6][0-9]{0,14}|7[01][0-9]{0,13}|720[0-9]{0,12})\$".toRegex()
        val maestro = "^(5018|5020|5038|5893|6304|6390|67[0-9]{2})[0-9]{5,14}$".toRegex()
        val amex = "^3[47][0-9]{0,13}$".toRegex()
        val verve = "^((506([01]))|(507([89]))|(6500))[0-9]{0,19}$".toRegex()
        val diners = "^3(?:0[0-5]|[68][0-9])[0-9]{0,11}$".toRegex()
        val discover = "^6(?:011|5[0-9]{2}|4[4-9][0-9]|22[1-9])\\d*".toRegex()
        val jcb = "^35(?:2[89]|[3-8][0-9])\\d*".toRegex()

        // Only spaces are removed, so any other separator leaves the number unmatched and it comes
        // out UNKNOWN.
        val strippedCardNumber = cardNumber.replace(" ", "")

        return when {
            visa.matches(strippedCardNumber) -> CardType.VISA
            mastercard.matches(strippedCardNumber) -> CardType.MASTERCARD
            maestro.matches(strippedCardNumber) -> CardType.MAESTRO
            amex.matches(strippedCardNumber) -> CardType.AMEX
            diners.matches(strippedCardNumber) -> CardType.DINERS_CLUB
            discover.matches(strippedCardNumber) -> CardType.DISCOVER
            jcb.matches(strippedCardNumber) -> CardType.JCB
            verve.matches(strippedCardNumber) -> CardType.VERVE
            else -> CardType.UNKNOWN
        }
    }

    fun getCardCvvLength(cardType: CardType): Int {
        // A lot of card types have the same default value. Let's cleanup some "noise"
        return when (cardType) {
            CardType.AMEX -> 4
            else -> 3
        }
    }

    /**
     * UNKNOWN maps to the largest value, 20, and any type not listed falls back to 16.
     */
    fun getCardNumberLength(cardType: CardType): Int {
        // A lot of card types have the same default value. Let's cleanup some "noise"
        return when (cardType) {
            CardType.AMEX -> 15
            CardType.VERVE, CardType.MAESTRO, CardType.JCB -> 19
            CardType.DINERS_CLUB -> 14
            CardType.UNKNOWN -> 20
            else -> 16
        }
    }

    /**
     * Expects "MM/YY", with a month from 1 to 12 and a year compared with the two-digit current
     * year, so the current month still counts as valid; single digits such as "1/3" also parse.
     */
    fun isCardExpiryDateValid(enteredDate: String): Boolean {
        val dateParts = enteredDate.split("/")
        if (dateParts.size != 2) {
            return false
        }

        val expiryMonth = dateParts[0].toIntOrNull()
        val expiryYear = dateParts[1].toIntOrNull()

        if (expiryMonth == null || expiryYear == null || expiryMonth < 1 || expiryMonth > 12) {
            return false
        }

        val currentYear = Clock.System.now()
            .toLocalDateTime(TimeZone.currentSystemDefault())
            .year % 100

        val currentMonth = Clock.System.now()
            .toLocalDateTime(TimeZone.currentSystemDefault())
            .monthNumber

        // A four-digit year is always above the two-digit current year, so it passes.
        if (expiryYear < currentYear) {
            return false
        }

        if (expiryYear == currentYear && expiryMonth < currentMonth) {
            return false
        }

        return true
    }

    fun isCardValid(cardNumber: String): Boolean {
        var sum = 0

        val strippedCardNumber = cardNumber.replace(" ", "")
        if (cardNumber.length < DEFAULT_CARD_LENGTH)
            return false

        // Luhn checksum: digits from the right at even offsets count once, the others doubled
        for (i in strippedCardNumber.length - 1 downTo 0 step 2) {
            sum += strippedCardNumber[i] - '0'
        }
        for (i in strippedCardNumber.length - 2 downTo 0 step 2) {
            // Doubling 7 gives 14, which is cut to 5, the same as adding its digits 1 and 4.
            var n = 2 * (strippedCardNumber[i] - '0')
            if (n > 9) { n -= 9 }
            sum += n
        }

        return (sum % 10 == 0)
    }
}
