package examples.norbedor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbedor.android.core.api.PaystackApiSettings
import com.norbedor.android.ui.paymentsheet.PaymentSheet
import com.norbedor.android.ui.paymentsheet.PaymentSheetActivity
import com.norbedor.android.ui.paymentsheet.PaymentSheetResult
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.payment.PaymentApiServer
import java.io.File
import java.time.Duration

/** A host app's checkout screen: it creates the PaymentSheet while it is created, as the SDK asks. */
class CheckoutActivity : ComponentActivity() {
    val results = mutableListOf<PaymentSheetResult>()
    lateinit var paymentSheet: PaymentSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paymentSheet = PaymentSheet(this) { results += it }
    }
}

@RunWith(AndroidJUnit4::class)
// SDK 33: under Robolectric, SDK 34+ dynamic colours (which PaystackTheme uses) resolve to black.
@Config(qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NorbedorExample {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: PaymentApiServer

    @Before
    fun setUp() {
        server = PaymentApiServer.start()
        PaystackApiSettings.baseUrl = server.baseUrl
        println("Stand-in payment API at ${server.baseUrl}")
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun payCancelAndFail() {
        val paid = server.initializeTransaction(250_000, "KES", "customer@example.com", listOf("card", "mobile_money"))
        println("Completed: " + checkout(paid.accessCode) {
            waitForText("Card")
            save("norbedor-channels")
            compose.onNodeWithText("Card").performClick()
            waitForText("Card number")
            compose.onNodeWithText("Card number").performTextInput("4084080000000003")
            compose.onNodeWithText("Card expiry").performTextInput("1230")
            compose.onNodeWithText("CVV").performTextInput("123")
            save("norbedor-card")
            compose.onNodeWithText("Pay KES 2,500.00").performClick()
            waitForText("Payment successful")
            save("norbedor-success")
        } + " (transaction reference ${paid.reference})")

        val cancelled = server.initializeTransaction(90_000, "KES", "customer@example.com", listOf("card"))
        println("Cancelled: " + checkout(cancelled.accessCode) {
            waitForText("Card")
            compose.onNodeWithContentDescription("Close").performClick()
            waitForText("Yes, cancel")
            save("norbedor-cancel")
            compose.onNodeWithText("Yes, cancel").performClick()
        })

        println("Unknown access code: " + checkout("unknown-access-code") {})
    }

    /** Launches the sheet from the host, lets [customer] act on it and returns what the host got. */
    private fun checkout(accessCode: String, customer: () -> Unit): PaymentSheetResult {
        val host = Robolectric.buildActivity(CheckoutActivity::class.java).setup()
        host.get().paymentSheet.launch(accessCode)
        val started = shadowOf(host.get()).nextStartedActivityForResult
        val sheet = Robolectric.buildActivity(PaymentSheetActivity::class.java, started.intent).setup()
        customer()
        waitFor { sheet.get().isFinishing }
        shadowOf(host.get()).receiveResult(started.intent, shadowOf(sheet.get()).resultCode, shadowOf(sheet.get()).resultIntent)
        sheet.pause().stop().destroy()
        host.pause().stop().destroy()
        return host.get().results.single()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.mainClock.advanceTimeBy(100)
        }
    }

    private fun waitForText(text: String) = waitFor { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** Saves what the screen shows (every window, bottom to top) as a PNG. */
    private fun save(name: String) {
        compose.waitForIdle()
        val windows = WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.map { wm.getRootView(it) } }
        val bitmap = Bitmap.createBitmap(windows[0].width, windows[0].height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        windows.forEach { window ->
            val params = window.layoutParams as? WindowManager.LayoutParams
            if (params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            // Dialog windows are centred on the screen.
            canvas.save()
            canvas.translate((bitmap.width - window.width) / 2f, (bitmap.height - window.height) / 2f)
            window.draw(canvas)
            canvas.restore()
        }
        val file = File("target/examples/$name.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.path}")
    }
}
