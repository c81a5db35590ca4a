package com.norbedor.android.ui.components.views.text

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.norbedor.android.ui.theme.PaystackTheme
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * Paystack themed Text Composable view that shows information in milliseconds
 * and displays it in MM:SS format to show a countdown
 *
 * @param durationMillis Duration to countdown from in milliseconds
 * @param text identifier string
 * @param secondaryColor Color of the MM:SS part
 * @param contentColor Color of the identifier string
 */

@Composable
fun CountdownText(
    durationMillis: Long,
    text: String,
    secondaryColor: Color = PaystackTheme.colors.secondaryColors.stackGreen,
    contentColor: Color = LocalContentColor.current
) {
    // Pads to two digits, so 5 seconds shows as "05".
    val formatter: NumberFormat = DecimalFormat("00")
    val mins = durationMillis / 1000 / 60
    val secs = durationMillis / 1000 % 60

    // Hours are dropped: 3,725,000 ms is 62 min 5 s, shown as "02:05".
    val minsString = formatter.format((mins % 60))
    val secsString = formatter.format(secs)

    Text(
        text = buildAnnotatedString {
            withStyle(
                style = SpanStyle(color = contentColor)
            ) {
                append(text)
            }

            withStyle(
                style = SpanStyle(color = secondaryColor)
            ) {
                // Leading space keeps the time apart from the label.
                append(" $minsString:$secsString")
            }

        }
    )
}
