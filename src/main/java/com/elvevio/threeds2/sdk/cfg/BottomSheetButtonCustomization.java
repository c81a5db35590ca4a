/*
 * Carries style values for the sheet's submit and resend buttons, on top of the font name
 * inherited from LabelCustomization. Setters store values without checking them, so format and
 * range rules rest with whatever applies the style.
 */
package com.elvevio.threeds2.sdk.cfg;

/**
 * Submit and resend button style: colours as "#RRGGBB", text transform a
 * UiCustomization.ButtonTextTransformType name; sizes -1 and the rest null when not set.
 */
public class BottomSheetButtonCustomization extends LabelCustomization {
    private String backgroundColor;
    private String textColor;
    private String resendTextColor;
    /**
     * Utils.applyTextTransform matches this against the enum constant names exactly, so
     * "upper_case" or null leaves button text unchanged.
     */
    private String textTransform;
    /**
     * Sizes use -1 as the unset marker, so a chosen value of -1 cannot be told apart from no
     * value.
     */
    private int cornerRadius = -1;
    private int textFontSize = -1;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getResendTextColor() {
        return resendTextColor;
    }

    public void setResendTextColor(String resendTextColor) {
        this.resendTextColor = resendTextColor;
    }

    public String getTextTransform() {
        return textTransform;
    }

    public void setTextTransform(String textTransform) {
        this.textTransform = textTransform;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getTextFontSize() {
        return textFontSize;
    }

    public void setTextFontSize(int textFontSize) {
        this.textFontSize = textFontSize;
    }
}
