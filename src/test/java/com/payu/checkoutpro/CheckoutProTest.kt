/*
 * Exercises checkout helpers against fixed inputs. HashParamsFactory builds a request map per hash
 * name from PayUPaymentParams and its additionalParams. FragmentNavigationHandler builds fragments
 * on its own thread and delivers them on the main thread. PaymentCategoryFilter narrows payment
 * options, and two parsers turn raw maps into custom notes and SKU details. params supplies base
 * values (key k, transaction t, amount 10) that appear in most expected hash strings.
 */
package com.payu.checkoutpro

import android.os.Looper
import androidx.fragment.app.Fragment
import com.payu.base.models.PayUBillingLimit
import com.payu.base.models.PayUBillingRule
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PayUSIParams
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.factory.HashParamsFactory
import com.payu.checkoutpro.handlers.FragmentNavigationHandler
import com.payu.checkoutpro.handlers.PaymentCategoryFilter
import com.payu.checkoutpro.listeners.FragmentResultListener
import com.payu.checkoutpro.parser.utils.CustomNoteParser.toCustomNotes
import com.payu.checkoutpro.parser.utils.SkuDetailsParser.toSkuDetails
import com.payu.india.Model.PaymentProductDetails
import com.payu.india.Model.Upi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheckoutProTest {
    /**
     * The six base fields are the same for every call; extra becomes additionalParams, and null
     * exercises the path without any.
     */
    private fun params(extra: HashMap<String, Any?>?) = PayUPaymentParams(
        key = "k", transactionId = "t", amount = "10", productInfo = "p", firstName = "f", email = "e",
        additionalParams = extra
    )

    @Test
    fun hashParamsForPaymentHashes() {
        val si = PayUSIParams("10.00", "INR", "MONTHLY", "1", "2025-01-01", "2026-01-01", null,
            PayUBillingLimit.ON, PayUBillingRule.MAX, isFreeTrial = true)
        val p = params(hashMapOf("udf1" to "u1", "isUPISI" to true, "lookup_post_data" to "lp"))
        p.payUSIParams = si
        p.splitPaymentDetails = "split"
        val f = HashParamsFactory(p)
        // The SI string is the payment string followed by the SI params as JSON and a trailing
        // field. The JSON omits the null argument and isFreeTrial. splitPaymentDetails is carried
        // as postSalt with a leading pipe. Unset udf2 to udf5 show as the text null after u1.
        assertEquals(mapOf("hashName" to "si_payment_source", "postSalt" to "|split", "hashString" to
            "k|t|10|p|f|e|u1|null|null|null|null||||||{\"billingAmount\":\"10.00\",\"billingCurrency\":\"INR\"," +
            "\"billingCycle\":\"MONTHLY\",\"billingInterval\":\"1\",\"paymentStartDate\":\"2025-01-01\"," +
            "\"paymentEndDate\":\"2026-01-01\",\"billingLimit\":\"ON\",\"billingRule\":\"MAX\"}|1|"),
            f.buildHashParams("si_payment_source"))
        // payment_source uses the same prefix as the SI hash, without the JSON part.
        assertEquals(mapOf("hashName" to "payment_source", "postSalt" to "|split",
            "hashString" to "k|t|10|p|f|e|u1|null|null|null|null||||||"), f.buildHashParams("payment_source"))
        // lookup_api_hash passes lookup_post_data through unchanged and has no postSalt.
        assertEquals(mapOf("hashName" to "lookup_api_hash", "hashString" to "lp"), f.buildHashParams("lookup_api_hash"))
    }

    @Test
    fun hashParamsForEveryOtherNameAndMissingInputs() {
        val extra: HashMap<String, Any?> = hashMapOf("offerKeys" to "o1", "check_balance_var1" to "cb",
            "var1" to "bin1", "card_bin" to "512345", "get_checkout_details_var1" to "gc",
            "validateVPA" to "a@upi", "get_eligible_payment_options" to "ep")
        // Values marked default or GET, or equal to the amount 10 or the transaction id t, come
        // from fixed text or base params. Every other value comes from a key in extra.
        val expected = mapOf("check_offer_details" to "o1", "payment_related_details_for_mobile_sdk" to "default",
            "delete_payment_instrument" to "default", "vas_for_mobile_sdk" to "default",
            "eligibleBinsForEMI" to "default", "check_balance" to "cb", "getBinInfo" to "bin1",
            "check_isDomestic" to "512345", "get_checkout_details" to "gc", "validateVPA" to "a@upi",
            "get_sdk_configuration" to "GET", "getEmiAmountAccordingToInterest" to "10",
            "get_eligible_payment_options" to "ep", "verify_payment" to "t")
        val full = HashParamsFactory(params(extra))
        // bare has no additionalParams but sets userCredential, and udfOnly has only udf1.
        val bare = HashParamsFactory(params(null).apply { userCredential = "k:u" })
        val udfOnly = HashParamsFactory(params(hashMapOf("udf1" to "u1")))
        // The full factory yields the string k|name|value| for every name. The bare and udf-only
        // factories yield an empty map exactly when the value needs a key from extra.
        expected.forEach { (name, value) ->
            assertEquals(name, mapOf("hashString" to "k|$name|$value|", "hashName" to name), full.buildHashParams(name))
            val needsExtra = value != "default" && value != "GET" && value != "10" && value != "t"
            assertEquals(name, needsExtra, bare.buildHashParams(name).isEmpty())
            assertEquals(name, needsExtra, udfOnly.buildHashParams(name).isEmpty())
        }
        // delete_payment_instrument takes userCredential when it is set, so bare gives k:u where
        // full gives default.
        assertEquals("k|delete_payment_instrument|k:u|", bare.buildHashParams("delete_payment_instrument")["hashString"])
        // The test expects the factory to see a key added to extra after it was built, and
        // check_eligibility_var1 wins over get_checkout_details_var1.
        extra["check_eligibility_var1"] = "ce"
        assertEquals("k|get_checkout_details|ce|", full.buildHashParams("get_checkout_details")["hashString"])
        // With both keys empty, get_checkout_details is empty. si_payment_source is empty because
        // full has no payUSIParams, and an unknown name always gives an empty map.
        extra["check_eligibility_var1"] = ""; extra["get_checkout_details_var1"] = ""
        listOf("get_checkout_details", "si_payment_source", "unknown_hash").forEach {
            assertTrue(it, full.buildHashParams(it).isEmpty())
        }
        listOf("si_payment_source", "payment_source", "lookup_api_hash").forEach {
            assertTrue(it, bare.buildHashParams(it).isEmpty())
        }
        // udf1 alone is not enough for lookup_api_hash, which needs lookup_post_data.
        assertTrue(udfOnly.buildHashParams("lookup_api_hash").isEmpty())
    }

    @Test
    fun postFragmentDeliversEveryFragmentOnMainThread() {
        val delivered = ArrayList<Fragment>()
        val builtOn = ArrayList<String>()
        // Each delivery asserts it arrives on the main Looper.
        val handler = FragmentNavigationHandler(object : FragmentResultListener<Fragment> {
            override fun onResult(result: Fragment) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper())
                delivered.add(result)
            }
        })
        // Each round waits up to five seconds, sleeping and idling the main Looper so a fragment
        // handed over from the worker thread gets delivered.
        repeat(2) { i ->
            handler.postFragment { builtOn.add(Thread.currentThread().name); Fragment() }
            val deadline = System.currentTimeMillis() + 5000
            while (delivered.size <= i && System.currentTimeMillis() < deadline) {
                Thread.sleep(5)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertEquals(2, delivered.size)
        // Both fragments are built on the handler's named thread, not on the test thread.
        assertEquals(listOf("payu_navigation_handler", "payu_navigation_handler"), builtOn)
    }

    @Test
    fun categoryFilter() {
        val list = arrayListOf(PaymentProductDetails("CC"), PaymentProductDetails("NB"), PaymentProductDetails("EMI"))
        // Filters in place, keeping only entries whose category is in the array and keeping list
        // order.
        PaymentCategoryFilter.filterByCategory(list, arrayOf("NB", "EMI"))
        assertEquals(listOf("NB", "EMI"), list.map { it.category })
        assertTrue(PaymentCategoryFilter.isUpiCategoryEligible(Upi("INTENT")))
        assertFalse(PaymentCategoryFilter.isUpiCategoryEligible(Upi("COLLECT")))
    }

    @Test
    fun notesAndSkus() {
        // The second note has a non-string custom_note and is dropped, and the third has no
        // category list so it gets an empty one.
        val notes = arrayListOf<HashMap<String, Any>>(
            hashMapOf("custom_note" to "Cards get 5% off", "custom_note_category" to arrayListOf("CARD", "EMI")),
            hashMapOf("custom_note" to 7), hashMapOf("custom_note" to "No fees"))
        val parsed = notes.toCustomNotes()
        assertEquals(listOf("Cards get 5% off", "No fees"), parsed.map { it.customNoteText })
        assertEquals(listOf(listOf(PaymentType.CARD, PaymentType.EMI), emptyList()), parsed.map { it.customNoteCategories })
        // offerKeys is optional; the second SKU lacks it and parses to null rather than an empty
        // list.
        val skus = listOf<HashMap<String, Any>>(
            hashMapOf("quantity" to 2, "skuAmount" to "50", "skuId" to "s1", "skuName" to "Tea", "offerKeys" to arrayListOf("OFF1")),
            hashMapOf("quantity" to 1, "skuAmount" to "20", "skuId" to "s2", "skuName" to "Cake")).toSkuDetails().skus
        assertEquals(listOf("s1" to 2, "s2" to 1), skus.map { it.skuId to it.quantity })
        assertEquals(listOf("OFF1"), skus[0].offerKeys)
        assertNull(skus[1].offerKeys)
    }
}
