/*
 * Lists the card schemes, each mapped through when expressions to a logo drawable, a name string
 * and the maximum card number and CVV lengths. logoRes and nameRes name every constant with no
 * else, so a new constant will not compile until both give it an entry, while the two length
 * properties fall back through else.
 */
package com.norbedor.android.ui.components.views.inputs.validators

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.norbedor.android.ui.R

enum class CardType {
    VISA,
    MASTERCARD,
    MAESTRO,
    AMEX,
    JCB,
    DINERS_CLUB,
    DISCOVER,
    VERVE,
    UNKNOWN,
    ;

    @get:DrawableRes
    val logoRes: Int
        get() =
            when (this) {
                VISA -> R.drawable.pstk_visa
                MASTERCARD -> R.drawable.pstk_mastercard
                JCB -> R.drawable.pstk_jcb
                DISCOVER -> R.drawable.pstk_discover
                AMEX -> R.drawable.pstk_amex
                DINERS_CLUB -> R.drawable.pstk_diners
                MAESTRO -> R.drawable.pstk_maestro
                VERVE -> R.drawable.pstk_verve
                UNKNOWN -> R.drawable.pstk_unknown
            }

    @get:StringRes
    val nameRes: Int
        get() =
            when (this) {
                VISA -> R.string.pstk_card_scheme_visa
                MASTERCARD -> R.string.pstk_card_scheme_mastercard
                JCB -> R.string.pstk_card_scheme_jcb
                DISCOVER -> R.string.pstk_card_scheme_discover
                AMEX -> R.string.pstk_card_scheme_amex
                DINERS_CLUB -> R.string.pstk_card_scheme_diners
                MAESTRO -> R.string.pstk_card_scheme_maestro
                VERVE -> R.string.pstk_card_scheme_verve
                UNKNOWN -> R.string.pstk_unknown
            }

    /**
     * VISA, MASTERCARD and DISCOVER take the else branch, 16; UNKNOWN allows 20, the most of any
     * scheme.
     */
    val maxPanLength: Int
        get() =
            when (this) {
                AMEX -> 15
                VERVE, MAESTRO, JCB -> 19
                DINERS_CLUB -> 14
                UNKNOWN -> 20
                else -> 16
            }

    val maxCvvLength: Int
        get() =
            when (this) {
                // Only AMEX allows a four digit CVV.
                AMEX -> 4
                else -> 3
            }
}
