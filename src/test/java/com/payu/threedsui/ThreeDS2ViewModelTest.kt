/*
 * Drives ThreeDS2ViewModel through device setup, BIN lookup, payment initiation, challenge and
 * authorization against a PayU3DS2ApiLayer built per case, and logs each callback outcome as a
 * short string in events. flow resets events, installs the api layer and a callback on
 * SdkUiInitializer, then runs device setup and the given commands in order. Later commands on the
 * returned view model append to the same list. The card, amount, CVV, expiry year and the fallback
 * and auth-only flags decide the outcome, as each case asserts.
 */
package com.payu.threedsui

import android.app.Activity
import android.os.Looper
import com.payu.paymentparamhelper.PaymentParams
import com.payu.threedsbase.data.CardData
import com.payu.threedsbase.enums.APICommand
import com.payu.threedsbase.interfaces.PayU3DS2ApiLayer
import com.payu.threedsbase.interfaces.listeners.PayU3DS2UiCallback
import com.payu.threedsbase.interfaces.listeners.PayUHashGeneratedListener
import com.payu.threedsui.viewmodel.FallbackDataListener
import com.payu.threedsui.viewmodel.ThreeDS2ViewModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThreeDS2ViewModelTest {
    /**
     * Cleared at the start of each flow, so it holds only the latest case's outcomes.
     */
    private val events = ArrayList<String>()
    /**
     * Created on first use and reused by every flow call in the same test.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    /**
     * Replaced by each flow call so later assertions reach the current api layer and params.
     */
    private lateinit var api: PayU3DS2ApiLayer
    private lateinit var params: PaymentParams

    private fun flow(card: String, amount: String = "100.00", cvv: String = "123", year: String = "2040",
                     fallback: Boolean = false, authOnly: Boolean = false, vararg commands: APICommand): ThreeDS2ViewModel {
        events.clear()
        params = PaymentParams("merchantKey", "txn-42", amount)
        api = PayU3DS2ApiLayer(params, fallback, authOnly)
        SdkUiInitializer.apiLayer = api
        SdkUiInitializer.callback = object : PayU3DS2UiCallback {
            // Answers at once with a value derived from hashString, so no hash request is left
            // pending when executeApiCommand returns.
            override fun generateHash(map: HashMap<String, String>, hashGenerationListener: PayUHashGeneratedListener) {
                hashGenerationListener.onHashGenerated(hashMapOf(map["hashName"]!! to "h" + map["hashString"].hashCode()))
            }
            override fun onError(errorCode: Int, errorMessage: String) { events += "error $errorCode" }
            override fun onPaymentCancel(isTxnInitiated: Boolean) { events += "cancel $isTxnInitiated" }
            override fun onPaymentSuccess(response: Any) { events += "success" }
            override fun onPaymentFailure(response: Any) {
                // A JSON response is logged by its metaData statusCode, and any other response is
                // logged as is.
                events += "failure " + ((response as? JSONObject)?.getJSONObject("metaData")?.getString("statusCode") ?: response)
            }
        }
        return ThreeDS2ViewModel(activity.application).apply {
            initiateDeviceSetup(activity, CardData(card, "12", year, cvv))
            commands.forEach { executeApiCommand(it) }
        }
    }

    @Test
    fun frictionlessPaymentIsAuthorized() {
        // BinInfo fills binInfoResult and also writes the message version into params.
        val vm = flow("4111111111111111", commands = arrayOf(APICommand.BinInfo))
        assertNotNull(vm.deviceDetailsResult.value)
        assertEquals("2.2.0", vm.binInfoResult.value!!.messageVersion)
        assertEquals("2.2.0", params.threeDSVersion)
        vm.executeApiCommand(APICommand.InitiatePayment)
        assertEquals(listOf("success"), events)
        assertEquals(false, vm.isLoading.value)

        // The same card ends in failure E308 with a two-digit CVV and in error 1 with an earlier
        // expiry year.
        flow("4111111111111111", cvv = "12", commands = arrayOf(APICommand.BinInfo, APICommand.InitiatePayment))
        assertEquals(listOf("failure E308"), events)
        flow("4111111111111111", year = "2020", commands = arrayOf(APICommand.BinInfo, APICommand.InitiatePayment))
        assertEquals(listOf("error 1"), events)
    }

    @Test
    fun challengeOutcomes() {
        // With this card and amount, initiation ends in a challenge with status C.
        val vm = flow("5555555555554444", "9000", commands = arrayOf(APICommand.BinInfo, APICommand.InitiatePayment))
        assertEquals("C", vm.challengeResponse.value!!.threeDSTransStatus)
        // Answering with the OTP the api layer sent lets ChallengeFlow set transactionSuccess.
        api.challengeAnswer = api.sentOtp
        vm.executeApiCommand(APICommand.ChallengeFlow)
        assertEquals(true, vm.transactionSuccess.value)
        vm.executeApiCommand(APICommand.AuthorizePayment)
        assertEquals(listOf("success"), events)

        // In auth-only mode a passed challenge sets authOnlySuccess, and AuthenticatePayment then
        // reports success.
        val authOnly = flow("5555555555554444", "9000", authOnly = true, commands = arrayOf(APICommand.InitiatePayment))
        api.challengeAnswer = api.sentOtp
        authOnly.executeApiCommand(APICommand.ChallengeFlow)
        assertEquals(true, authOnly.authOnlySuccess.value)
        authOnly.executeApiCommand(APICommand.AuthenticatePayment)
        assertEquals(listOf("success"), events)

        // Authenticating without the challenge fails with the pending C status.
        flow("5555555555554444", "9000", commands = arrayOf(APICommand.InitiatePayment, APICommand.AuthenticatePayment))
        assertEquals(listOf("failure Authentication not completed: C"), events)
        val wrong = flow("5555555555554444", "9000", commands = arrayOf(APICommand.InitiatePayment))
        // A wrong answer gives error 1, and no answer at all is reported as a cancel after the
        // transaction started.
        api.challengeAnswer = "wrong"
        wrong.executeApiCommand(APICommand.ChallengeFlow)
        assertEquals(listOf("error 1"), events)
        flow("5555555555554444", "9000", commands = arrayOf(APICommand.InitiatePayment, APICommand.ChallengeFlow))
        assertEquals(listOf("cancel true"), events)
    }

    @Test
    fun binInfoDeviceSetupAndFallback() {
        // Without fallback the outcomes are: BIN lookup gives error 106 for the first card and
        // error 3 for the second, while the third card fails in device setup with error 2, leaving
        // one Device Details log.
        flow("378282246310005", commands = arrayOf(APICommand.BinInfo))
        assertEquals(listOf("error 106"), events)
        flow("9000000000000001", commands = arrayOf(APICommand.BinInfo))
        assertEquals(listOf("error 3"), events)
        flow("4111111111111112")
        assertEquals(listOf("error 2"), events)
        assertTrue(api.logs.single().startsWith("Device Details"))

        // With fallback on, the same three cards set isFallback and report no callback.
        for (card in listOf("378282246310005", "9000000000000001", "4111111111111112")) {
            val vm = flow(card, fallback = true, commands = arrayOf(APICommand.BinInfo))
            assertEquals(card, true, vm.isFallback.value)
            assertEquals(card, emptyList<String>(), events)
        }
        val vm = flow("378282246310005", fallback = true, commands = arrayOf(APICommand.BinInfo))
        // The post data comes back through FallbackDataListener, and idling the main Looper lets
        // it reach the view model.
        api.getFallbackPostData(FallbackDataListener(vm))
        shadowOf(Looper.getMainLooper()).idle()
        // Key, txnid, amount and the card fields joined as a query string with no trailing
        // ampersand.
        assertEquals("key=merchantKey&txnid=txn-42&amount=100.00&ccnum=378282246310005&ccexpmon=12&ccexpyr=2040",
            vm.fallbackPostData.value)
        assertEquals(false, vm.isLoading.value)
    }
}
