package com.norbedor.android.ui.components.views.inputs.validators

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText

/**
 * Formats up to four expiry characters as MM/YY and maps cursor offsets across the inserted slash.
 */
object CardExpirationDateFormatter {

    /**
     * Transforms an expiration date string into a MM/YY format.
     *
     * This method takes a string input representing a date and formats it into a specific
     * MM/YY format. It truncates the input to a maximum of 4 characters, adds a "/" separator
     * after the first two characters, and provides offset mapping for cursor positioning.
     *
     * Parameters:
     * - dateText: The input string representing the expiration date.
     *
     * Returns:
     * A TransformedText object with the formatted date and offset mapping for cursor positioning.
     */
    fun transformExpiryDate(dateText: AnnotatedString): TransformedText {
        // truncate the input string to 4 characters max
        val trimmed = if (dateText.text.length > 4) dateText.text.substring(0..3) else dateText.text

        // For example, "1" stays "1", "12" becomes "12/", "122" becomes "12/2", and "12259" is cut
        // to "12/25".
        var output = ""
        for (i in trimmed.indices) {
            val c = trimmed[i]
            output += c
            // after the second character add a / to separate month and year
            if (i == 1) {
                // The slash is added as soon as the second character is typed, so the cursor lands
                // after it.
                output += "/"
            }
        }

        val customOffsetTransformation = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                // Offsets 2 to 4 shift past the slash (original 2 maps to 3), and anything beyond
                // 4 is capped at 5.
                if (offset <= 1) return offset
                if (offset <= 4) return offset + 1
                return 5
            }

            override fun transformedToOriginal(offset: Int): Int {
                // Offsets 3 and 4 shift back by one (transformed 3 maps to 2, and 2, before the
                // slash, stays 2), and anything beyond 4 is capped at 4.
                if (offset <= 2) return offset
                if (offset <= 4) return offset - 1
                return 4
            }
        }

        return TransformedText(
            AnnotatedString(output),
            offsetMapping = customOffsetTransformation,
        )
    }

    /**
     * Transforms an entered card date into the MM/YY format, with a "/" after the first two characters.
     *
     * @param dateText The raw input containing consecutive card date digits (e.g., "1225").
     * @return The transformed text (e.g., "12/25") with offset mapping for cursor positioning.
     */
    fun formatEnteredCardDate(dateText: AnnotatedString): TransformedText = transformExpiryDate(dateText)

    /**
     * Formats an entered card date by inserting a forward slash ("/") after every two characters in the input.
     * This is to comply with the standard MM/YY format for card expiry dates.
     *
     * @param dateText The raw, unformatted string of a card's expiry date.
     * @return The formatted string, e.g., "12/25".
     */
    fun formatEnteredCardDate(dateText: String): String {
        // Chunk the string into groups of two characters.
        val chunks = dateText.chunked(2)
        // Join the chunks with a forward slash.
        return chunks.joinToString("/")
    }
}
