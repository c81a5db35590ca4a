/*
 * Renders the payment sheet from the view model's three state flows. The sheet body follows the
 * loading, channel menu, channel or success state, and the whole sheet hides as soon as any result
 * is set. A cancel dialog is drawn above it while the view model asks for one. The close button
 * and Back both go to requestCancel. On success, a timed effect tells the view model that the
 * success screen has been shown, which lets it set the completed result.
 */
package com.norbedor.android.ui.paymentsheet

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norbedor.android.core.api.models.PaymentChannel
import com.norbedor.android.ui.R
import com.norbedor.android.ui.components.LoadingScreen
import com.norbedor.android.ui.components.bottomsheet.BottomSheetActions
import com.norbedor.android.ui.components.bottomsheet.ChargeServiceBottomSheet
import com.norbedor.android.ui.components.bottomsheet.ModalBottomSheetViewState
import com.norbedor.android.ui.components.success.PaymentSuccessful
import com.norbedor.android.ui.components.views.dialog.PaymentDialog
import com.norbedor.android.ui.components.views.text.PaymentTitleText
import com.norbedor.android.ui.components.views.text.SecuredByPaystackText
import com.norbedor.android.ui.models.PaymentChannelMenuItem
import com.norbedor.android.ui.paymentchannels.card.CardPaymentUi
import com.norbedor.android.ui.paymentchannels.mobilemoney.MobileMoneyViewModelProviderFactory
import com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.MpesaScreen
import com.norbedor.android.ui.theme.PaystackTheme
import kotlinx.coroutines.delay

/** How long the success screen shows before the sheet finishes. */
internal const val SUCCESS_SCREEN_MS = 2_000L

@Composable
internal fun PaymentSheetScreen(viewModel: PaymentSheetViewModel) {
    val state by viewModel.state.collectAsState()
    val result by viewModel.result.collectAsState()
    val showCancelDialog by viewModel.showCancelDialog.collectAsState()
    // Any result hides the sheet, whether it is completed, failed or cancelled; the activity
    // finishes on that same result.
    val action = if (result == null) BottomSheetActions.SHOW else BottomSheetActions.HIDE

    ChargeServiceBottomSheet(viewState = ModalBottomSheetViewState(bottomSheetAction = action)) {
        // Back inside the sheet does what the close button does, so both paths share the dialog
        // and the shortcut taken after success.
        BackHandler(onBack = viewModel::requestCancel)
        Column(modifier = Modifier.fillMaxSize()) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The weighted spacer takes the free width, which pushes the close button to the
                // right end of the row.
                Spacer(modifier = Modifier.weight(1f))
                IconButton(onClick = viewModel::requestCancel) {
                    Image(painterResource(R.drawable.pstk_ic_close), stringResource(R.string.pstk_close_icon))
                }
            }
            // weight(1f) gives the content the height left over after the header row and footer,
            // which keeps the footer at the bottom.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                SheetContent(state, viewModel)
            }
            SecuredByPaystackText(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(PaystackTheme.dimensions.spacing.double),
            )
        }
    }

    // The dialog is drawn outside the bottom sheet, so it sits on top of it. Button one closes the
    // dialog and the payment goes on. Button two confirms the cancel.
    if (showCancelDialog) {
        PaymentDialog(
            message = stringResource(R.string.pstk_payment_cancel_title),
            buttonOneLabel = stringResource(R.string.pstk_payment_cancel_no),
            buttonTwoLabel = stringResource(R.string.pstk_payment_cancel_abort),
            onButtonOne = viewModel::dismissCancel,
            onButtonTwo = viewModel::confirmCancel,
        )
    }
}

@Composable
private fun SheetContent(state: PaymentSheetState, viewModel: PaymentSheetViewModel) {
    when (state) {
        PaymentSheetState.Loading -> LoadingScreen(message = "")

        is PaymentSheetState.ChannelMenu -> ChannelMenu(state.items, viewModel::selectChannel)

        is PaymentSheetState.Channel -> when (state.item.channel) {
            // Errors a channel reports go to onError, which sets a failed result and so ends the
            // sheet.
            PaymentChannel.CARD -> CardPaymentUi(
                accessData = state.accessCodeData,
                onPaymentComplete = viewModel::onPaymentComplete,
                onError = viewModel::onError,
            )

            PaymentChannel.MOBILE_MONEY -> {
                val context = LocalContext.current
                // Keyed on the Channel state, so recompositions reuse one factory; a new factory
                // is built only when the state object changes.
                val factory = remember(state) {
                    MobileMoneyViewModelProviderFactory(
                        context,
                        state.accessCodeData,
                        state.item.key,
                        viewModel::onPaymentComplete,
                        viewModel::onError,
                    )
                }
                // Mobile money always shows the M-Pesa screen, and the factory receives the menu
                // item's key.
                MpesaScreen(viewModelFactory = factory)
            }

            // An unknown channel leaves the content box empty, but the header's close button and
            // Back still work.
            PaymentChannel.UNKNOWN -> Unit
        }

        is PaymentSheetState.Success -> {
            PaymentSuccessful(
                amount = state.accessCodeData.amount,
                currency = state.accessCodeData.currency,
                merchantName = state.accessCodeData.merchantName,
            )
            // Keyed on the Success state, so the delay starts once per success. After 2_000 ms,
            // onSuccessShown sets the completed result. If this content leaves composition
            // earlier, the effect is cancelled and that call does not happen here.
            LaunchedEffect(state) {
                delay(SUCCESS_SCREEN_MS)
                viewModel.onSuccessShown()
            }
        }
    }
}

@Composable
private fun ChannelMenu(items: List<PaymentChannelMenuItem>, onSelect: (PaymentChannelMenuItem) -> Unit) {
    val spacing = PaystackTheme.dimensions.spacing
    Column(
        modifier = Modifier.padding(horizontal = spacing.double),
        verticalArrangement = Arrangement.spacedBy(spacing.double),
    ) {
        PaymentTitleText(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.pstk_choose_payment_method_title),
        )
        items.forEach { item ->
            Surface(
                modifier = Modifier.fillMaxWidth().clickable { onSelect(item) },
                shape = RoundedCornerShape(PaystackTheme.dimensions.borderRadius.large),
                border = BorderStroke(PaystackTheme.dimensions.spacing.quarter / 2, PaystackTheme.colors.primaryColors.navy05),
            ) {
                Row(modifier = Modifier.padding(spacing.double), verticalAlignment = Alignment.CenterVertically) {
                    // The icon has no content description because the text beside it describes the
                    // item.
                    Image(painterResource(item.icon), contentDescription = null)
                    // The spacer's start padding becomes the gap between icon and text, 8.dp with
                    // the default single spacing.
                    Spacer(modifier = Modifier.padding(start = spacing.single))
                    Text(text = item.description, style = PaystackTheme.typography.body.body16M)
                }
            }
        }
    }
}
