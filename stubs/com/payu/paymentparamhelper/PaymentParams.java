// Stand-in for PayU's payment-param helper bean (com.payu.paymentparamhelper), not on Maven Central.
package com.payu.paymentparamhelper;

public class PaymentParams {
    private final String key;
    private final String txnId;
    private final String amount;
    private String threeDSVersion;

    public PaymentParams(String key, String txnId, String amount) {
        this.key = key;
        this.txnId = txnId;
        this.amount = amount;
    }

    public String getKey() { return key; }

    public String getTxnId() { return txnId; }

    public String getAmount() { return amount; }

    public String getThreeDSVersion() { return threeDSVersion; }

    public void setThreeDSVersion(String threeDSVersion) { this.threeDSVersion = threeDSVersion; }
}
