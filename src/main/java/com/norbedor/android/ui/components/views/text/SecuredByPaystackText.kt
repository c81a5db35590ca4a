/*
 * Shows the secured-payment badge drawable as a single image with a localized content description
 * for accessibility services, and passes the caller's modifier straight to the Image.
 */
package com.norbedor.android.ui.components.views.text

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norbedor.android.ui.R

@Composable
fun SecuredByPaystackText(
    modifier: Modifier = Modifier,
) {
    Image(
        modifier = modifier,
        painter = painterResource(R.drawable.pstk_secured_by_paystack),
        contentDescription = stringResource(R.string.pstk_component_content_description_payment_secured),
    )
}
