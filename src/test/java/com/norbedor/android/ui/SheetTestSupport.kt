/*
 * A JUnit rule that starts the payment API server before each test, points the SDK's base URL at
 * it and stops it afterwards. Tests use it to create transactions and launch the payment sheet for
 * an access code. They also use it to wait for text or a finished activity by stepping the main
 * looper and the compose clock together. Stepping and text lookups need the compose rule passed
 * in.
 */
package com.norbedor.android.ui

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import com.norbedor.android.core.api.PaystackApiSettings
import com.norbedor.android.ui.paymentsheet.PaymentSheetActivity
import com.norbedor.android.ui.paymentsheet.PaymentSheetResult
import com.norbedor.android.ui.paymentsheet.PaymentSheetResultContract
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.payment.PaymentApiServer
import java.time.Duration

/** Runs the stand-in payment API for each test, points the SDK at it and drives the sheet under [compose]. */
class SheetTestSupport(
    private val compose: ComposeTestRule? = null,
    private val stepMillis: Long = 100,
    private val timeoutMillis: Long = 15_000,
    private val substring: Boolean = false,
) : ExternalResource() {
    lateinit var server: PaymentApiServer

    override fun before() {
        server = PaymentApiServer.start()
        PaystackApiSettings.baseUrl = server.baseUrl
    }

    override fun after() = server.stop()

    /**
     * The amount is in hundredths of the currency unit: the default 90_000 shows as KES 900.00 on
     * the card tests' pay button.
     */
    fun transaction(channels: List<String> = listOf("card", "mobile_money"), email: String = "buyer@example.com", amount: Long = 90_000) =
        server.initializeTransaction(amount, "KES", email, channels)

    /**
     * setup() takes the activity through create, start and resume before returning.
     */
    fun launch(accessCode: String): ActivityController<PaymentSheetActivity> = Robolectric.buildActivity(
        PaymentSheetActivity::class.java,
        PaymentSheetResultContract().createIntent(ApplicationProvider.getApplicationContext(), PaymentSheetResultContract.Args(accessCode)),
    ).setup()

    /** Moves the main looper's and compose's clocks (the flows' delays) while the stand-in answers. */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        // A condition that is already true returns before any clock moves. Each round sleeps 10 ms
        // of real time and moves both clocks by stepMillis. With the defaults, the 15 s limit
        // therefore allows at most 1500 rounds, or 150 s of virtual time, and a timeout fails with
        // a dump of the whole compose tree.
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out\n" + compose!!.onAllNodes(isRoot()).printToString(Int.MAX_VALUE) }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis))
            compose!!.mainClock.advanceTimeBy(stepMillis)
        }
    }

    /**
     * The substring flag from the constructor decides whether text must equal a node's text or
     * only appear in it.
     */
    fun shown(text: String) = compose!!.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    fun waitForText(text: String) = waitFor { shown(text) }

    /** The sheet's outcome once it finishes (Robolectric leaves a finished activity undestroyed). */
    fun result(sheet: ActivityController<PaymentSheetActivity>): PaymentSheetResult {
        waitFor { sheet.get().isFinishing }
        return PaymentSheetResultContract().parseResult(shadowOf(sheet.get()).resultCode, shadowOf(sheet.get()).resultIntent)
    }
}
