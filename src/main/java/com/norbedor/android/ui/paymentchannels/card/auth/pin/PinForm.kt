package com.norbedor.android.ui.paymentchannels.card.auth.pin

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norbedor.android.ui.R
import com.norbedor.android.ui.components.buttons.PrimaryButton
import com.norbedor.android.ui.components.buttons.StackTextButton
import com.norbedor.android.ui.components.views.inputs.PrimaryTextInputField
import com.norbedor.android.ui.components.views.text.PaymentTitleText
import com.norbedor.android.ui.models.Charge
import com.norbedor.android.ui.paymentchannels.card.CardViewModelsProviderFactory
import com.norbedor.android.ui.theme.PaystackTheme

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
    LaunchedEffect(result) {
        result?.let(onSubmit)
    }

    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        PaymentTitleText(
            modifier = Modifier.padding(horizontal = PaystackTheme.dimensions.spacing.triple),
            text = stringResource(id = R.string.pstk_card_payment_pin_instruction),
        )
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))
        PrimaryTextInputField(
            text = state.pin,
            onValueChange = model::setPin,
            label = stringResource(id = R.string.pstk_sample_charge_type_pin),
            placeholder = "••••",
            modifier = Modifier.fillMaxWidth(),
            maxLength = PinFormState.PIN_LENGTH,
            keyboardType = KeyboardType.NumberPassword,
        )
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))
        PrimaryButton(
            text = stringResource(id = R.string.pstk_card_payment_authorize_payment),
            onClick = model::submit,
            enabled = state.isValid && !state.isSubmitting,
            isLoading = state.isSubmitting,
        )
        StackTextButton(
            text = stringResource(id = R.string.pstk_card_payment_cancel_transaction),
            onClick = onAction,
            modifier = Modifier.fillMaxWidth().padding(PaystackTheme.dimensions.spacing.double),
        )
    }
}
