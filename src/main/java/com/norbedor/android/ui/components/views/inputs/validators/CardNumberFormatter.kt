package com.norbedor.android.ui.components.views.inputs.validators

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText

/**
 * Inserts display-only spaces into card numbers and maps cursor offsets between the raw digits and
 * the spaced text.
 */
object CardNumberFormatter {

    /**
     * Only AMEX and VERVE have their own grouping. Every other type, UNKNOWN included, is grouped
     * in fours.
     */
    fun formatCardNumberByType(cardType: CardType, cardNumber: AnnotatedString): TransformedText {
        return when (cardType) {
            CardType.AMEX -> transformAmexNumber(cardNumber.text)
            CardType.VERVE -> transformVerveNumber(cardNumber.text)
            else -> transformOtherNumber(cardNumber.text)
        }
    }


    /**
     * Transforms a card number in a specific pattern for verve cards
     *
     *
     * Returns a `TransformedText` object containing the transformed input with
     * a custom offset mapping for manipulating cursor position and text
     * selection.
     *
     * @param cardNumber The input card number to be transformed.
     * @return A `TransformedText` object containing the transformed input and offset mapping.
     */
    private fun transformVerveNumber(cardNumber: String): TransformedText {
        val trimmedCardNumber = if (cardNumber.length > 19) cardNumber.substring(0..18) else cardNumber

        var output = ""

        /*
         * Add a space after every 5th character, except after the 19th character
         */
        for (i in trimmedCardNumber.indices) {
            val key = trimmedCardNumber[i]
            output += key
            // The result is groups of five, for example 19 digits become "12345 67890 12345 6789".
            // A space follows the fifth, tenth and fifteenth digit as soon as it is typed, so
            // "12345" shows as "12345 ".
            if (i != 18) {
                if (i % 5 == 4) {
                    output += " "
                }
            }
        }

        // Define a custom OffsetMapping implementation
        val customOffsetTransformation = object : OffsetMapping {
            // Map the original offset to the transformed offset
            override fun originalToTransformed(offset: Int): Int {
                // Offset 5, right after the first group, maps to 6, past the trailing space.
                if (offset <= 4) return offset // Offset is the same before the first space
                if (offset <= 9) return offset + 1 // Offset increases by 1 after the first space
                if (offset <= 14) return offset + 2 // Offset increases by 2 after the second space
                if (offset <= 19) return offset + 3 // Offset increases by 3 after the third space
                return 23 // Maximum offset in transformed text
            }

            // Map the transformed offset to the original offset
            override fun transformedToOriginal(offset: Int): Int {
                if (offset <= 5) return offset // Offset is the same before the first space
                if (offset <= 11) return offset - 1 // Offset decreases by 1 after the first space
                if (offset <= 17) return offset - 2 // Offset decreases by 2 after the second space
                if (offset <= 23) return offset - 3 // Offset decreases by 3 after the third space
                return 19 // Maximum offset in original text
            }
        }

        // Return a TransformedText object with the transformed input and offset mapping
        return TransformedText(
            AnnotatedString(output),
            offsetMapping = customOffsetTransformation,
        )
    }

    /**
     * Transforms an American Express credit card number by adding spaces
     * after the 4th and 10th characters, following the standard
     * American Express formatting pattern.
     *
     * Returns a `TransformedText` object containing the transformed input with
     * a custom offset mapping for manipulating cursor position and text
     * selection.
     *
     * @param cardNumber The input American Express credit card number to be transformed.
     * @return A `TransformedText` object containing the transformed input and offset mapping.
     */
    private fun transformAmexNumber(cardNumber: String): TransformedText {
        // Trim the input to a maximum of 15 characters
        val trimmedCardNumber =
            if (cardNumber.length > 15) cardNumber.substring(0..14) else cardNumber

        // Amex numbers are grouped 4-6-5, for example "1234 567890 12345", 17 characters long.
        var output = ""

        // Iterate through the 15 digit card number
        for (i in trimmedCardNumber.indices) {
            val key = trimmedCardNumber[i]

            output += key

            // Now add a space after the 4th and 10th characters
            if (i != 14) {
                // As with Verve, the space appears as soon as the fourth or tenth digit is typed,
                // so "1234" shows as "1234 ".
                if (i == 3 || i == 9) {
                    output += " "
                }
            }
        }

        // Define a custom OffsetMapping implementation
        val customOffsetTransformation = object : OffsetMapping {
            // Map the original offset to the transformed offset
            override fun originalToTransformed(offset: Int): Int {
                if (offset <= 3) return offset // Offset is the same before the first space
                // Offset 4 maps to 5, after the space that follows the first group.
                if (offset <= 9) return offset + 1 // Offset increases by 1 after the first space
                if (offset <= 15) return offset + 2 // Offset increases by 2 after the second space
                return 17 // Maximum offset in transformed text
            }

            // Map the transformed offset to the original offset
            override fun transformedToOriginal(offset: Int): Int {
                if (offset <= 4) return offset // Offset is the same before the first space
                if (offset <= 11) return offset - 1 // Offset decreases by 1 after the first space
                if (offset <= 17) return offset - 2 // Offset decreases by 2 after the second space
                return 15 // Maximum offset in original text
            }
        }

        // Return a TransformedText object with the transformed input and offset mapping
        return TransformedText(
            AnnotatedString(output),
            offsetMapping = customOffsetTransformation,
        )
    }

    /**
     * Transforms a given card number by adding spaces after every 4th digit,
     * but not at the end of the original cardNumber.
     * Returns a `TransformedText` with the spaced card number and its offset mapping,
     * appropriate for most standard card numbers.
     */
    private fun transformOtherNumber(cardNumber: String): TransformedText {

        // Input longer than 19 characters is cut to 19.
        val originalCardNumber = if (cardNumber.length > 19) cardNumber.substring(0..18) else cardNumber

        // Define the output representation
        var formattedCardNumber = ""

        // To avoid appending space at the last index
        val originalLastIndex = originalCardNumber.length - 1

        // Add a space after every 4th character in the originalCardNumber
        for (index in originalCardNumber.indices) {
            formattedCardNumber += originalCardNumber[index]

            // Now add a space after every 4th character
            if ((index % 4 == 3) && index != originalLastIndex) {
                formattedCardNumber += " "
            }
        }

        // Map cursor offsets between the original and the spaced card number.
        val transformCardNumberMapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {

                // Without this clamp the formula would overshoot when the length is a multiple of
                // 4. For example, with 8 digits offset 8 would give 10, but the text is only 9
                // long.
                if (offset >= originalCardNumber.length) return formattedCardNumber.length

                // Each full group of four before the offset adds one space. For example, offset 6
                // maps to 7.
                return offset + offset / 4
            }

            override fun transformedToOriginal(offset: Int): Int {
                // The clamp keeps the end of the spaced text on the end of the raw digits.
                if (offset >= formattedCardNumber.length) return originalCardNumber.length

                // Every five transformed characters hold one space. For example, transformed 10
                // maps to 8, and 5 maps to 4.
                return offset - offset/5
            }

        }

        return TransformedText(
            text = AnnotatedString(formattedCardNumber),
            offsetMapping = transformCardNumberMapping,
        )
    }
}
