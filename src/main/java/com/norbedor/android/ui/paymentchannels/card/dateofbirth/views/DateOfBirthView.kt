/*
 * Renders the date-of-birth step of card payment authorization, with all of its state held in
 * DateOfBirthViewModel. The composable collects the model's month list, selected month, day and
 * year text, button-enabled flag, submitting flag and result as Compose state. Every edit goes
 * back through the model's setters, so the view only reflects values the model has accepted. The
 * authorize button calls submitData; while the model reports it is submitting, the form is swapped
 * for a loading indicator, and when result becomes true the caller's onSuccess runs. Cancel goes
 * straight to the caller without touching the model.
 */
package com.norbedor.android.ui.paymentchannels.card.dateofbirth.views

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel

import com.norbedor.android.ui.R
import com.norbedor.android.ui.components.buttons.PrimaryButton
import com.norbedor.android.ui.components.buttons.StackTextButton
import com.norbedor.android.ui.components.progressbars.LoadingIndicator
import com.norbedor.android.ui.components.views.inputs.PrimaryDropDownMenu
import com.norbedor.android.ui.components.views.inputs.PrimaryTextInputField
import com.norbedor.android.ui.components.views.text.PaymentTitleText
import com.norbedor.android.ui.theme.PaystackTheme

/**
 * The model defaults to the ViewModel scoped to the nearest ViewModelStoreOwner, so the same
 * instance and its state survive recomposition; a caller may also pass its own instance.
 */
@Composable
internal fun DateOfBirthView(
    modifier: Modifier = Modifier,
    model: DateOfBirthViewModel = viewModel(),
    onSuccess: () -> Unit,
    onCancel: () -> Unit,
) {
    // State values.
    val monthList by model.monthList.collectAsState()
    // The dropdown shows whatever index the model holds, so a selection only sticks once
    // setSelectedMonthIndex updates this flow.
    val selectedMonthIndex by model.selectedMonthIndex.collectAsState()
    val dayText by model.dayText.collectAsState()
    val yearText by model.yearText.collectAsState()
    // Validation of month, day and year lives in the model; the view only reads the resulting flag
    // to enable or disable the authorize button.
    val authorizationButtonEnabled by model.isAuthorizationButtonEnabled.collectAsState()
    val isSubmitting by model.isSubmitting.collectAsState()
    val result by model.result.collectAsState()

    // Keying on result restarts the effect only when the value changes, so onSuccess runs once per
    // change to true rather than on every recomposition. If result is already true at first
    // composition, it fires immediately.
    LaunchedEffect(key1 = result) {
        if (result) {
            onSuccess()
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Title.
        PaymentTitleText(
            modifier = Modifier
                .padding(
                    horizontal = PaystackTheme.dimensions.spacing.double
                ),
            text = stringResource(id = R.string.pstk_date_of_birth_title)
        )

        // The lambda branches on showLoading, the state being animated, rather than on
        // isSubmitting, so the content fading out keeps drawing its own branch during the
        // transition.
        Crossfade(
            targetState = isSubmitting,
            label = "DateOfBirthAnim",
        ) { showLoading ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The loading branch replaces every input and both buttons, so no field can be
                // edited and submitData cannot be triggered again while a submission is in
                // progress.
                if (showLoading) {
                    Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.triple))
                    LoadingIndicator(
                        modifier = Modifier.size(PaystackTheme.dimensions.spacing.quad),
                        color = PaystackTheme.colors.primaryColors.navy04
                    )
                } else {
                    // Authorization logo.
                    Image(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                all = PaystackTheme.dimensions.spacing.double,
                            ),
                        alignment = Alignment.Center,
                        painter = painterResource(
                            id = R.drawable.pstk_dob_auth_logo
                        ),
                        contentDescription = stringResource(id = R.string.pstk_date_of_birth_auth_logo),
                    )

                    // Month.
                    PrimaryDropDownMenu(
                        modifier = Modifier.fillMaxWidth(),
                        selectedIndex = selectedMonthIndex,
                        options = monthList,
                        title = stringResource(id = R.string.pstk_date_of_birth_month_label),
                        onSelect = {
                            model.setSelectedMonthIndex(it)
                        },
                    )

                    Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))

                    // Each field gets weight(1f), so the day and year inputs split the row width
                    // equally after the double spacing between them.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(PaystackTheme.dimensions.spacing.double),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Day.
                        PrimaryTextInputField(
                            modifier = Modifier.weight(1f),
                            text = dayText,
                            label = stringResource(id = R.string.pstk_date_of_birth_day_label),
                            placeholder = stringResource(id = R.string.pstk_date_of_birth_day_placeholder),
                            onValueChange = model::setDay,
                            keyboardType = KeyboardType.Number,
                            maxLength = 2
                        )

                        // Year.
                        PrimaryTextInputField(
                            modifier = Modifier.weight(1f),
                            text = yearText,
                            label = stringResource(id = R.string.pstk_date_of_birth_year_label),
                            placeholder = stringResource(id = R.string.pstk_date_of_birth_year_placeholder),
                            onValueChange = model::setBirthYear,
                            keyboardType = KeyboardType.Number,
                            maxLength = 4
                        )
                    }

                    // This spacer separates the day and year row from the authorize button.
                    Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))

                    // Proceed button.
                    PrimaryButton(
                        text = stringResource(id = R.string.pstk_card_payment_authorize_payment),
                        onClick = model::submitData,
                        enabled = authorizationButtonEnabled,
                    )

                    // Cancel button.
                    StackTextButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(PaystackTheme.dimensions.spacing.double),
                        text = stringResource(id = R.string.pstk_card_payment_cancel_transaction),
                        onClick = onCancel,
                    )
                }
            }
        }
    }
}
