// Stand-in for PayU's 3DS2 base SDK enums (com.payu.threedsbase.enums), not on Maven Central.
package com.payu.threedsbase.enums

enum class APICommand { BinInfo, InitiatePayment, AuthorizePayment, AuthenticatePayment, ChallengeFlow }

enum class TransactionFlowType(val value: String) { Frictionless("Y"), Challenge("C") }
