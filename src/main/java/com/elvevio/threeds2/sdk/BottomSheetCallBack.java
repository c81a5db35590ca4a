package com.elvevio.threeds2.sdk;

/**
 * Host side of ElvevioOTPBottomSheet: receives the OTP in the field and the user's actions.
 */
public interface BottomSheetCallBack {
    void setOTPValue(String otp);

    void onOTPAutoRead();

    void onOTPSubmit();

    void onSubmitClicked(String otp);

    void onResendClicked();
}
