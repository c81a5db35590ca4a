/*
 * Renders the OTP step of card authentication on the shared auth scaffold, driven by the OTP view
 * model's state. Input changes go to onOtpChanged and the button calls submit. The resulting
 * charge comes back through result and is passed to onSubmit. Below the button, the resend area
 * shows one of three things, checked in this order: a limit message, a countdown or a resend link.
 */
package com.norbedor.android.ui.paymentchannels.card.auth.otp

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norbedor.android.ui.R
import com.norbedor.android.ui.components.buttons.StackTextButton
import com.norbedor.android.ui.components.views.inputs.PrimaryTextInputField
import com.norbedor.android.ui.components.views.text.CountdownText
import com.norbedor.android.ui.models.Charge
import com.norbedor.android.ui.paymentchannels.card.CardViewModelsProviderFactory
import com.norbedor.android.ui.paymentchannels.card.auth.AuthFormScaffold
import com.norbedor.android.ui.theme.PaystackTheme

/**
 * OTP entry with a resend link that waits for the countdown and is withdrawn after
 * [OtpAuthState.RESEND_OTP_MAX_ATTEMPTS] resends.
 */
@Composable
internal fun OtpAuthForm(
    instructions: String,
    factory: CardViewModelsProviderFactory,
    onSubmit: (Result<Charge>) -> Unit,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
    model: OtpFormViewModel = viewModel(factory = factory),
) {
    val state by model.state.collectAsState()
    val result by model.result.collectAsState()
    // Keyed on result, so onSubmit runs once for each new result value rather than on every
    // recomposition. The initial null is skipped.
    LaunchedEffect(result) {
        result?.let(onSubmit)
    }

    // The button is enabled only for a valid OTP with no submission in flight, and onAction also
    // serves as the cancel-transaction link.
    AuthFormScaffold(
        title = instructions,
        buttonText = stringResource(id = R.string.pstk_send_otp),
        onButtonClick = model::submit,
        enabled = state.isValid && !state.isSubmitting,
        isLoading = state.isSubmitting,
        modifier = modifier,
        onCancel = onAction,
        belowButton = {
            Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))
            when {
                // The limit check comes first, so once resends run out the message replaces both
                // the countdown and the link.
                state.otpResendLimited -> Text(text = stringResource(id = R.string.pstk_resend_otp_disabled_message))
                // No completion callback is passed to CountdownText here, so the switch from
                // countdown to link depends only on enableResendOtp turning true in the view
                // model's state.
                !state.enableResendOtp -> CountdownText(
                    durationMillis = state.otpResendDelayMillis,
                    text = stringResource(id = R.string.pstk_otp_resend_countdown_prefix),
                )
                else -> StackTextButton(
                    text = stringResource(id = R.string.pstk_resend_otp),
                    onClick = model::requestResendOtp,
                )
            }
        },
    ) {
        // This trailing lambda fills the scaffold's input slot, which sits between the title and
        // the button.
        PrimaryTextInputField(
            text = state.otp,
            onValueChange = model::onOtpChanged,
            label = stringResource(id = R.string.pstk_otp),
            placeholder = stringResource(id = R.string.pstk_otp_input_placeholder),
            modifier = Modifier.fillMaxWidth(),
            keyboardType = KeyboardType.Number,
        )
    }
}
