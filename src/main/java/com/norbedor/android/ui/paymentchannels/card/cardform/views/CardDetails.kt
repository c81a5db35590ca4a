/*
 * Renders the card payment step: a heading, then either a list of test cards or a card entry form,
 * a pay button showing the formatted amount and, for test transactions, a toggle between the two.
 * CardDetails collects the view model's state and result flows and passes values and
 * method-reference callbacks down to stateless private composables. User edits go to the view
 * model, and the screen redraws from the state it emits. A non-null result from the result flow is
 * handed to onPaymentComplete.
 */
package com.norbedor.android.ui.paymentchannels.card.cardform.views

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.norbedor.android.ui.R
import com.norbedor.android.ui.components.buttons.PrimaryButton
import com.norbedor.android.ui.components.buttons.StackTextButton
import com.norbedor.android.ui.components.views.inputs.CVVInputField
import com.norbedor.android.ui.components.views.inputs.CardExpiryInputField
import com.norbedor.android.ui.components.views.inputs.CardNumberInputField
import com.norbedor.android.ui.models.Charge
import com.norbedor.android.ui.paymentchannels.card.CardViewModelsProviderFactory
import com.norbedor.android.ui.paymentchannels.card.cardform.TestCardList
import com.norbedor.android.ui.paymentchannels.card.cardform.models.CardFormData
import com.norbedor.android.ui.theme.PaystackTheme
import com.norbedor.android.ui.utilities.CurrencyFormatter


/**
 * When the caller passes no model, viewModel(factory = factory) gets one from the nearest
 * ViewModelStoreOwner, so the same instance is reused across recompositions.
 */
@Composable
@Suppress("LongMethod")
internal fun CardDetails(
    factory: CardViewModelsProviderFactory,
    modifier: Modifier = Modifier,
    model: CardDetailsViewModel = viewModel(factory = factory),
    onPaymentComplete: (Result<Charge>) -> Unit,
) {
    val state by model.state.collectAsState()
    // The result is kept as a State object and read once, so the same value serves as the effect
    // key below and as what the effect delivers.
    val resultState = model.result.collectAsState()
    val result = resultState.value

    // The effect restarts only when the result value changes. Each distinct non-null result
    // reaches onPaymentComplete once rather than on every recomposition, and null (no result yet)
    // is skipped.
    LaunchedEffect(result) {
        resultState.value?.let {
            onPaymentComplete(it)
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CardDetailInstruction(
            state.showTestCards
        )
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.triple))
        // The lambda's showTestCards is the target state for each piece of content, not the live
        // state field. During a transition the outgoing content keeps rendering its own branch
        // instead of switching early.
        AnimatedContent(
            targetState = state.showTestCards,
            label = "CardScreenContentAnim"
        ) { showTestCards ->
            if (showTestCards)
                TestCardList(
                    testCards = state.testCards,
                    selectedTestCardIndex = state.selectedTestCardIndex,
                    selectTestCard = model::setSelectedTestCard
                )
            else
                CardForm(
                    cardData = state.cardData,
                    onCardNumberChange = model::setCardNumber,
                    onExpiryChange = model::setCardExpiry,
                    onCvvChange = model::setCardCVV
                )
        }
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))
        // The label embeds the amount formatted for the state's currency. While isSubmitting is
        // true, the button shows its loading look, and payButtonEnabled controls whether it can be
        // pressed.
        PrimaryButton(
            text = stringResource(R.string.pstk_component_pay_button_pay_amount,
                CurrencyFormatter.format(state.amount, state.currency)),
            onClick = model::submitCardDetails,
            modifier = Modifier,
            enabled = state.payButtonEnabled,
            isLoading = state.isSubmitting
        )
        // The test card list can only be reached through this toggle, so it is offered only when
        // the state marks the transaction as a test.
        if (state.isTestTransaction) {
            Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))
            TestCardsToggle(
                showTestCards = state.showTestCards,
                onToggle = model::toggleShowTestCards
            )
        }
    }
}

@Composable
private fun CardDetailInstruction(showTestCards: Boolean) {
    AnimatedContent(
        targetState = showTestCards,
        label = "CardScreenTitleAnim"
    ) {
        // Both headings share colour, size and weight. The test card instruction is centred, while
        // the entry title is start-aligned.
        if (it) {
            Text(
                text = stringResource(id = R.string.pstk_card_payment_test_card_instruction),
                color = PaystackTheme.colors.neutral.dark,
                fontSize = 18.sp,
                lineHeight = PaystackTheme.typography.size.h2,
                textAlign = TextAlign.Center,
                fontWeight = PaystackTheme.typography.fontWeight.semibold
            )
        } else {
            Text(
                text = stringResource(id = R.string.pstk_card_payment_enter_details_title),
                color = PaystackTheme.colors.neutral.dark,
                fontSize = 18.sp,
                lineHeight = PaystackTheme.typography.size.h2,
                textAlign = TextAlign.Start,
                fontWeight = PaystackTheme.typography.fontWeight.semibold
            )
        }
    }
}

@Composable
private fun CardForm(
    cardData: CardFormData,
    onCardNumberChange: (String) -> Unit,
    onExpiryChange: (String) -> Unit,
    onCvvChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The requester is remembered so the same instance stays attached to the card number field.
    // LaunchedEffect(Unit) runs once each time CardForm enters composition, which focuses the
    // number field whenever the form appears, including after switching back from the test card
    // list.
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The field's maximum length comes from the card type detected in the form data, so the
        // allowed input length follows the current card type.
        CardNumberInputField(
            cardData.cardNumber,
            cardData.cardType.maxPanLength,
            onCardNumberChange,
            cardData.isCardNumberValid,
            Modifier.focusRequester(focusRequester)
        )
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(PaystackTheme.dimensions.spacing.double),
            verticalAlignment = Alignment.Top
        ) {
            // Giving both fields weight(1f) splits the row's width equally between expiry and CVV
            // after the spacing.
            CardExpiryInputField(
                Modifier.weight(1f),
                cardData.cardExpiry,
                cardData.isExpiryDateValid,
                onExpiryChange
            )

            // The CVV length limit also comes from the card type. No validity flag is passed here,
            // unlike the number and expiry fields.
            CVVInputField(
                Modifier.weight(1f),
                cardData.cardCVV,
                cardData.cardType.maxCvvLength,
                onCvvChange
            )
        }
    }
}

@Composable
private fun TestCardsToggle(
    showTestCards: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier
) {
    // While the test card list is showing, the button offers to use another card. Otherwise it
    // offers a test card. Both choices call the same onToggle.
    AnimatedContent(
        targetState = showTestCards,
        label = "TestCardsToggleAnim"
    ) { showTestCards ->
        StackTextButton(
            text = stringResource(
                id = if (showTestCards) R.string.pstk_use_another_card else
                    R.string.pstk_use_a_test_card
            ),
            onClick = onToggle,
            modifier = modifier
        )
    }
}
