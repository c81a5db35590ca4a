/*
 * Lays out the shared frame of the card authentication steps as one centered column. Callers pass
 * their input field as the trailing lambda and any extra content as belowButton. The scaffold only
 * places these and forwards the button's enabled and loading flags; it holds no state of its own.
 */
package com.norbedor.android.ui.paymentchannels.card.auth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norbedor.android.ui.R
import com.norbedor.android.ui.components.buttons.PrimaryButton
import com.norbedor.android.ui.components.buttons.StackTextButton
import com.norbedor.android.ui.components.views.text.PaymentTitleText
import com.norbedor.android.ui.theme.PaystackTheme

/**
 * The card auth steps' layout: [title], then [input] if any, the primary button, [belowButton]
 * and, when [onCancel] is given, the cancel-transaction link.
 */
@Composable
internal fun AuthFormScaffold(
    title: String,
    buttonText: String,
    onButtonClick: () -> Unit,
    enabled: Boolean,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    onCancel: (() -> Unit)? = null,
    belowButton: @Composable () -> Unit = {},
    input: (@Composable () -> Unit)? = null,
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        PaymentTitleText(
            modifier = Modifier.padding(horizontal = PaystackTheme.dimensions.spacing.triple),
            text = title,
        )
        // A double-spacing gap separates the title from what follows, which is the input or, when
        // input is null, the button.
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))
        // The second gap is added only when there is an input, so input-less steps such as the
        // redirect prompt get a single gap above the button.
        if (input != null) {
            input()
            Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))
        }
        PrimaryButton(text = buttonText, onClick = onButtonClick, enabled = enabled, isLoading = isLoading)
        // belowButton defaults to an empty lambda and adds no spacing of its own, so a step that
        // supplies content also supplies its own spacer, as the OTP step does.
        belowButton()
        // The cancel link appears only when onCancel is non-null. The phone step passes none, so
        // it shows no cancel link.
        if (onCancel != null) {
            StackTextButton(
                text = stringResource(id = R.string.pstk_card_payment_cancel_transaction),
                onClick = onCancel,
                modifier = Modifier.fillMaxWidth().padding(PaystackTheme.dimensions.spacing.double),
            )
        }
    }
}
