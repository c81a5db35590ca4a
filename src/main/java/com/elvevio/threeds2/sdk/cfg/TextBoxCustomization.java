/*
 * Style values for the OTP input field, adding size, colour, corner and border settings to the
 * font name inherited from LabelCustomization. Each setter stores its argument as given. Border
 * width and colour are independent, so either may be set alone.
 */
package com.elvevio.threeds2.sdk.cfg;

/**
 * OTP field style: colours as "#RRGGBB", sizes -1 and colours null when not set.
 */
public class TextBoxCustomization extends LabelCustomization {
    /**
     * Separate from BottomSheetButtonCustomization's textFontSize, so the field and the buttons
     * are sized independently.
     */
    private int textFontSize = -1;
    private String textColor;
    private int cornerRadius = -1;
    private int borderWidth = -1;
    private String borderColor;

    public int getTextFontSize() {
        return textFontSize;
    }

    public void setTextFontSize(int textFontSize) {
        this.textFontSize = textFontSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }
}
