/*
 * Turns raw note maps into CustomNote objects, each holding the note text and the PaymentType
 * categories it applies to.
 */
package com.payu.checkoutpro.parser.utils

import com.payu.base.models.CustomNote
import com.payu.base.models.PaymentType

object CustomNoteParser {
    fun ArrayList<HashMap<String, Any>>.toCustomNotes(): ArrayList<CustomNote> {
        return ArrayList<CustomNote>().apply {
            this@toCustomNotes.forEach { noteMap ->
                (noteMap["custom_note"] as? String).apply {
                    // Entries without a String "custom_note" are skipped. A missing or non-list
                    // category value gives an empty category list. PaymentType.valueOf throws
                    // IllegalArgumentException on any unknown name, which aborts the whole
                    // conversion.
                    this?.let {
                        add(
                            CustomNote(
                                customNoteText = it,
                                customNoteCategories = ArrayList<PaymentType>().apply {
                                    (noteMap["custom_note_category"] as? ArrayList<String>)?.forEach { categoryName ->
                                        add(PaymentType.valueOf(categoryName))
                                    }
                                }
                            )
                        )
                    }
                }
            }
        }
    }
}
