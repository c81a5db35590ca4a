/*
 * Renders the phone-number step of card authentication. The field writes through setPhoneNumber,
 * the button calls submit, and each new non-null result from the view model is passed to onSubmit.
 * It is built on the shared auth scaffold without onCancel, so unlike the PIN and OTP steps it
 * shows no cancel-transaction link.
 */
package com.norbedor.android.ui.paymentchannels.card.auth.phone

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norbedor.android.ui.R
import com.norbedor.android.ui.components.views.inputs.PrimaryTextInputField
import com.norbedor.android.ui.models.Charge
import com.norbedor.android.ui.paymentchannels.card.CardViewModelsProviderFactory
import com.norbedor.android.ui.paymentchannels.card.auth.AuthFormScaffold

/**
 * Asks for the phone number the bank wants and reports the resulting charge through onSubmit.
 */
@Composable
internal fun PhoneNumberAuthForm(
    factory: CardViewModelsProviderFactory,
    modifier: Modifier = Modifier,
    onSubmit: (Result<Charge>) -> Unit,
    model: PhoneNumberAuthViewModel = viewModel(factory = factory),
) {
    val state by model.state.collectAsState()
    val result by model.result.collectAsState()
    // Runs when result changes; the initial null does nothing.
    LaunchedEffect(result) {
        result?.let(onSubmit)
    }

    // The button needs at least the minimum number of characters and no request in flight.
    AuthFormScaffold(
        title = stringResource(id = R.string.pstk_phone_number_auth_form_instruction),
        buttonText = stringResource(id = R.string.pstk_card_payment_authorize_payment),
        onButtonClick = model::submit,
        enabled = state.isValid && !state.isSubmitting,
        isLoading = state.isSubmitting,
        modifier = modifier,
    ) {
        // The phone keyboard can produce characters other than digits; the view model keeps only
        // digits and '+'.
        PrimaryTextInputField(
            text = state.phoneNumber,
            onValueChange = model::setPhoneNumber,
            label = stringResource(id = R.string.pstk_phone_number_label),
            placeholder = stringResource(id = R.string.pstk_phone_number_input_placeholder),
            modifier = Modifier.fillMaxWidth(),
            keyboardType = KeyboardType.Phone,
        )
    }
}
