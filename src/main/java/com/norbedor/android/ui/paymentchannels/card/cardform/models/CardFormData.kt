package com.norbedor.android.ui.paymentchannels.card.cardform.models

import com.norbedor.android.ui.components.views.inputs.validators.CardType
import com.norbedor.android.ui.components.views.inputs.validators.CardValidationUtils

/**
 * The card form's values: the number and CVV as digits, the expiry as up to four digits MMYY.
 */
data class CardFormData(
    val cardNumber: String = "",
    val cardType: CardType = CardType.UNKNOWN,
    val isCardNumberValid: Boolean = false,
    val cardExpiry: String = "",
    val isExpiryDateValid: Boolean = false,
    val cardCVV: String = "",
) {
    val isComplete: Boolean
        get() = isCardNumberValid && isExpiryDateValid &&
            cardCVV.length == CardValidationUtils.getCardCvvLength(cardType)
}

/**
 * A card of the test domain, shown in the test card list.
 */
data class TestCard(
    val label: String,
    val cardNumber: String,
    val cardExpiry: String,
    val cardCVV: String,
)
