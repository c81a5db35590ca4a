/*
 * Runs the 3DS2 payment steps for the UI and publishes each outcome through LiveData fields.
 * executeApiCommand records the command in currentCommand and starts it on the shared
 * SdkUiInitializer.apiLayer, passing this object as the callback. onSuccess and onError then
 * branch on that recorded command. The only step this class chains itself is AuthorizePayment
 * after a frictionless InitiatePayment result. Each path that ends the flow reports to
 * SdkUiInitializer.callback and calls apiLayer.clean(). Fields are written with setValue, so these
 * methods must run on the main thread.
 */
package com.payu.threedsui.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.paymentparamhelper.PaymentParams
import com.payu.threedsbase.data.CardData
import com.payu.threedsbase.data.PArqResponse
import com.payu.threedsbase.data.PayU3DS2Response
import com.payu.threedsbase.data.apiResponse.BinInfoResponse
import com.payu.threedsbase.data.apiResponse.PArsResponse
import com.payu.threedsbase.enums.APICommand
import com.payu.threedsbase.enums.TransactionFlowType
import com.payu.threedsbase.interfaces.listeners.PayU3DS2Callback
import com.payu.threedsbase.interfaces.listeners.PayUHashGeneratedListener
import com.payu.threedsui.SdkUiInitializer
import org.json.JSONObject

class ThreeDS2ViewModel(application: Application) : AndroidViewModel(application), PayU3DS2Callback {
    var deviceDetailsResult: MutableLiveData<PArqResponse> = MutableLiveData()
    var binInfoResult: MutableLiveData<BinInfoResponse> = MutableLiveData()
    /**
     * Set to true when a command starts, and to false when a flow ends or a step completes.
     */
    var isLoading: MutableLiveData<Boolean> = MutableLiveData()
    var isCompleted: MutableLiveData<Boolean> = MutableLiveData()
    var isFallback: MutableLiveData<Boolean> = MutableLiveData()
    var challengeResponse: MutableLiveData<PArsResponse> = MutableLiveData()
    var authOnlySuccess: MutableLiveData<Boolean> = MutableLiveData()
    var fallbackPostData: MutableLiveData<String> = MutableLiveData()
    var transactionSuccess: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Stays null until the first executeApiCommand call. Until then, onSuccess ignores responses
     * and onError treats failures as non-BinInfo failures.
     */
    var currentCommand: APICommand? = null

    fun initiateDeviceSetup(activity: Context, data: CardData) {
        // The context must be an Activity, or the cast throws. Device details are extracted only
        // after service initialisation returns status 0.
        var result: PayU3DS2Response = SdkUiInitializer.apiLayer.initialise3DSService(activity as Activity)
        // status 0 marks a successful step
        when (result.status) {
            0 -> {
                result = SdkUiInitializer.apiLayer.extractDeviceDetails(data)
                when (result.status) {
                    0 -> {
                        deviceDetailsResult.value = result.result as PArqResponse
                    }
                    else -> {
                        // When fallback is allowed, the code only raises isFallback; it does not
                        // clear loading or clean up. Otherwise the flow ends with the SDK's status
                        // and message.
                        if (SdkUiInitializer.apiLayer.isFallbackAllowed()) {
                            isFallback.value = true
                        } else {
                            isLoading.value = false
                            SdkUiInitializer.apiLayer.logData(
                                "Device Details",
                                "Flow Completed marked because fallback was not passed by merchant"
                            )
                            SdkUiInitializer.callback.onError(result.status, result.errorMessage)
                            SdkUiInitializer.apiLayer.clean()
                        }
                    }
                }
            }
            else -> {
                // Handled the same way as a failed extraction, using the status and message from
                // initialisation.
                if (SdkUiInitializer.apiLayer.isFallbackAllowed()) {
                    isFallback.value = true
                } else {
                    isLoading.value = false
                    SdkUiInitializer.apiLayer.logData(
                        "SDK Initialisation",
                        "Flow Completed marked because fallback was not passed by merchant"
                    )
                    SdkUiInitializer.callback.onError(result.status, result.errorMessage)
                    SdkUiInitializer.apiLayer.clean()
                }
            }
        }
    }

    override fun generateHash(map: HashMap<String, String>, hashGenerationListener: PayUHashGeneratedListener) {
        SdkUiInitializer.callback.generateHash(map, hashGenerationListener)
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        // Only a BinInfo failure can switch to fallback. Failures of every other command end the
        // flow, even when fallback is allowed.
        if (SdkUiInitializer.apiLayer.isFallbackAllowed() && currentCommand == APICommand.BinInfo) {
            isFallback.value = true
        } else {
            isLoading.value = false
            // error code 5 is reported as a cancelled payment
            if (errorCode == 5) {
                SdkUiInitializer.callback?.onPaymentCancel(true)
            } else {
                SdkUiInitializer.callback?.onError(
                    errorCode,
                    errorMessage
                )
            }
            SdkUiInitializer.apiLayer?.clean()
        }
    }

    override fun onSuccess(response: Any) {
        val params: PaymentParams?
        when (currentCommand) {
            APICommand.BinInfo -> {
                val binInfoResponse = response as BinInfoResponse
                // Only 2.x versions proceed. For example, "2.2.0" is stored on the payment params
                // and published, while "1.0.2" or an empty version leads to fallback or error 106.
                // Loading stays on along the accepted path.
                if (binInfoResponse.messageVersion.isNullOrEmpty().not() && binInfoResponse.messageVersion.startsWith("2.")) {
                    params = SdkUiInitializer.apiLayer?.getPaymentParams()
                    if (params != null) {
                        params.setThreeDSVersion(binInfoResponse.messageVersion)
                    }
                    binInfoResult.value = binInfoResponse
                } else {
                    if (SdkUiInitializer.apiLayer.isFallbackAllowed()) {
                        isLoading.value = false
                        isFallback.value = true
                    } else {
                        isLoading.value = false
                        SdkUiInitializer.callback.onError(
                            106,
                            "Card is not supported on 3DS2.0 flow"
                        )
                        SdkUiInitializer.apiLayer.clean()
                    }
                }
            }

            APICommand.InitiatePayment -> {
                val pArsResponse = response as PArsResponse

                // A frictionless result immediately starts AuthorizePayment. That call replaces
                // currentCommand, so its response reaches the AuthorizePayment branch.
                when (pArsResponse.threeDSTransStatus) {
                    TransactionFlowType.Frictionless.value -> {
                        executeApiCommand(APICommand.AuthorizePayment)
                    }
                    TransactionFlowType.Challenge.value -> {
                        // Loading stays on, and the API layer is not cleaned here.
                        challengeResponse.value = pArsResponse
                    }
                    else -> {
                        // Any other status ends the flow with code 1.
                        isLoading.value = false
                        SdkUiInitializer.callback.onError(1, "Transaction failed")
                        SdkUiInitializer.apiLayer.clean()
                    }
                }
            }

            APICommand.AuthorizePayment -> {
                isLoading.value = false
                // The string form of the response must be JSON containing a metaData object with a
                // statusCode, or org.json throws JSONException. Only "E000" counts as success, and
                // the full response is passed on in both cases.
                val jsonObject = JSONObject(response.toString())
                val metaData = jsonObject.getJSONObject("metaData")
                if (metaData.getString("statusCode") == "E000") {
                    SdkUiInitializer.callback?.onPaymentSuccess(response)
                } else {
                    SdkUiInitializer.callback?.onPaymentFailure(response)
                }
                SdkUiInitializer.apiLayer.clean()
            }

            APICommand.AuthenticatePayment -> {
                isLoading.value = false
                val jsonObject = JSONObject(response.toString())
                // Only a status of exactly "FAILURE" fails, and then only the errorMessage text is
                // reported. A missing status throws JSONException.
                if (jsonObject.getString("status").equals("FAILURE")) {
                    SdkUiInitializer.callback?.onPaymentFailure(jsonObject.getString("errorMessage"))
                } else {
                    SdkUiInitializer.callback?.onPaymentSuccess(response)
                }
                SdkUiInitializer.apiLayer.clean()
            }

            APICommand.ChallengeFlow -> {
                isLoading.value = false
                // "Y" marks a successfully completed challenge
                if (response as String == "Y") {
                    if (SdkUiInitializer.apiLayer.isAuthenticationOnly()) {
                        authOnlySuccess.value = true
                    } else
                        transactionSuccess.value = true
                } else {
                    isLoading.value = false
                    SdkUiInitializer.callback.onError(1, "Transaction failed")
                    SdkUiInitializer.apiLayer.clean()
                }
            }

            else -> {}
        }
    }

    /**
     * The command is recorded before dispatch because both result callbacks choose their branch
     * from currentCommand. The else branch sends AuthorizePayment, and any other command, to
     * authorizePayment.
     */
    fun executeApiCommand(command: APICommand) {
        currentCommand = command
        isLoading.value = true
        when (command) {
            APICommand.BinInfo -> SdkUiInitializer.apiLayer.getBinInfo(this)
            APICommand.InitiatePayment -> SdkUiInitializer.apiLayer.initiatePayment(this)
            APICommand.AuthenticatePayment -> SdkUiInitializer.apiLayer.authenticatePayment(this)
            APICommand.ChallengeFlow -> SdkUiInitializer.apiLayer.startChallengeFlow(this)
            else -> SdkUiInitializer.apiLayer.authorizePayment(this)
        }
    }
}
