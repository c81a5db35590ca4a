/*
 * Drives the browser-based 3DS step. A tap opens authUrl in another app, and the screen's
 * lifecycle tells the view model when the user comes back. Each ON_RESUME calls onReturnFromAuth,
 * which acts only after the page was opened. The charge check it starts flows through result to
 * onAuthenticationComplete. While the page is open, the title switches to the loading text and the
 * button shows progress and stays disabled.
 */
package com.norbedor.android.ui.paymentchannels.card.auth.redirect

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norbedor.android.ui.R
import com.norbedor.android.ui.models.Charge
import com.norbedor.android.ui.paymentchannels.card.CardViewModelsProviderFactory
import com.norbedor.android.ui.paymentchannels.card.auth.AuthFormScaffold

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
    // The observer is tied to the current lifecycle owner and removed on dispose, so a replaced
    // owner, or a screen that leaves composition, stops calling the view model.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) model.onReturnFromAuth()
        }
        // addObserver replays lifecycle events up to the current state, so an owner that is
        // already resumed sends ON_RESUME at once. That first call does nothing because authOpened
        // is still false.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    AuthFormScaffold(
        title = stringResource(
            id = if (authOpened) R.string.pstk_card_payment_3ds_auth_loading_title
            else R.string.pstk_card_payment_3ds_auth_start_title
        ),
        buttonText = stringResource(id = R.string.pstk_card_payment_3ds_btn_authenticate),
        onButtonClick = {
            runCatching {
                // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an Activity.
                // If no app can open the URL, the exception becomes a failure result instead of a
                // crash, and authOpened stays false.
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(authUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }.onSuccess { model.onAuthUrlOpened() }
                .onFailure { onAuthenticationComplete(Result.failure(it)) }
        },
        enabled = !authOpened,
        isLoading = authOpened,
        modifier = modifier,
        onCancel = onAction,
    )
}
