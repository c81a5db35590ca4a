/*
 * Shows the steps for an offline mobile-money payment as a centered heading, a rounded tinted card
 * of bulleted rows and a button back. The step texts come from a string-array resource, and the
 * button hands control to the caller through backToWaiting. The composable holds no state, so what
 * going back means is up to the caller.
 */
package com.norbedor.android.ui.paymentchannels.mobilemoney.mpesa.offline

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.norbedor.android.ui.R
import com.norbedor.android.ui.components.buttons.SecondaryButton
import com.norbedor.android.ui.theme.PaystackTheme

@Composable
internal fun PayWithLipaSteps(backToWaiting: () -> Unit, modifier: Modifier = Modifier) {
  // The number and order of the rows follow the resource array exactly. An empty array leaves the
  // card with only its inner padding.
  val steps = stringArrayResource(R.array.pstk_lipa_steps)
  Column(
      modifier = modifier,
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
  ) {
  // The triple horizontal padding is applied inside the full width, so a long heading wraps
  // centered rather than touching the edges.
  Text(
      text = stringResource(R.string.pstk_how_to_lipa_steps),
      modifier =
          Modifier.fillMaxWidth()
              .padding(horizontal = PaystackTheme.dimensions.spacing.triple),
      textAlign = TextAlign.Center,
      style = PaystackTheme.typography.body.body16M)

  Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))

  Surface(
      modifier = Modifier.fillMaxWidth(),
      shape = ShapeDefaults.Large,
      color = PaystackTheme.colors.primaryColors.navy06) {
        // The gap between two rows is spacedBy's single step plus each row's own single bottom
        // padding, which makes two single steps in all.
        Column(
            verticalArrangement = Arrangement.spacedBy(PaystackTheme.dimensions.spacing.single),
            modifier = Modifier.padding(PaystackTheme.dimensions.spacing.double),
            horizontalAlignment = Alignment.Start) {
              // One row is built per array entry, top to bottom, with no numbering added.
              steps.forEach { step ->
                Row(
                    modifier =
                        Modifier.padding(
                            bottom = PaystackTheme.dimensions.spacing.single),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically) {
                      // Padding is applied before size, so the end gap sits outside the dot. The
                      // circle stays half-spacing wide, and the text starts a single step after
                      // it.
                      Box(
                          modifier =
                              Modifier.padding(
                                      end = PaystackTheme.dimensions.spacing.single)
                                  .size(PaystackTheme.dimensions.spacing.half)
                                  .background(
                                      color =
                                          PaystackTheme.colors.secondaryColors.stackGreen,
                                      shape = CircleShape))
                      Text(
                          text = step,
                          color = PaystackTheme.colors.primaryColors.stackBlue,
                          style = PaystackTheme.typography.body.body14R)
                    }
              }
            }
      }

  Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.triple))

  // The button is always enabled. Its click only calls the caller's callback.
  SecondaryButton(
      text = stringResource(R.string.pstk_from_lipa_steps_back_to_payment),
      enabled = true,
      onClick = backToWaiting,
  modifier = Modifier.fillMaxWidth(),
      borderColor = PaystackTheme.colors.neutralColors.silver,
      contentColor = PaystackTheme.colors.primaryColors.navy01,
  )
  }
}

@Composable
@Preview
private fun PayWithLipaPreview() {
  // The no-op callback lets the layout render in the preview without any navigation.
  Surface(content = { PayWithLipaSteps(backToWaiting = {}) })
}
