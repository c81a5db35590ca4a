package com.norbedor.android.ui.paymentchannels

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbedor.android.core.api.models.ChannelOptions
import com.norbedor.android.core.api.models.MobileMoneyChannelOption
import com.norbedor.android.core.api.models.PaymentChannel
import com.norbedor.android.ui.R
import com.norbedor.android.ui.utilities.utilitiesComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PaymentChannelMenuBuilderTest {
    // Channels keep their order; mobile money offers only supported keys (any case), each with its
    // own key and label; UNKNOWN adds nothing; the card label comes from the app's resources.
    @Test
    fun buildsMenuFromChannelsAndOptions() {
        val strings = ApplicationProvider.getApplicationContext<android.content.Context>().utilitiesComponent().stringProvider
        val options = ChannelOptions(
            mobileMoney = listOf(
                MobileMoneyChannelOption("mpesa", "M-Pesa", true, ""),
                MobileMoneyChannelOption("AIRTEL", "Airtel", true, ""),
            ),
        )
        val items = PaymentChannelMenuBuilder(strings)
            .build(listOf(PaymentChannel.MOBILE_MONEY, PaymentChannel.UNKNOWN, PaymentChannel.CARD), options)

        assertEquals(listOf("mpesa" to "M-Pesa", "CARD" to "Card"), items.map { it.key to it.description })
        assertEquals(listOf(R.drawable.pstk_ic_channel_mpesa, R.drawable.pstk_ic_channel_card), items.map { it.icon })
    }
}
