// Stand-in for PayU's India SDK models (com.payu.india.Model), not on Maven Central.
package com.payu.india.Model

class PaymentProductDetails(var category: String)

class Upi(var category: String?)
