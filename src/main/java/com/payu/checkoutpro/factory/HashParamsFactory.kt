/*
 * Builds, from one set of payment parameters, a map describing what is to be hashed for a named
 * hash request. buildHashParams picks a layout by hash name: pipe-joined payment fields for the
 * two payment-source names, raw post data for the lookup hash, and a short "key|name|value|" form
 * for every other supported name. Each map holds hashString and hashName, plus postSalt on the
 * payment-source paths when split payment details exist. When required inputs are absent, the
 * result is an empty map.
 */
package com.payu.checkoutpro.factory

import com.payu.base.models.PayUPaymentParams
import org.json.JSONObject

/**
 * Every call reads paymentParams afresh and nothing is cached between calls, so one instance can
 * serve many hash names.
 */
internal class HashParamsFactory(val paymentParams: PayUPaymentParams) {

    var pendingHashString: String? = null

    /**
     * Generic hash param factory
     */
    fun buildHashParams(hashName: String): HashMap<String, String> {

        // The caller gets keys hashString, hashName and optionally postSalt; an empty map means
        // there is nothing to hash for this name.
        return when (hashName) {
            "si_payment_source" -> {
                val additionalParams = paymentParams.additionalParams
                // SI hashing needs both a non-empty additionalParams and payUSIParams, so an empty
                // additionalParams returns an empty map even when SI parameters are set.
                if (additionalParams.isNullOrEmpty() || paymentParams.payUSIParams == null) return hashMapOf()
                // A udf that is absent or not a String becomes null and is written into the hash
                // string as the text "null", for example "...|email|null|null|...".
                val udf1 = additionalParams["udf1"] as? String
                val udf2 = additionalParams["udf2"] as? String
                val udf3 = additionalParams["udf3"] as? String
                val udf4 = additionalParams["udf4"] as? String
                val udf5 = additionalParams["udf5"] as? String
                val payUSIParams = paymentParams.payUSIParams
                return hashMapOf<String, String>().apply {
                    // With JSONObject.put, a null value leaves the key out, so unset SI fields do
                    // not appear in siDetails.
                    val siDetails = JSONObject().apply {
                        put("billingAmount", payUSIParams?.billingAmount)
                        put("billingCurrency", payUSIParams?.billingCurrency)
                        put("billingCycle", payUSIParams?.billingCycle)
                        put("billingInterval", payUSIParams?.billingInterval)
                        put("paymentStartDate", payUSIParams?.paymentStartDate)
                        put("paymentEndDate", payUSIParams?.paymentEndDate)
                        val remarks = payUSIParams?.remarks
                        // Remarks are added only when non-empty, so a blank remark changes neither
                        // the JSON nor the hash.
                        if (remarks.isNullOrEmpty().not()) {
                            put("remarks", payUSIParams?.remarks)
                        }
                        // Only a Boolean true enables the UPI-only fields; the string "true" does
                        // not match.
                        if (additionalParams["isUPISI"] == true) {
                            val billingLimit = payUSIParams?.billingLimit?.name
                            // The enum's name is checked, but the enum value itself is what gets
                            // put into the JSON.
                            if (billingLimit.isNullOrEmpty().not()) {
                                put("billingLimit", payUSIParams?.billingLimit)
                            }
                            val billingRule = payUSIParams?.billingRule?.name
                            if (billingRule.isNullOrEmpty().not()) {
                                put("billingRule", payUSIParams?.billingRule)
                            }
                        }
                    }
                    // A non-empty enach_amount replaces paymentParams.amount in the third field of
                    // the hash string.
                    val amount = additionalParams["enach_amount"] as? String
                    // The fields run key|txnid|amount|productInfo|firstName|email|udf1..udf5, then
                    // five empty fields, then the SI JSON text and a closing pipe. A free trial
                    // appends "1|", so the string ends "...|{json}|1|" rather than "...|{json}|".
                    this["hashString"] =
                        "${paymentParams.key}|${paymentParams.transactionId}|${if (amount.isNullOrEmpty()) paymentParams.amount else amount}|" +
                                "${paymentParams.productInfo}|${paymentParams.firstName}|${paymentParams.email}|" +
                                "$udf1|$udf2|$udf3|$udf4|$udf5||||||$siDetails|${
                                    if (payUSIParams?.isFreeTrial == true) {
                                        "1|"
                                    } else ""
                                }"

                    this["hashName"] = hashName

                    // postSalt starts with a pipe so it can be joined after the salt. It is set
                    // only for non-null split details.
                    if (paymentParams.splitPaymentDetails != null)
                        this["postSalt"] = "|${paymentParams.splitPaymentDetails}"

                }
            }
            "payment_source" -> {
                // Unlike the SI path, an empty map is accepted here; every udf then comes out as
                // "null".
                val additionalParams = paymentParams.additionalParams ?: return hashMapOf()
                val udf1 = additionalParams["udf1"] as? String
                val udf2 = additionalParams["udf2"] as? String
                val udf3 = additionalParams["udf3"] as? String
                val udf4 = additionalParams["udf4"] as? String
                val udf5 = additionalParams["udf5"] as? String
                return hashMapOf<String, String>().apply {
                    // This uses the same field order as the SI string, with six pipes after udf5
                    // and no SI block, so no amount override applies.
                    this["hashString"] =
                        "${paymentParams.key}|${paymentParams.transactionId}|${paymentParams.amount}|" +
                                "${paymentParams.productInfo}|${paymentParams.firstName}|${paymentParams.email}|$udf1|$udf2|$udf3|$udf4|$udf5||||||"

                    this["hashName"] = hashName

                    if (paymentParams.splitPaymentDetails != null)
                        this["postSalt"] = "|${paymentParams.splitPaymentDetails}"
                }
            }
            "lookup_api_hash" -> {
                val additionalParams = paymentParams.additionalParams
                if (additionalParams.isNullOrEmpty()) return hashMapOf()
                // lookup_post_data absent or not a String yields an empty map.
                val lookupPostData = additionalParams["lookup_post_data"] as? String ?: return hashMapOf()
                return hashMapOf<String, String>().apply {
                    // The post data is used verbatim, with no key or name prefix.
                    this["hashString"] = lookupPostData
                    this["hashName"] = hashName
                }
            }
            else -> {
                // Each supported name maps to the one value that goes into the hash string; null
                // means the name is unknown or its input is missing.
                val value = when (hashName) {
                    "check_offer_details" -> {
                        val additionalParams = paymentParams.additionalParams
                        if (additionalParams.isNullOrEmpty()) null
                        else additionalParams["offerKeys"] as? String
                    }
                    "payment_related_details_for_mobile_sdk", "delete_payment_instrument" -> {
                        val userCred = paymentParams.userCredential
                        // A null or empty user credential falls back to "default", so these two
                        // names always produce a hash.
                        if (userCred.isNullOrEmpty()) "default" else userCred
                    }
                    "vas_for_mobile_sdk", "eligibleBinsForEMI" -> "default"
                    "check_balance" -> {
                        val additionalParams = paymentParams.additionalParams
                        if (additionalParams.isNullOrEmpty()) null
                        else additionalParams["check_balance_var1"] as? String
                    }
                    "getBinInfo" -> {
                        val additionalParams = paymentParams.additionalParams
                        if (additionalParams.isNullOrEmpty()) null
                        else additionalParams["var1"] as? String
                    }
                    "check_isDomestic" -> {
                        val additionalParams = paymentParams.additionalParams
                        if (additionalParams.isNullOrEmpty()) null
                        else additionalParams["card_bin"] as? String
                    }
                    "get_checkout_details" -> {
                        val additionalParams = paymentParams.additionalParams
                        if(additionalParams.isNullOrEmpty()) {
                            null
                        }else {
                            val eligibilityVar1 = additionalParams["check_eligibility_var1"] as? String
                            val checkoutDetailsVar1 = additionalParams["get_checkout_details_var1"] as? String
                            // check_eligibility_var1 wins over get_checkout_details_var1, and an
                            // empty string counts as absent for both.
                            if (!eligibilityVar1.isNullOrEmpty()) {
                                eligibilityVar1
                            } else if (!checkoutDetailsVar1.isNullOrEmpty()) {
                                checkoutDetailsVar1
                            } else {
                                null
                            }
                        }
                    }
                    "validateVPA" -> {
                        val additionalParams = paymentParams.additionalParams
                        if (additionalParams.isNullOrEmpty()) null
                        else additionalParams["validateVPA"] as? String
                    }
                    "get_sdk_configuration" -> "GET"
                    "getEmiAmountAccordingToInterest" -> paymentParams.amount
                    "get_eligible_payment_options" -> {
                        val additionalParams = paymentParams.additionalParams
                        if (additionalParams.isNullOrEmpty()) null
                        else additionalParams["get_eligible_payment_options"] as? String
                    }
                    "verify_payment" -> {
                        paymentParams.transactionId
                    }
                    else -> null
                }
                // An unknown hash name or a missing key yields an empty map
                return hashMapOf<String, String>().apply {
                    if (value != null) {
                        // For example, key "K", name "verify_payment" and transaction id "T1" give
                        // "K|verify_payment|T1|".
                        this["hashString"] = "${paymentParams.key}|$hashName|$value|"
                        this["hashName"] = hashName
                    }
                }
            }
        }
    }
}
