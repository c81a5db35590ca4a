/*
 * Renders the M-Pesa phone-number step: an instruction, a phone field, a Pay button and a button
 * to switch to Pay Bill. All form data comes in through MpesaNumberFormState and every user action
 * leaves through a callback, so the composable keeps only a focus requester and the keyboard
 * controller of its own. The public MpesaNumberFormUi passes its arguments unchanged to the
 * internal MpesaNumberForm, and the preview renders that form with sample state.
 */
package com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.numberform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.norbedor.android.core.api.models.MobileMoneyChannelOption
import com.norbedor.android.ui.R
import com.norbedor.android.ui.components.buttons.PrimaryButton
import com.norbedor.android.ui.components.buttons.SecondaryButton
import com.norbedor.android.ui.components.views.inputs.textfield.StackTextField
import com.norbedor.android.ui.theme.PaystackTheme

@Composable
internal fun MpesaNumberForm(
    state: MpesaNumberFormState,
    onPhoneNumberChange: (String) -> Unit,
    onPayClick: () -> Unit,
    onSwitchToPayBill: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This can be null when no software keyboard controller is available; the Pay handler uses a
    // safe call, so onPayClick still runs in that case.
    val keyboardController = LocalSoftwareKeyboardController.current
    // remember keeps one FocusRequester across recompositions; the instance the effect calls must
    // be the same one attached to the text field's modifier.
    val focusRequester = remember { FocusRequester() }

    // Focus the phone number field once when the form is first shown
    LaunchedEffect(Unit) {
        // The effect runs after the first composition, by which point the focusRequester modifier
        // on the text field below is already attached and the request can reach it.
        focusRequester.requestFocus()
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.pstk_mpesa_phone_number_instruction),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = PaystackTheme.dimensions.spacing.triple),
            style = PaystackTheme.typography.body.body16M,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.triple))

        // The field is fully controlled: it shows state.phoneNumber, so typed text appears only
        // once onPhoneNumberChange leads the caller to pass a new state.
        StackTextField(
            value = state.phoneNumber,
            onValueChange = onPhoneNumberChange,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            label = {
                Text(stringResource(R.string.pstk_phone_number_label))
            },
            placeholder = {
                Text(stringResource(R.string.pstk_phone_number_placeholder_ke))
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        )

        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))

        // The label formats state.amountText into the pay string. The button is enabled only while
        // state.isPhoneNumberValid is true and shows loading while state.isProcessing is true. The
        // click hides the keyboard first and then calls onPayClick.
        PrimaryButton(
            text = stringResource(
                R.string.pstk_component_pay_button_pay_amount,
                state.amountText,
            ),
            onClick = {
                keyboardController?.hide()
                onPayClick()
            },
            enabled = state.isPhoneNumberValid,
            isLoading = state.isProcessing,
        )

        // Unlike Pay, this action is gated neither on phone validity nor on isProcessing.
        SecondaryButton(
            text = stringResource(R.string.pstk_switch_to_mpesa_pay_bill),
            onClick = onSwitchToPayBill,
            modifier = Modifier.fillMaxWidth(),
            contentColor = PaystackTheme.colors.primaryColors.navy01,
        )
    }
}

/**
 * This is the public entry point; it adds no behaviour of its own beyond delegating to
 * MpesaNumberForm.
 */
@Composable
fun MpesaNumberFormUi(
    state: MpesaNumberFormState,
    onPhoneNumberChange: (String) -> Unit,
    onPayClick: () -> Unit,
    onSwitchToPayBill: () -> Unit,
    modifier: Modifier = Modifier,
) {
    MpesaNumberForm(
        state = state,
        onPhoneNumberChange = onPhoneNumberChange,
        onPayClick = onPayClick,
        onSwitchToPayBill = onSwitchToPayBill,
        modifier = modifier,
    )
}

@Preview
@Composable
private fun MpesaNumberFormPreview() {
    // A single sample channel option with isAvailable set to false; the fourth argument is passed
    // by position.
    val options = listOf(
        MobileMoneyChannelOption(
            channel = "mpesa",
            name = "M-Pesa",
            isAvailable = false,
            "",
        ),
    )
    PaystackTheme {
        Surface(color = Color.White) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The sample state sets the raw fields only: amountMinor, the currency, the
                // options, the selected channel and a phone number. Derived values such as
                // amountText and isPhoneNumberValid come from MpesaNumberFormState itself. The
                // no-op callbacks mean that typing and the buttons change nothing in the preview.
                MpesaNumberForm(
                    state = MpesaNumberFormState(
                        amountMinor = 90_000,
                        currencyCode = "KES",
                        mpesaOptions = options,
                        selectedChannel = "mpesa",
                        phoneNumber = "0712345678",
                    ),
                    onPhoneNumberChange = {},
                    onPayClick = {},
                    onSwitchToPayBill = {},
                )
            }
        }
    }
}
