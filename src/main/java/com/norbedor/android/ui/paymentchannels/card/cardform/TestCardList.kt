/*
 * Shows the test cards as a radio group. The caller owns the selection, passes it in as
 * selectedTestCardIndex, and receives each tapped row's index through selectTestCard.
 */
package com.norbedor.android.ui.paymentchannels.card.cardform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.norbedor.android.ui.components.views.inputs.validators.CardExpirationDateFormatter
import com.norbedor.android.ui.paymentchannels.card.cardform.models.TestCard
import com.norbedor.android.ui.theme.PaystackTheme

/**
 * One selectable row per test card, scrolling within a bounded height; selecting a row fills the
 * card form with that card.
 */
@Composable
internal fun TestCardList(
    testCards: List<TestCard>,
    selectedTestCardIndex: Int,
    selectTestCard: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The height is capped at 240dp and the column scrolls within it, so a long list stays inside
    // that space. selectableGroup lets accessibility services treat the rows as one radio group.
    Column(
        modifier = modifier
            .heightIn(max = 240.dp)
            .verticalScroll(rememberScrollState())
            .selectableGroup()
    ) {
        // A row counts as selected when its index equals selectedTestCardIndex, so a value such as
        // -1, or one past the end, leaves every row unselected.
        testCards.forEachIndexed { index, card ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = index == selectedTestCardIndex,
                        role = Role.RadioButton,
                        onClick = { selectTestCard(index) },
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(PaystackTheme.dimensions.spacing.single),
            ) {
                // onClick is null because the whole row handles the tap through selectable, which
                // gives one click target and one accessibility node per card.
                RadioButton(selected = index == selectedTestCardIndex, onClick = null)
                Column {
                    Text(text = card.label, style = PaystackTheme.typography.body.body16M)
                    // Shows the number, the expiry formatted by CardExpirationDateFormatter and
                    // the CVV on one line, separated by two spaces.
                    Text(
                        text = "${card.cardNumber}  ${CardExpirationDateFormatter.formatEnteredCardDate(card.cardExpiry)}  ${card.cardCVV}",
                        style = PaystackTheme.typography.body.body14R,
                    )
                }
            }
        }
    }
}
