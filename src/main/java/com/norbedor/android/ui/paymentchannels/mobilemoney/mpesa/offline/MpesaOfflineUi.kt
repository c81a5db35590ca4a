/*
 * Renders the offline M-Pesa paybill screen: an instruction, a tappable Lipa na M-Pesa hint, a
 * card with the amount, business number and account number, and two action buttons. MpesaOfflineUi
 * holds the clipboard and passes copy lambdas down to MpesaPaybillDetails, which calls them with
 * the value shown in the row. The lambda writes that value to the clipboard, then reports it
 * through the matching copied callback. Whether a row shows its copy icon or the copied
 * confirmation depends only on the showBusinessCopy and showAccountCopy flags. This code never
 * changes those flags, so the caller must set a flag to false after the copied callback if the
 * confirmation should appear.
 */
package com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.offline

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import com.norbedor.android.ui.R
import com.norbedor.android.ui.components.buttons.PrimaryButton
import com.norbedor.android.ui.components.buttons.SecondaryButton
import com.norbedor.android.ui.theme.PaystackTheme

/**
 * Holds no state of its own: every displayed value and both copy flags come in as parameters, and
 * every user action goes out through a callback. The modifier parameter is applied only to the
 * outer column, so the caller controls the screen's outer size and padding.
 */
@Composable
fun MpesaOfflineUi(
    amount: String,
    businessNumber: String,
    accountNumber: String,
    showBusinessCopy: Boolean,
    showAccountCopy: Boolean,
    onLipaInstructionClick: () -> Unit,
    onCompletedPaymentClick: () -> Unit,
    onSwitchToMpesaExpressClick: () -> Unit,
    onBusinessNumberCopied: () -> Unit,
    onAccountNumberCopied: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Read from the composition local during composition, and captured by both copy lambdas below,
    // so both write to the same clipboard.
    val clipboard = LocalClipboardManager.current

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Instruction
        Text(
            text = stringResource(id = R.string.pstk_mpesa_offline_instruction),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = PaystackTheme.dimensions.spacing.triple),
            style = PaystackTheme.typography.body.body16M,
            textAlign = TextAlign.Center
        )
        // Single spacing between the main instruction and the hint, triple before the card, so the
        // hint reads as part of the instruction.
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.single))
        // Lipa na mpesa instruction
        val lipaInstructionInteractionSource = MutableInteractionSource()
        // The hint text itself is the click target, and fillMaxWidth makes the whole padded row
        // tappable, not just the glyphs. With indication set to null, a tap shows no ripple or
        // pressed state and only runs the callback.
        Text(
            text = stringResource(id = R.string.pstk_mpesa_offline_with_lipa_instruction),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = PaystackTheme.dimensions.spacing.triple)
                .clickable(
                    interactionSource = lipaInstructionInteractionSource,
                    indication = null
                ) {
                    onLipaInstructionClick()
                },
            style = PaystackTheme.typography.body.body14M,
            textAlign = TextAlign.Center,
            color = PaystackTheme.colors.feedbackColors.information02
        )
        // The card gets copy lambdas that wrap the tapped value in an AnnotatedString and write it
        // to the clipboard before calling the matching copied callback. Because of this order, the
        // caller is notified only after the text is on the clipboard.
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.triple))
        // Payment Details
        MpesaPaybillDetails(
            amount = amount,
            businessNumber = businessNumber,
            accountNumber = accountNumber,
            showBusinessCopy = showBusinessCopy,
            showAccountCopy = showAccountCopy,
            onCopyBusinessNumber = {
                val clip = AnnotatedString(it)
                clipboard.setText(clip)
                onBusinessNumberCopied()
            },
            onCopyAccountNumber = {
                val clip = AnnotatedString(it)
                clipboard.setText(clip)
                onAccountNumberCopied()
            }
        )
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.triple))
        // Completed Payment Button
        PrimaryButton(
            text = stringResource(id = R.string.pstk_mpesa_offline_completed_payment_button_text),
            onClick = onCompletedPaymentClick
        )
        // Only the secondary button is given fillMaxWidth here; the primary button gets no
        // modifier from this call, so its width is whatever PrimaryButton uses by default.
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.single))
        // Switch to Mpesa Express Button
        SecondaryButton(
            text = stringResource(id = R.string.pstk_switch_to_mpesa_express),
            contentColor = PaystackTheme.colors.primaryColors.navy01,
            onClick = onSwitchToMpesaExpressClick,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Draws a rounded card with three label/value rows: amount, business number and account number.
 * The two number rows also have a trailing area that shows either a copy icon or the copied
 * confirmation. Each copy callback gets the same string the row displays. For example, tapping the
 * icon beside a business number of "123456" calls onCopyBusinessNumber("123456"). The card only
 * reports the tap and does no clipboard work itself.
 */
@Composable
fun MpesaPaybillDetails(
    amount: String,
    businessNumber: String,
    accountNumber: String,
    showBusinessCopy: Boolean,
    showAccountCopy: Boolean,
    onCopyBusinessNumber: (String) -> Unit,
    onCopyAccountNumber: (String) -> Unit
) {
    // The card fills the parent's width and uses the Large shape; the inner padding is applied to
    // the column inside it, so the card's colour reaches its edges.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = ShapeDefaults.Large,
        color = PaystackTheme.colors.primaryColors.navy06
    ) {
        Column(
            modifier = Modifier
                .padding(
                    horizontal = PaystackTheme.dimensions.spacing.double,
                    vertical = PaystackTheme.dimensions.spacing.triple
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Amount
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The amount row has just one column and no trailing area, so the amount gets no
                // copy action.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(id = R.string.pstk_mpesa_offline_amount_label),
                        style = PaystackTheme.typography.body.body12R,
                        color = PaystackTheme.colors.primaryColors.navy02
                    )
                    Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.half))
                    Text(
                        text = amount,
                        style = PaystackTheme.typography.body.body14M,
                        color = PaystackTheme.colors.primaryColors.navy01
                    )
                }
            }
            Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))
            // Business Number
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(id = R.string.pstk_paybill_business_number),
                        style = PaystackTheme.typography.body.body12R,
                        color = PaystackTheme.colors.primaryColors.navy02
                    )
                    Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.half))
                    Text(
                        text = businessNumber,
                        style = PaystackTheme.typography.body.body14M,
                        color = PaystackTheme.colors.primaryColors.navy01
                    )
                }
                // weight(1f) gives this column all the width left after the label column, and End
                // alignment pushes the icon or message to the card's right edge. Without the
                // weight, the trailing content would sit directly after the number.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    // Exactly one of the two appears: the icon when the flag is true, the
                    // confirmation text in the same place when it is false.
                    if (showBusinessCopy) {
                        // Passes the businessNumber value of the current composition, so the
                        // copied text always matches what is on screen at the time of the tap.
                        IconButton(onClick = { onCopyBusinessNumber(businessNumber) }) {
                            Icon(
                                painter = painterResource(id = R.drawable.pstk_ic_copy),
                                contentDescription = stringResource(id = R.string.pstk_icon_copy),
                                tint = PaystackTheme.colors.primaryColors.navy01
                            )
                        }
                    } else {
                        CopyToClipboardConfirmMessage()
                    }
                }
            }
            Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))
            // Account Number
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(id = R.string.pstk_paybill_account_number),
                        style = PaystackTheme.typography.body.body12R,
                        color = PaystackTheme.colors.primaryColors.navy02
                    )
                    Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.half))
                    Text(
                        text = accountNumber,
                        style = PaystackTheme.typography.body.body14M,
                        color = PaystackTheme.colors.primaryColors.navy01
                    )
                }
                // Mirrors the business number row's trailing column, so both copy controls line up
                // along the same right edge.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    // Driven by its own flag, independent of showBusinessCopy, so one row can show
                    // its confirmation while the other still shows its icon.
                    if (showAccountCopy) {
                        // Sends the displayed accountNumber, which MpesaOfflineUi then copies and
                        // reports through onAccountNumberCopied.
                        IconButton(onClick = { onCopyAccountNumber(accountNumber) }) {
                            Icon(
                                painter = painterResource(id = R.drawable.pstk_ic_copy),
                                contentDescription = stringResource(id = R.string.pstk_icon_copy),
                                tint = PaystackTheme.colors.primaryColors.navy01
                            )
                        }
                    } else {
                        CopyToClipboardConfirmMessage()
                    }
                }
            }
        }
    }
}

/**
 * Fixed, parameterless text used in place of either copy icon. Both rows therefore show the same
 * confirmation wording, and the message alone does not say which number was copied.
 */
@Composable
fun CopyToClipboardConfirmMessage() {
    // Uses the same secondary colour as the row labels, so the confirmation reads as supporting
    // text rather than as one of the values.
    Text(
        text = stringResource(id = R.string.pstk_clipboard_copy_message),
        style = PaystackTheme.typography.body.body12M,
        color = PaystackTheme.colors.primaryColors.navy02
    )
}

@Composable
fun MpesaOfflineUiPreview() {
    Surface {
    }
}
