package com.norbedor.android.ui.paymentchannels.card.auth.redirect

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norbedor.android.ui.R
import com.norbedor.android.ui.components.buttons.PrimaryButton
import com.norbedor.android.ui.components.buttons.StackTextButton
import com.norbedor.android.ui.components.views.text.PaymentTitleText
import com.norbedor.android.ui.models.Charge
import com.norbedor.android.ui.paymentchannels.card.CardViewModelsProviderFactory
import com.norbedor.android.ui.theme.PaystackTheme

/**
 * Opens the bank's 3DS page in the browser; when the user comes back, the charge check goes to
 * onAuthenticationComplete.
 */
@Composable
internal fun RedirectAuth(
    authUrl: String,
    factory: CardViewModelsProviderFactory,
    onAuthenticationComplete: (Result<Charge>) -> Unit,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
    model: RedirectAuthViewModel = viewModel(factory = factory),
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val authOpened by model.authOpened.collectAsState()
    val result by model.result.collectAsState()
    LaunchedEffect(result) {
        result?.let(onAuthenticationComplete)
    }
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) model.onReturnFromAuth()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        PaymentTitleText(
            modifier = Modifier.padding(horizontal = PaystackTheme.dimensions.spacing.triple),
            text = stringResource(
                id = if (authOpened) R.string.pstk_card_payment_3ds_auth_loading_title
                else R.string.pstk_card_payment_3ds_auth_start_title
            ),
        )
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))
        PrimaryButton(
            text = stringResource(id = R.string.pstk_card_payment_3ds_btn_authenticate),
            onClick = {
                runCatching {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(authUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }.onSuccess { model.onAuthUrlOpened() }
                    .onFailure { onAuthenticationComplete(Result.failure(it)) }
            },
            enabled = !authOpened,
            isLoading = authOpened,
        )
        StackTextButton(
            text = stringResource(id = R.string.pstk_card_payment_cancel_transaction),
            onClick = onAction,
            modifier = Modifier.fillMaxWidth().padding(PaystackTheme.dimensions.spacing.double),
        )
    }
}
