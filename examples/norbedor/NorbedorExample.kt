/*
 * Runs a payment sheet end to end. CheckoutActivity creates a PaymentSheet in onCreate and
 * collects every result it reports. checkout launches the sheet, builds PaymentSheetActivity from
 * the started intent, lets a lambda drive the Compose UI, waits for the sheet to finish, and hands
 * its result code and data back to the host. SheetTestSupport supplies the server whose
 * initializeTransaction returns access codes, plus waiting helpers. Three runs cover a card
 * payment, a cancel through close and confirm, and an unknown access code. save composites all
 * windows into a PNG.
 */
package examples.norbedor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbedor.android.ui.SheetTestSupport
import com.norbedor.android.ui.paymentsheet.PaymentSheet
import com.norbedor.android.ui.paymentsheet.PaymentSheetActivity
import com.norbedor.android.ui.paymentsheet.PaymentSheetResult
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** A host app's checkout screen: it creates the PaymentSheet while it is created, as the SDK asks. */
class CheckoutActivity : ComponentActivity() {
    /**
     * Each callback from the sheet appends here. checkout expects exactly one entry per host.
     */
    val results = mutableListOf<PaymentSheetResult>()
    lateinit var paymentSheet: PaymentSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paymentSheet = PaymentSheet(this) { results += it }
    }
}

@RunWith(AndroidJUnit4::class)
// Under Robolectric the dynamic colours that PaystackTheme uses resolve to black.
@Config(qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NorbedorExample {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val support = SheetTestSupport(compose)

    @Test
    fun payCancelAndFail() {
        val server = support.server
        println("Stand-in payment API at ${server.baseUrl}")
        // The amount is in minor units, so 250_000 shows on the pay button as KES 2,500.00.
        val paid = server.initializeTransaction(250_000, "KES", "customer@example.com", listOf("card", "mobile_money"))
        println("Completed: " + checkout(paid.accessCode) {
            support.waitForText("Card")
            save("norbedor-channels")
            compose.onNodeWithText("Card").performClick()
            support.waitForText("Card number")
            // Each field is found by its visible label text and receives the typed characters.
            compose.onNodeWithText("Card number").performTextInput("4084080000000003")
            compose.onNodeWithText("Card expiry").performTextInput("1230")
            compose.onNodeWithText("CVV").performTextInput("123")
            save("norbedor-card")
            compose.onNodeWithText("Pay KES 2,500.00").performClick()
            support.waitForText("Payment successful")
            save("norbedor-success")
        } + " (transaction reference ${paid.reference})")

        val cancelled = server.initializeTransaction(90_000, "KES", "customer@example.com", listOf("card"))
        println("Cancelled: " + checkout(cancelled.accessCode) {
            support.waitForText("Card")
            // The close control is found by its content description. The confirmation text must
            // appear before it can be clicked.
            compose.onNodeWithContentDescription("Close").performClick()
            support.waitForText("Yes, cancel")
            save("norbedor-cancel")
            compose.onNodeWithText("Yes, cancel").performClick()
        })

        // The lambda is empty, so the sheet must finish on its own for waitFor in checkout to
        // return.
        println("Unknown access code: " + checkout("unknown-access-code") {})
    }

    /** Launches the sheet from the host, lets [customer] act on it and returns what the host got. */
    private fun checkout(accessCode: String, customer: () -> Unit): PaymentSheetResult {
        // setup() drives the host through onCreate to resumed, so paymentSheet is initialised
        // before launch.
        val host = Robolectric.buildActivity(CheckoutActivity::class.java).setup()
        host.get().paymentSheet.launch(accessCode)
        // This picks up the intent that launch started for a result, and the sheet activity is
        // then built from it.
        val started = shadowOf(host.get()).nextStartedActivityForResult
        val sheet = Robolectric.buildActivity(PaymentSheetActivity::class.java, started.intent).setup()
        customer()
        // This waits until the sheet activity has called finish, which is when its result code and
        // data are set.
        support.waitFor { sheet.get().isFinishing }
        // The sheet's result is delivered to the host against the intent it started, and that
        // delivery invokes the callback registered in onCreate.
        shadowOf(host.get()).receiveResult(started.intent, shadowOf(sheet.get()).resultCode, shadowOf(sheet.get()).resultIntent)
        // Both activities are torn down, so each checkout begins with a new host and a new sheet.
        sheet.pause().stop().destroy()
        host.pause().stop().destroy()
        // single() throws when the host received no result or more than one.
        return host.get().results.single()
    }

    /** Saves what the screen shows (every window, bottom to top) as a PNG. */
    private fun save(name: String) {
        // Lets Compose settle so the drawn frame matches the current state.
        compose.waitForIdle()
        val windows = WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.map { wm.getRootView(it) } }
        // The bitmap takes the size of the first, bottom-most window.
        val bitmap = Bitmap.createBitmap(windows[0].width, windows[0].height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        windows.forEach { window ->
            val params = window.layoutParams as? WindowManager.LayoutParams
            // Kotlin binds the infix and tighter than !=, so this tests the dim-behind flag bit.
            // For a dimAmount of 0.6, the overlay alpha is 153.
            if (params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            // Dialog windows are centred on the screen.
            canvas.save()
            // The window is offset so it sits centred. A window as large as the bitmap gets a zero
            // offset, and a 320 px wide dialog on 360 px gets 20.
            canvas.translate((bitmap.width - window.width) / 2f, (bitmap.height - window.height) / 2f)
            window.draw(canvas)
            canvas.restore()
        }
        val file = File("target/examples/$name.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.path}")
    }
}
