/*
 * Holds the card form for one charge in a single state flow. It cleans each typed field, tracks
 * the card scheme and validity, and sends the card through the repository once the pay button is
 * enabled. Every card field edit goes through updateCard, which clears any test card selection, so
 * choosing a test card sets its fields first and its index last. Test cards are listed only for
 * test transactions, and the charge answer goes to a separate result flow.
 */
package com.norbedor.android.ui.paymentchannels.card.cardform.views

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norbedor.android.core.api.models.AccessCodeData
import com.norbedor.android.ui.components.views.inputs.validators.CardExpirationDateFormatter
import com.norbedor.android.ui.components.views.inputs.validators.CardValidationUtils
import com.norbedor.android.ui.data.transaction.TransactionRepository
import com.norbedor.android.ui.models.Charge
import com.norbedor.android.ui.paymentchannels.card.cardform.models.CardFormData
import com.norbedor.android.ui.paymentchannels.card.cardform.models.TestCard
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The view model replaces this snapshot with a copy on each change. selectedTestCardIndex is -1
 * when no test card is chosen.
 */
internal data class CardDetailsState(
    val amount: Long,
    val currency: String,
    val isTestTransaction: Boolean,
    val testCards: List<TestCard>,
    val cardData: CardFormData = CardFormData(),
    val showTestCards: Boolean = false,
    val selectedTestCardIndex: Int = -1,
    val isSubmitting: Boolean = false,
) {
    // In the test card list only a chosen card can be paid with.
    val payButtonEnabled: Boolean
        get() = !isSubmitting && cardData.isComplete && (!showTestCards || selectedTestCardIndex >= 0)
}

internal class CardDetailsViewModel(
    private val accessCodeData: AccessCodeData,
    private val transactionRepository: TransactionRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(
        CardDetailsState(
            amount = accessCodeData.amount,
            currency = accessCodeData.currency,
            isTestTransaction = accessCodeData.isTestTransaction,
            testCards = if (accessCodeData.isTestTransaction) TEST_CARDS else emptyList(),
        )
    )
    /**
     * Null until the first charge answer arrives; each submission replaces it with the
     * repository's success or failure.
     */
    private val _result = MutableStateFlow<Result<Charge>?>(null)

    val state: StateFlow<CardDetailsState> = _state.asStateFlow()
    val result: StateFlow<Result<Charge>?> = _result.asStateFlow()

    fun setCardNumber(value: String) {
        val digits = value.filter(Char::isDigit)
        val cardType = CardValidationUtils.checkCardScheme(digits)
        // The scheme is detected from all typed digits, and the number is then cut to that
        // scheme's longest PAN, so extra pasted digits are dropped.
        val number = digits.take(cardType.maxPanLength)
        // A new number can mean a new scheme, so the stored CVV is also cut to the new scheme's
        // CVV length.
        updateCard {
            it.copy(
                cardNumber = number,
                cardType = cardType,
                isCardNumberValid = CardValidationUtils.isCardValid(number),
                cardCVV = it.cardCVV.take(cardType.maxCvvLength),
            )
        }
    }

    fun setCardExpiry(value: String) {
        // Stores at most four raw digits as MMYY, and only a formatted copy goes to the validator.
        // Submission later splits these digits, so "1299" is sent as month "12" and year "99".
        val digits = value.filter(Char::isDigit).take(4)
        val expiry = CardExpirationDateFormatter.formatEnteredCardDate(digits)
        updateCard {
            it.copy(cardExpiry = digits, isExpiryDateValid = CardValidationUtils.isCardExpiryDateValid(expiry))
        }
    }

    fun setCardCVV(value: String) {
        // Uses the scheme already in state, so set the number before the CVV when both change.
        updateCard { it.copy(cardCVV = value.filter(Char::isDigit).take(it.cardType.maxCvvLength)) }
    }

    fun setSelectedTestCard(index: Int) {
        // An index outside the list is ignored and leaves the state unchanged.
        val card = _state.value.testCards.getOrNull(index) ?: return
        setCardNumber(card.cardNumber)
        setCardExpiry(card.cardExpiry)
        setCardCVV(card.cardCVV)
        // Set after the three setters, because each of them clears the index through updateCard.
        _state.update { it.copy(selectedTestCardIndex = index) }
    }

    fun toggleShowTestCards() {
        _state.update { it.copy(showTestCards = !it.showTestCards) }
    }

    fun submitCardDetails() {
        val card = _state.value.cardData
        // Returns early for an incomplete card, for an open test list with no card chosen, and for
        // a submission already marked in progress.
        if (!_state.value.payButtonEnabled) return
        viewModelScope.launch {
            // isSubmitting disables the pay button while the charge runs, and it is cleared only
            // after the answer is stored.
            _state.update { it.copy(isSubmitting = true) }
            _result.value = transactionRepository.chargeCard(
                accessCode = accessCodeData.accessCode,
                encryptionKey = accessCodeData.encryptionKey,
                cardNumber = card.cardNumber,
                cvv = card.cardCVV,
                expiryMonth = card.cardExpiry.take(2),
                expiryYear = card.cardExpiry.drop(2),
            )
            _state.update { it.copy(isSubmitting = false) }
        }
    }

    private fun updateCard(transform: (CardFormData) -> CardFormData) {
        _state.update { it.copy(cardData = transform(it.cardData), selectedTestCardIndex = -1) }
    }

    /**
     * Eleven test cards share expiry 1299 and CVV 408, and each label gets a "Visa: " prefix. A
     * card's position in this list is the index setSelectedTestCard takes.
     */
    companion object {
        // The test domain routes a card by the two digits before its check digit.
        val TEST_CARDS = listOf(
            "Success" to "4084080000000003", "PIN" to "4084080000000011", "OTP" to "4084080000000029",
            "PIN and OTP" to "4084080000000037", "Phone and OTP" to "4084080000000045",
            "Address" to "4084080000000052", "Birthday" to "4084080000000060", "3DS" to "4084080000000078",
            "Pending" to "4084080000000086", "Declined" to "4084080000000094", "Timeout" to "4084080000000102",
        ).map { (label, number) -> TestCard("Visa: $label", number, "1299", "408") }
    }
}
