/*
 * Covers three areas in three tests. checkoutPro builds hash parameters for several names, posts
 * fragments through FragmentNavigationHandler, filters payment categories, parses note and SKU
 * maps, and shows a BottomSheetFragment. crashLogger drains a LogCache, compares RequestIds and
 * posts an event with SentryClient under a swapped HTTPS socket factory. threeDS2 checks the
 * connectivity helpers, ProgressDialog, and SdkUtils validation and formatting. It then runs
 * ThreeDS2ViewModel from device setup to authorisation, and takes a second card through fallback,
 * using an API layer and UI callback set on SdkUiInitializer.
 */
package examples.payu

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.elvevio.threeds2.sdk.cfg.Severity
import com.elvevio.threeds2.sdk.cfg.Warning
import com.payu.base.models.PayUPaymentParams
import com.payu.checkoutpro.factory.HashParamsFactory
import com.payu.checkoutpro.handlers.FragmentNavigationHandler
import com.payu.checkoutpro.handlers.PaymentCategoryFilter
import com.payu.checkoutpro.listeners.FragmentResultListener
import com.payu.checkoutpro.parser.utils.CustomNoteParser.toCustomNotes
import com.payu.checkoutpro.parser.utils.SkuDetailsParser.toSkuDetails
import com.payu.commonui.model.widgets.BottomSheetFragment
import com.payu.crashlogger.cache.LogCache
import com.payu.crashlogger.network.SentryClient
import com.payu.crashlogger.request.RequestId
import com.payu.india.Model.PaymentProductDetails
import com.payu.india.Model.Upi
import com.payu.paymentparamhelper.PaymentParams
import com.payu.standin.SentryStandInServer
import com.payu.threeDS2.utils.SdkUtils
import com.payu.threedsbase.data.CardData
import com.payu.threedsbase.enums.APICommand
import com.payu.threedsbase.interfaces.PayU3DS2ApiLayer
import com.payu.threedsbase.interfaces.listeners.PayU3DS2UiCallback
import com.payu.threedsbase.interfaces.listeners.PayUHashGeneratedListener
import com.payu.threedsui.SdkUiInitializer
import com.payu.threedsui.uiCustomisation.enums.ButtonTextCaseType
import com.payu.threedsui.uiCustomisation.enums.FontName
import com.payu.threedsui.utils.ConnectionUtils
import com.payu.threedsui.utils.ProgressDialog
import com.payu.threedsui.viewmodel.FallbackDataListener
import com.payu.threedsui.viewmodel.ThreeDS2ViewModel
import java.io.File
import java.time.Duration
import javax.net.ssl.HttpsURLConnection
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PayuExample {
    /**
     * With the default of 0 it runs only tasks already due. Larger values also advance the
     * main-looper clock.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun savePng(view: View, name: String) {
        // Bitmap.createBitmap throws on a zero width or height, so the view must already be laid
        // out, which is why callers idle first.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/examples/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.path} (${bitmap.width}x${bitmap.height})")
    }

    @Test
    fun checkoutPro() {
        val params = PayUPaymentParams(key = "mKey", transactionId = "txn-1001", amount = "499.00",
            productInfo = "Tea", firstName = "Asha", email = "asha@example.com",
            additionalParams = hashMapOf("udf1" to "order-7", "card_bin" to "512345", "lookup_post_data" to "mKey|txn-1001|INR|499.00"))
        val factory = HashParamsFactory(params)
        // Each name is passed to the same factory, which was built from the params above, and the
        // result is printed.
        for (name in listOf("payment_source", "check_isDomestic", "verify_payment", "lookup_api_hash"))
            println("P1 hash params $name -> ${factory.buildHashParams(name)}")

        val handler = FragmentNavigationHandler(object : FragmentResultListener<Fragment> {
            override fun onResult(result: Fragment) = println("P2 main thread got ${result.javaClass.simpleName} (tag ${result.arguments?.getString("tag")})")
        })
        for (tag in listOf("payment", "offers")) {
            // The fragment comes from a factory lambda. Thread.sleep gives any off-main-thread
            // work real time, then idle() runs what it posted, so each result is printed before
            // the next tag is posted.
            handler.postFragment { Fragment().apply { arguments = Bundle().apply { putString("tag", tag) } } }
            Thread.sleep(200); idle()
        }

        val options = arrayListOf(PaymentProductDetails("CC"), PaymentProductDetails("NB"), PaymentProductDetails("UPI"))
        // The list is printed afterwards as what was kept, so the result of the call is read from
        // options itself.
        PaymentCategoryFilter.filterByCategory(options, arrayOf("NB", "UPI"))
        println("P3 kept ${options.map { it.category }}; UPI INTENT eligible: ${PaymentCategoryFilter.isUpiCategoryEligible(Upi("INTENT"))}")

        val notes = arrayListOf<HashMap<String, Any>>(hashMapOf("custom_note" to "UPI has no fee", "custom_note_category" to arrayListOf("UPI")))
        val skus = listOf<HashMap<String, Any>>(hashMapOf("quantity" to 2, "skuAmount" to "249.50", "skuId" to "tea-1", "skuName" to "Tea"))
        println("P4 notes ${notes.toCustomNotes()}; skus ${skus.toSkuDetails()}")

        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() because AppCompat views need a Theme.AppCompat
        // descendant while the activity is being created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        val sheet = BottomSheetFragment()
        // The root of simple_list_item_1 is a TextView, which is what lets getInflatedView cast
        // view to TextView.
        sheet.arguments = Bundle().apply { putInt("layoutId", android.R.layout.simple_list_item_1) }
        sheet.listener = object : BottomSheetFragment.BottomSheetListener {
            override fun handleBottomSheetClose() = println("P5 sheet cancelled")
            override fun getInflatedView(view: View, bottomSheetFragment: BottomSheetFragment) {
                (view as TextView).text = "Pay ₹499 with UPI"
                println("P5 sheet shows ${view.javaClass.simpleName}")
            }
        }
        sheet.show(activity.supportFragmentManager, "payu_sheet")
        // 500 ms of looper time lets the dialog show and lay out its window before the decor view
        // is drawn.
        idle(500)
        savePng(sheet.dialog!!.window!!.decorView, "payu_bottom_sheet")
        sheet.dialog!!.onBackPressed()
        idle()
    }

    @Test
    fun crashLogger() {
        val cache = LogCache.getInstance(androidx.test.core.app.ApplicationProvider.getApplicationContext())
        cache.saveLogs(JSONArray().put(JSONObject().put("event", "checkout_opened")))
        // logs is kept and later embedded in the posted event. The second drain shows what is left
        // after the first.
        val logs = cache.drainLogs()
        println("P6 drained $logs, then ${cache.drainLogs()}")

        val requestId = RequestId()
        println("P8 request id $requestId (equal to a copy: ${requestId == RequestId(requestId.uuid)})")

        val server = SentryStandInServer("public-key")
        // The previous default factory is saved. The finally block restores it after closing the
        // server, so HTTPS code run later in the same JVM gets the original.
        val previous = HttpsURLConnection.getDefaultSSLSocketFactory()
        HttpsURLConnection.setDefaultSSLSocketFactory(server.trustingContext().socketFactory)
        try {
            val event = JSONObject().put("event_id", requestId.toString()).put("message", "crash in café").put("logs", logs)
            println("P7 reply ${SentryClient.post(server.url, event, 5000, "public-key")}")
            // === compares identity, so this prints true only when post returns the very same
            // JSONObject it was given.
            println("P7 wrong key gives the input back: ${SentryClient.post(server.url, event, 5000, "bad") === event}")
        } finally {
            server.close()
            HttpsURLConnection.setDefaultSSLSocketFactory(previous)
        }
    }

    @Test
    fun threeDS2() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        println("P10 network available: ${ConnectionUtils.isNetworkAvailable(activity)}")
        ConnectionUtils.hideKeyboard(activity)
        println("P10 keyboard hidden")

        val dialog = ProgressDialog(activity)
        dialog.show()
        idle(300)
        savePng(dialog.window!!.decorView, "payu_progress_dialog")
        // The Choreographer is paused only after the dialog has been drawn, and the animation
        // state is then read after three 500 ms steps.
        ShadowChoreographer.setPaused(true)
        val logo = dialog.findViewById<AppCompatImageView>(com.payu.threedsui.R.id.payu_progress_loader)!!.drawable as Animatable
        repeat(3) { idle(500) }
        println("P11 logo still animating after 1.5 s: ${logo.isRunning}")
        dialog.onBackPressed()
        println("P11 progress dialog closed by back: ${!dialog.isShowing}")

        val params = PaymentParams("mKey", "txn-2002", "7500.00")
        SdkUtils.validatePaymentInput(params.amount, "Chai Point")
        // runCatching turns a thrown exception into its message. refused stays null if 0.50 is
        // accepted.
        val refused = runCatching { SdkUtils.validatePaymentInput("0.50", "Chai Point") }.exceptionOrNull()?.message
        // Two query parameters are concatenated, then one trailing ampersand is trimmed from the
        // joined string.
        val query = SdkUtils.removeTrailingAmpersand(SdkUtils.buildQueryParam("txnid", params.txnId) + SdkUtils.buildQueryParam("amount", params.amount))
        println("P9 7500.00 accepted, 0.50 refused ($refused); query $query")
        println("P9 warnings ${SdkUtils.convertWarnings(listOf(Warning("SW01", "Device is rooted", Severity.HIGH)))}")
        println("P9 font ${SdkUtils.toFontType(FontName.ROBOTO_MEDIUM)}, button text ${SdkUtils.toButtonTextTransform(ButtonTextCaseType.UPPER_CASE)}")
        val api = PayU3DS2ApiLayer(params, fallbackAllowed = true)
        // Both the API layer and the callback are set before the ViewModel is created and its
        // commands are run.
        SdkUiInitializer.apiLayer = api
        SdkUiInitializer.callback = object : PayU3DS2UiCallback {
            override fun generateHash(map: HashMap<String, String>, hashGenerationListener: PayUHashGeneratedListener) {
                println("P12 merchant hashes ${map["hashString"]}")
                // The reply maps hashName to the hex form of hashString's hashCode. A missing
                // hashString hashes as 0 through Kotlin's nullable hashCode, while a missing
                // hashName makes !! throw.
                hashGenerationListener.onHashGenerated(hashMapOf(map["hashName"]!! to map["hashString"].hashCode().toString(16)))
            }
            override fun onError(errorCode: Int, errorMessage: String) = println("P12 error $errorCode $errorMessage")
            override fun onPaymentCancel(isTxnInitiated: Boolean) = println("P12 cancelled")
            override fun onPaymentSuccess(response: Any) = println("P12 success $response")
            override fun onPaymentFailure(response: Any) = println("P12 failure $response")
        }
        val vm = ThreeDS2ViewModel(activity.application)
        vm.initiateDeviceSetup(activity, CardData("5555555555554444", "08", "2031", "321"))
        // deviceDetailsResult is read right after setup, and ?. prints null if it has no value
        // yet.
        println("P12 device details ${vm.deviceDetailsResult.value?.deviceData}")
        vm.executeApiCommand(APICommand.BinInfo)
        // threeDSVersion is read from params after the BinInfo command, which is where any change
        // made by that command would show.
        println("P12 3DS version ${params.threeDSVersion}")
        vm.executeApiCommand(APICommand.InitiatePayment)
        println("P12 challenge status ${vm.challengeResponse.value?.threeDSTransStatus}; cardholder types OTP ${api.sentOtp}")
        // The challenge is answered with the OTP that the API layer itself sent.
        api.challengeAnswer = api.sentOtp
        vm.executeApiCommand(APICommand.ChallengeFlow)
        // Authorisation runs only when transactionSuccess holds true; a null or false value skips
        // it.
        if (vm.transactionSuccess.value == true) vm.executeApiCommand(APICommand.AuthorizePayment)

        // A fresh API layer means the second card does not reuse state from the first flow.
        SdkUiInitializer.apiLayer = PayU3DS2ApiLayer(params, fallbackAllowed = true)
        val amex = ThreeDS2ViewModel(activity.application)
        amex.initiateDeviceSetup(activity, CardData("378282246310005", "08", "2031", "4321"))
        amex.executeApiCommand(APICommand.BinInfo)
        println("P12 3DS1 card falls back: ${amex.isFallback.value}")
        SdkUiInitializer.apiLayer.getFallbackPostData(FallbackDataListener(amex))
        // idle() runs the main-looper tasks posted by getFallbackPostData before fallbackPostData
        // is read.
        idle()
        println("P12 fallback post data ${amex.fallbackPostData.value}")
    }
}
