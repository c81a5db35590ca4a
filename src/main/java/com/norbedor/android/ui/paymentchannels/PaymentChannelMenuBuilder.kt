/*
 * Turns payment channels and their options into one flat list of menu entries. build walks the
 * channels in order and appends whatever menuItemsFor returns for each, so the output order
 * follows the input order. A card channel gives one fixed entry. Mobile money gives one entry per
 * option whose key is supported. Unknown channels give nothing.
 */
package com.norbedor.android.ui.paymentchannels

import com.norbedor.android.core.api.models.ChannelOptions
import com.norbedor.android.core.api.models.PaymentChannel
import com.norbedor.android.ui.R
import com.norbedor.android.ui.models.PaymentChannelMenuItem
import com.norbedor.android.ui.utilities.StringProvider

internal class PaymentChannelMenuBuilder(
    private val stringProvider: StringProvider
) {

    companion object {
        const val KEY_MPESA = "MPESA"

        /**
         * Option keys are upper-cased before they are checked against this list, so "mpesa" and
         * "Mpesa" both match. Entries added here must be upper case or nothing will match them.
         */
        private val supportedKeys = listOf(KEY_MPESA)
    }

    fun menuItemsFor(
        paymentChannel: PaymentChannel,
        paymentChannelOptions: ChannelOptions
    ): List<PaymentChannelMenuItem> {
        return when (paymentChannel) {
            PaymentChannel.CARD -> listOf(
                PaymentChannelMenuItem(
                    channel = paymentChannel,
                    key = paymentChannel.name,
                    description = stringProvider.getString(R.string.pstk_card),
                    icon = R.drawable.pstk_ic_channel_card
                )
            )

            // A null option list is treated as empty. Each option that passes keeps its own key
            // and uses its value as the label. For example, options keyed "mpesa" and "other"
            // produce a single entry keyed "mpesa".
            PaymentChannel.MOBILE_MONEY -> {
                (paymentChannelOptions.mobileMoney ?: listOf())
                    .filter { supportedKeys.contains(it.key.uppercase()) }
                    .map { mobileMoneyItem ->
                        PaymentChannelMenuItem(
                            channel = paymentChannel,
                            key = mobileMoneyItem.key,
                            description = mobileMoneyItem.value,
                            icon = R.drawable.pstk_ic_channel_mpesa
                        )
                    }
            }
            PaymentChannel.UNKNOWN -> {
                emptyList()
            }
        }
    }

    fun build(
        channels: List<PaymentChannel>,
        paymentChannelOptions: ChannelOptions
    ): List<PaymentChannelMenuItem> {
        return buildList {
            for (paymentChannel in channels) {
                addAll(menuItemsFor(paymentChannel, paymentChannelOptions))
            }
        }
    }

}
