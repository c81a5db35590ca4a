/*
 * Runs the card payment flow in Compose. CardPaymentUi builds one factory from the access data and
 * the two callbacks, gets a CardPaymentViewModel from the current ViewModelStoreOwner, and
 * collects its state. CardPaymentFlow then shows one screen per CardPaymentsState. Each screen's
 * result goes back to the payment view model through processCardChargeResponse, process3dsResponse
 * or restartCardPayment. Screens nested below get their view models from
 * cardFlowViewModelStoreOwner through the same factory, not from the outer owner.
 */
package com.norbedor.android.ui.paymentchannels.card

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norbedor.android.core.api.models.AccessCodeData
import com.norbedor.android.ui.R
import com.norbedor.android.ui.components.LoadingScreen
import com.norbedor.android.ui.models.Charge
import com.norbedor.android.ui.paymentchannels.card.auth.address.AddressForm
import com.norbedor.android.ui.paymentchannels.card.auth.otp.OtpAuthForm
import com.norbedor.android.ui.paymentchannels.card.auth.phone.PhoneNumberAuthForm
import com.norbedor.android.ui.paymentchannels.card.auth.pin.PinForm
import com.norbedor.android.ui.paymentchannels.card.auth.redirect.RedirectAuth
import com.norbedor.android.ui.paymentchannels.card.cardform.views.CardDetails
import com.norbedor.android.ui.paymentchannels.card.dateofbirth.views.DateOfBirthView
import com.norbedor.android.ui.paymentchannels.card.dateofbirth.views.DateOfBirthViewModel

/**
 * The factory is used only when the store has no CardPaymentViewModel yet. So onPaymentComplete
 * and onError reach the view model only as they were at its first creation, and later
 * recompositions keep the existing instance.
 */
@Composable
fun CardPaymentUi(
    accessData: AccessCodeData,
    modifier: Modifier = Modifier,
    onPaymentComplete: (Charge) -> Unit,
    onError: (Throwable) -> Unit,
) {
    val context: Context = LocalContext.current
    // A new factory is built on every recomposition. Only view models created after that point see
    // its values, so changes to accessData or the callbacks don't reach view models that already
    // exist.
    val factory: CardViewModelsProviderFactory =
        CardViewModelsProviderFactory(
            context,
            accessData,
            onPaymentComplete,
            onError,
        )

    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    // The owner's default extras are used when it supplies them; any other owner, null included,
    // gets CreationExtras.Empty.
    val creationExtras =
        if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }

    // This runs after the type check, so a missing owner has already produced Empty extras. Here
    // it throws IllegalStateException instead, and the owner is smart-cast to non-null for the
    // call below.
    checkNotNull(viewModelStoreOwner) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
    // Keyed by class in the owner's store, so the same instance survives recomposition for as long
    // as that owner lives.
    val viewModel: CardPaymentViewModel =
        viewModel(
            modelClass = CardPaymentViewModel::class,
            viewModelStoreOwner = viewModelStoreOwner,
            factory = factory,
            extras = creationExtras,
        )
    // collectAsState is called without an initial value, which means cardPaymentsState is a
    // StateFlow. Each new value it emits recomposes the flow below.
    val cardPaymentsState by viewModel.cardPaymentsState.collectAsState()
    // Card flow screens get their view models from the payment view model's own store
    CompositionLocalProvider(
        LocalViewModelStoreOwner provides viewModel.cardFlowViewModelStoreOwner,
    ) {
        // isTestTransaction is passed through only to decide whether the error screen offers a
        // retry with test details.
        CardPaymentFlow(
            factory = factory,
            state = cardPaymentsState,
            isTestTransaction = accessData.isTestTransaction,
            onSubmit = viewModel::processCardChargeResponse,
            onRedirectResult = viewModel::process3dsResponse,
            onAction = viewModel::restartCardPayment,
            modifier = modifier,
        )
    }
}

/**
 * Chooses the screen for the current state. Most screens report through onSubmit, only the
 * redirect screen uses onRedirectResult, and onAction restarts the payment.
 */
@Composable
private fun CardPaymentFlow(
    factory: CardViewModelsProviderFactory,
    state: CardPaymentsState,
    isTestTransaction: Boolean,
    onSubmit: (Result<Charge>) -> Unit,
    onRedirectResult: (Result<Charge>) -> Unit,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The branches read the lambda's it, not state. During a transition the outgoing content keeps
    // drawing the state it was created for.
    AnimatedContent(targetState = state, label = "CardPaymentHostAnim") {
        when (it) {
            is CardPaymentsState.CardDetails -> {
                CardDetails(
                    factory = factory,
                    modifier = modifier,
                    onPaymentComplete = onSubmit,
                )
            }

            is CardPaymentsState.CardPin -> {
                PinForm(
                    factory = factory,
                    modifier = modifier,
                    onSubmit = onSubmit,
                    onAction = onAction,
                )
            }

            is CardPaymentsState.DateOfBirthAuthentication -> {
                // This view model is resolved here from the cardFlowViewModelStoreOwner provided
                // above, using the factory's DateOfBirthViewModel branch.
                val model: DateOfBirthViewModel = viewModel(factory = factory)
                // On success, model.charge is forwarded only when it is non-null. If it is null,
                // nothing is submitted and the state does not change.
                DateOfBirthView(
                    modifier = modifier,
                    model = model,
                    onSuccess = { model.charge?.let(onSubmit) },
                    onCancel = onAction,
                )
            }

            is CardPaymentsState.AddressAuthentication -> {
                AddressForm(
                    factory = factory,
                    countryCode = it.countryCode,
                    onResult = onSubmit,
                    onCancel = onAction,
                    modifier = modifier,
                )
            }

            // This branch and Pending match by equality, not by type, so they match only that
            // single state value.
            CardPaymentsState.PhoneNumberAuth -> {
                PhoneNumberAuthForm(
                    factory = factory,
                    modifier = modifier,
                    onSubmit = onSubmit,
                )
            }

            is CardPaymentsState.Error -> {
                // The retry-with-test-details option is enabled only when the access data marks a
                // test transaction.
                CardPaymentError(
                    message = it.message,
                    retryWithTestDetails = isTestTransaction,
                    onClick = onAction,
                    modifier = modifier,
                )
            }

            is CardPaymentsState.OtpAuth -> {
                // A null instruction from the state falls back to the bundled OTP instruction
                // string.
                OtpAuthForm(
                    instructions = it.instruction ?: stringResource(R.string.pstk_otp_instruction),
                    factory = factory,
                    onSubmit = onSubmit,
                    onAction = onAction,
                    modifier = modifier,
                )
            }

            is CardPaymentsState.RedirectAuth -> {
                // The 3DS redirect result goes to process3dsResponse, not to the charge-response
                // handler the other screens use.
                RedirectAuth(
                    authUrl = it.authUrl,
                    factory = factory,
                    onAuthenticationComplete = onRedirectResult,
                    onAction = onAction,
                    modifier = modifier,
                )
            }

            CardPaymentsState.Pending -> {
                // This screen has no callbacks, so it stays until the view model emits a different
                // state.
                LoadingScreen(
                    modifier = modifier,
                    message = stringResource(id = R.string.pstk_checking_transaction_status),
                )
            }
        }
    }
}
