/*
 * Renders the PIN step of card authentication on the shared auth scaffold. The field sends edits
 * to setPin, and the button calls submit once four digits are entered. Each new non-null result is
 * handed to onSubmit, and onAction backs the cancel-transaction link.
 */
package com.norbedor.android.ui.paymentchannels.card.auth.pin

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
 * Asks for the card PIN and reports the charge that the PIN submission returns through onSubmit.
 */
@Composable
internal fun PinForm(
    factory: CardViewModelsProviderFactory,
    modifier: Modifier = Modifier,
    onSubmit: (Result<Charge>) -> Unit,
    onAction: () -> Unit,
    model: PinFormViewModel = viewModel(factory = factory),
) {
    val state by model.state.collectAsState()
    val result by model.result.collectAsState()
    // Keyed on result, so each new outcome is delivered once and the initial null is ignored.
    LaunchedEffect(result) {
        result?.let(onSubmit)
    }

    AuthFormScaffold(
        title = stringResource(id = R.string.pstk_card_payment_pin_instruction),
        buttonText = stringResource(id = R.string.pstk_card_payment_authorize_payment),
        onButtonClick = model::submit,
        enabled = state.isValid && !state.isSubmitting,
        isLoading = state.isSubmitting,
        modifier = modifier,
        onCancel = onAction,
    ) {
        // maxLength uses the same PIN_LENGTH that the view model trims to, so the on-screen limit
        // and the stored value stay in step. The NumberPassword keyboard masks the entry.
        PrimaryTextInputField(
            text = state.pin,
            onValueChange = model::setPin,
            label = stringResource(id = R.string.pstk_sample_charge_type_pin),
            placeholder = "••••",
            modifier = Modifier.fillMaxWidth(),
            maxLength = PinFormState.PIN_LENGTH,
            keyboardType = KeyboardType.NumberPassword,
        )
    }
}
