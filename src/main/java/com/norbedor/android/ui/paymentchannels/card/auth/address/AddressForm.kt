/*
 * Shows a billing-address form for a card charge, driven by AddressFormViewModel, whose state flow
 * supplies every field value and flag and whose result flow carries an outcome. When the country
 * code is first set or changes, the view model loads the region list for that country. Each field
 * edit and the region choice go straight back to a view-model setter, and the form redraws from
 * the updated state. While submitting, a crossfade swaps the form for a loading indicator, and any
 * non-null result is handed to onResult, while cancel goes directly to the caller.
 */
package com.norbedor.android.ui.paymentchannels.card.auth.address

import androidx.compose.animation.Crossfade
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
import com.norbedor.android.ui.models.Charge
import com.norbedor.android.ui.paymentchannels.card.CardViewModelsProviderFactory
import com.norbedor.android.ui.theme.PaystackTheme

/**
 * The default model is obtained through viewModel with the given factory and scoped to the current
 * ViewModelStoreOwner, so recompositions reuse the same instance, and callers may pass their own
 * model instead.
 */
@Composable
internal fun AddressForm(
    factory: CardViewModelsProviderFactory,
    countryCode: String,
    onResult: (Result<Charge>) -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
    model: AddressFormViewModel = viewModel(factory = factory),

) {
    // Both flows are collected as Compose state, so any emission recomposes the form, and the
    // result is nullable, with only a non-null value ever forwarded.
    val state by model.state.collectAsState()
    val resultState by model.result.collectAsState()
    // Keyed on countryCode, so the region list loads on first composition and again only when the
    // code changes, not on every recomposition.
    LaunchedEffect(countryCode) {
        model.loadStateList(countryCode)
    }

    // Keyed on the result value, so onResult runs once per distinct result; a null result does
    // nothing, and emitting a value equal to the previous one does not restart the effect.
    LaunchedEffect(resultState) {
        resultState?.let(onResult)
    }

    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        PaymentTitleText(
            text = stringResource(id = R.string.pstk_card_payment_address_title),
            modifier = Modifier.padding(horizontal = PaystackTheme.dimensions.spacing.triple)
        )

        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))

        // Crossfade animates between the two branches each time isSubmitting flips, replacing the
        // whole form with a spinner while it is true and restoring the form when it becomes false.
        Crossfade(targetState = state.isSubmitting, label = "AddressFormAnim") { isSubmitting ->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                if (isSubmitting) {
                    Spacer(modifier = Modifier.height(height = PaystackTheme.dimensions.spacing.triple))
                    LoadingIndicator(
                        modifier = Modifier.size(size = PaystackTheme.dimensions.spacing.quad),
                        color = PaystackTheme.colors.primaryColors.navy04,
                    )
                } else {
                    PrimaryTextInputField(
                        text = state.streetAddress,
                        onValueChange = model::setStreetAddress,
                        label = stringResource(id = R.string.pstk_card_payment_address_street_label),
                        placeholder = stringResource(id = R.string.pstk_card_payment_address_street_placeholder),
                        modifier = Modifier.fillMaxWidth()
                    )

                    Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))

                    // Input is capped at 10 characters and a numeric keyboard is requested, but
                    // whether the value counts as valid comes from state.isFormValid rather than
                    // from any check here.
                    PrimaryTextInputField(
                        text = state.zipCode,
                        onValueChange = model::setZipCode,
                        modifier = Modifier.fillMaxWidth(),
                        maxLength = 10,
                        label = stringResource(id = R.string.pstk_card_payment_address_zipcode_label),
                        placeholder = stringResource(id = R.string.pstk_card_payment_address_zipcode_placeholder),
                        keyboardType = KeyboardType.Number,
                    )

                    Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(
                            space = PaystackTheme.dimensions.spacing.double
                        )
                    ) {
                        // Options are the names of the loaded regions, so the menu has no entries
                        // until stateList is filled, and the index passed to setSelectedState
                        // refers to a position in that same list.
                        PrimaryDropDownMenu(
                            modifier = Modifier.weight(1F),
                            title = stringResource(id = R.string.pstk_card_payment_address_state_label),
                            selectedIndex = state.selectedStateIndex,
                            options = state.stateList.map { it.name },
                            onSelect = { model.setSelectedState(it) }
                        )

                        // Both row children use weight(1F), so they split the width left after the
                        // spacing evenly.
                        PrimaryTextInputField(
                            modifier = Modifier.weight(1F),
                            text = state.city,
                            onValueChange = model::setCity,
                            label = stringResource(id = R.string.pstk_card_payment_address_city_label),
                            placeholder = stringResource(id = R.string.pstk_card_payment_address_city_placeholder),
                        )
                    }

                    Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))

                    // Enabled only while state.isFormValid is true, so submit cannot be triggered
                    // from this button while the form is invalid.
                    PrimaryButton(
                        text = stringResource(id = R.string.pstk_component_pay_button_complete_payment),
                        onClick = model::submit,
                        enabled = state.isFormValid,
                        isLoading = state.isSubmitting
                    )

                    StackTextButton(
                        onClick = onCancel,
                        text = stringResource(id = R.string.pstk_card_payment_cancel_transaction),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(all = PaystackTheme.dimensions.spacing.double)
                    )
                }
            }
        }


    }
}
