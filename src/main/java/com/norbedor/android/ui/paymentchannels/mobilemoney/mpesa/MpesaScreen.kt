/*
 * Renders the M-Pesa payment flow by choosing one sub-screen for each payment state held in an
 * MpesaViewModel. The function gets that view model from the enclosing ViewModelStoreOwner using
 * the supplied factory, then collects four state streams from it. The payment state decides which
 * sub-screen is composed. The number-form state and the two copy-icon flags feed only the number
 * form and the offline-details screen. Each user action on a sub-screen is passed back as a
 * view-model method reference, so when the view model changes the payment state, this function
 * recomposes with the next screen.
 */
package com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import com.norbedor.android.ui.R
import com.norbedor.android.ui.components.LoadingScreen
import com.norbedor.android.ui.paymentchannels.mobilemoney.MobileMoneyViewModelProviderFactory
import com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.inprogress.MpesaProgressUi
import com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.numberform.MpesaNumberFormState
import com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.numberform.MpesaNumberFormUi
import com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.offline.MpesaOfflineUi
import com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.offline.PayWithLipaSteps
import com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.paymenterror.MpesaOfflineErrorUi
import com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.paymenterror.MpesaPaymentErrorUi
import com.norbedor.android.ui.theme.PaystackTheme

/**
 * A LocalViewModelStoreOwner must be in scope, otherwise requireNotNull throws
 * IllegalArgumentException with the message below before anything is drawn.
 */
@Composable
internal fun MpesaScreen(
    viewModelFactory: MobileMoneyViewModelProviderFactory,
    modifier: Modifier = Modifier
) {
    /*
    Creating the composable MpesaViewModel here gives access to
    all nested composables of the MpesaScreen
     */
    val parentViewModelStoreOwner = requireNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Reuses the parent owner's default creation extras when it offers them, so the factory sees
    // the same creation context the owner gives its own view models; any other owner leads to an
    // empty set of extras.
    val creationExtras =
        if (parentViewModelStoreOwner is HasDefaultViewModelProviderFactory) parentViewModelStoreOwner.defaultViewModelCreationExtras
        else CreationExtras.Empty
    // The view model is looked up by class in the parent's store, so recompositions return the
    // same instance and the factory runs only while the store holds none yet.
    val viewModel = viewModel<MpesaViewModel>(
        viewModelStoreOwner = parentViewModelStoreOwner,
        factory = viewModelFactory,
        extras = creationExtras
    )

    // collectAsState starts from the flow's current value, so the first frame already has a state,
    // and each later emission recomposes this function; all four flows stay collected whatever
    // branch is shown.
    val paymentState by viewModel.mpesaPaymentsState.collectAsState()
    val numberFormState by viewModel.numberFormUiState.collectAsState()
    val showCopyPaybillNumberIcon by viewModel.showPaybillNumberCopyIcon.collectAsState()
    val showCopyAccountNumberIcon by viewModel.showAccountNumberCopyIcon.collectAsState()

    // Nested composables that call viewModel() without an explicit owner resolve it against the
    // flow-level owner exposed by the view model, not against the parent store used above.
    CompositionLocalProvider(value = LocalViewModelStoreOwner provides viewModel.mpesaFlowViewModelStoreOwner) {
        // Copying the delegated property into a local val lets each branch smart-cast it and read
        // that state's fields. Only the number form, offline details and Lipa steps branches add
        // horizontal padding, and a Loading state without a message shows an empty string.
        when (val state = paymentState) {
            is MpesaPaymentState.EnterNumber -> MpesaNumberFormUi(
                state = numberFormState,
                onPhoneNumberChange = viewModel::onPhoneNumberChanged,
                onPayClick = viewModel::payOnline,
                onSwitchToPayBill = viewModel::payOffline,
                modifier = modifier.padding(horizontal = PaystackTheme.dimensions.spacing.double)
            )

            is MpesaPaymentState.ShowOfflineDetails -> MpesaOfflineUi(
                amount = state.amount,
                businessNumber = state.paybillNumber,
                accountNumber = state.accountNumber,
                showBusinessCopy = showCopyPaybillNumberIcon,
                showAccountCopy = showCopyAccountNumberIcon,
                onLipaInstructionClick = viewModel::showPayWithLipaSteps,
                onCompletedPaymentClick = viewModel::checkOfflinePaymentStatus,
                onSwitchToMpesaExpressClick = viewModel::switchToOnline,
                onBusinessNumberCopied = viewModel::startCopyPaybillNumberCountdownTimer,
                onAccountNumberCopied = viewModel::startCopyAccountNumberCountdownTimer,
                modifier = modifier.padding(horizontal = PaystackTheme.dimensions.spacing.double)
            )

            is MpesaPaymentState.InProgress -> MpesaProgressUi(
                state.phoneNumber,
                state.instruction,
                state.timeLeftMs,
                state.requeryDelayMs,
                modifier
            )

            is MpesaPaymentState.VerifyingPayment -> LoadingScreen(
                modifier,
                stringResource(R.string.pstk_checking_transaction_status)
            )

            is MpesaPaymentState.Error -> MpesaPaymentErrorUi(
                message = state.message,
                onPayBillClick = viewModel::payOffline,
                onRetrySameNumberClick = viewModel::retrySameNumber,
                onTryAnotherNumberClick = viewModel::switchToOnline,
                modifier = modifier
            )

            is MpesaPaymentState.OfflineError -> MpesaOfflineErrorUi(
                message = state.message,
                showCompletedPaymentButton = state.isStatusRequery,
                onCompletedPaymentClick = viewModel::checkOfflinePaymentStatus,
                onSwitchToMpesaExpressClick = viewModel::switchToOnline,
                onRetryOfflineClick = viewModel::retryPayOffline,
                modifier = modifier
            )

            is MpesaPaymentState.Loading -> LoadingScreen(
                modifier = modifier,
                message = state.message.orEmpty()
            )

            is MpesaPaymentState.ShowPayWithLipaSteps -> PayWithLipaSteps(
                backToWaiting = viewModel::showOfflineDetails,
                modifier = modifier
                    .padding(horizontal = PaystackTheme.dimensions.spacing.double)
            )
        }
    }

}
