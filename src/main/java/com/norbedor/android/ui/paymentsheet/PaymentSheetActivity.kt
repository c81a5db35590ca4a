/*
 * Reads the access code from the launching intent and ends at once with a failed result when the
 * code is missing or blank. Otherwise it shows the sheet's Compose screen over a view model built
 * from that code. The activity waits for the view model's first non-null result, puts it in the
 * result bundle and finishes, and Back is sent to the view model's cancel request.
 */
package com.norbedor.android.ui.paymentsheet

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.norbedor.android.ui.data.dataComponent
import com.norbedor.android.ui.theme.PaystackTheme
import com.norbedor.android.ui.utilities.utilitiesComponent
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The payment sheet: started by [PaymentSheetResultContract] with the transaction's access code,
 * it finishes with a [PaymentSheetResultContract.Result].
 */
class PaymentSheetActivity : ComponentActivity() {

    /**
     * Lazy, so the intent is first read in onCreate and then reused by the view model factory.
     */
    private val accessCode: String? by lazy {
        intent.getStringExtra(PaymentSheetResultContract.EXTRA_ACCESS_CODE)
    }

    /**
     * The view model is first touched after the blank check in onCreate, so the code passed here
     * is never blank.
     */
    private val viewModel: PaymentSheetViewModel by viewModels {
        viewModelFactory {
            initializer {
                PaymentSheetViewModel(
                    accessCode.orEmpty(),
                    dataComponent().transactionRepository,
                    utilitiesComponent().stringProvider,
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (accessCode.isNullOrBlank()) {
            finishWith(PaymentSheetResult.Failed(IllegalArgumentException("No access code given"), null))
            return
        }
        // This callback replaces Back's default finish, so Back opens the cancel flow instead of
        // closing the sheet.
        onBackPressedDispatcher.addCallback(this) { viewModel.requestCancel() }
        // first() suspends until the view model sets a result and then returns once, so the
        // activity finishes a single time.
        lifecycleScope.launch { finishWith(viewModel.result.filterNotNull().first()) }
        setContent {
            PaystackTheme {
                PaymentSheetScreen(viewModel)
            }
        }
    }

    private fun finishWith(result: PaymentSheetResult) {
        // RESULT_OK goes with every outcome, including failure and cancellation; the bundle tells
        // which one happened.
        setResult(RESULT_OK, Intent().putExtras(PaymentSheetResultContract.Result(result).toBundle()))
        finish()
    }
}
