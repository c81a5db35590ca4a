/*
 * Card entry fields built on StackTextField. Each field strips non-digits and caps the length
 * before passing text to the caller, and formats only visually, so the caller's state always holds
 * plain digits. The number field picks its grouping and logo from the scheme detected in the
 * current digits. Number and expiry show an error only once they are full length and the caller
 * reports them invalid; the CVV field is masked and never shows an error.
 */
package com.norbedor.android.ui.components.views.inputs

import androidx.compose.foundation.Image
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.norbedor.android.ui.R
import com.norbedor.android.ui.components.views.inputs.textfield.StackTextField
import com.norbedor.android.ui.components.views.inputs.validators.CardExpirationDateFormatter
import com.norbedor.android.ui.components.views.inputs.validators.CardNumberFormatter
import com.norbedor.android.ui.components.views.inputs.validators.CardValidationUtils

/**
 * One shared number keyboard; the filter in each onValueChange still removes any non-digit that
 * gets in, such as pasted spaces or slashes.
 */
private val digitsKeyboard = KeyboardOptions(keyboardType = KeyboardType.Number)

/** Card number grouped by its scheme, with the scheme's logo; digits only, up to [maxLength]. */
@Composable
fun CardNumberInputField(
    value: String,
    maxLength: Int,
    onValueChange: (String) -> Unit,
    isValid: Boolean,
    modifier: Modifier = Modifier,
) {
    // Re-detected from the current digits on each recomposition, so logo and grouping change as
    // the first digits are typed.
    val cardType = CardValidationUtils.checkCardScheme(value)
    // Error shows only once the length reaches maxLength, so a partly typed number is not flagged;
    // e.g. with maxLength 16, 15 digits show no error even if isValid is false.
    val isError = !isValid && value.length >= maxLength
    // Pasting "4111 1111-1111 1111 99" with maxLength 16 passes "4111111111111111" to the caller:
    // non-digits go first, then the extra digits are cut.
    StackTextField(
        value = value,
        onValueChange = { onValueChange(it.filter(Char::isDigit).take(maxLength)) },
        modifier = modifier,
        isError = isError,
        label = { Text(stringResource(R.string.pstk_card_payment_card_number_label)) },
        placeholder = { Text(stringResource(R.string.pstk_card_payment_card_number_placeholder)) },
        trailingIcon = { Image(painterResource(cardType.logoRes), stringResource(cardType.nameRes)) },
        supportingText = if (isError) {
            { Text(stringResource(R.string.pstk_card_payment_card_number_error)) }
        } else null,
        visualTransformation = { CardNumberFormatter.formatCardNumberByType(cardType, it) },
        keyboardOptions = digitsKeyboard,
        singleLine = true,
    )
}

/** Expiry typed as MMYY digits and shown as MM/YY. */
@Composable
fun CardExpiryInputField(
    modifier: Modifier = Modifier,
    value: String,
    isValid: Boolean,
    onValueChange: (String) -> Unit,
) {
    // The error appears only at four digits, e.g. "12" never shows one while "1299" does if
    // isValid is false.
    val isError = !isValid && value.length == 4
    // Typing or pasting "12/29" is filtered to "1229"; the slash exists only in the visual
    // transformation.
    StackTextField(
        value = value,
        onValueChange = { onValueChange(it.filter(Char::isDigit).take(4)) },
        modifier = modifier,
        isError = isError,
        label = { Text(stringResource(R.string.pstk_card_payment_card_expiry_label)) },
        placeholder = { Text(stringResource(R.string.pstk_card_payment_card_expiry_placeholder)) },
        supportingText = if (isError) {
            { Text(stringResource(R.string.pstk_card_payment_card_expiry_error)) }
        } else null,
        visualTransformation = { CardExpirationDateFormatter.transformExpiryDate(it) },
        keyboardOptions = digitsKeyboard,
        singleLine = true,
    )
}

/** CVV digits, masked, up to [maxLength]. */
@Composable
fun CVVInputField(
    modifier: Modifier = Modifier,
    value: String,
    maxLength: Int,
    onValueChange: (String) -> Unit,
) {
    // Input is filtered and capped at maxLength like the number field; masking applies only once
    // there is at least one digit.
    StackTextField(
        value = value,
        onValueChange = { onValueChange(it.filter(Char::isDigit).take(maxLength)) },
        modifier = modifier,
        label = { Text(stringResource(R.string.pstk_card_payment_card_cvv_label)) },
        placeholder = { Text(stringResource(R.string.pstk_card_payment_card_cvv_placeholder)) },
        visualTransformation = if (value.isEmpty()) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = digitsKeyboard,
        singleLine = true,
    )
}
