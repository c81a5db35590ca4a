/*
 * Holds two independent text sizes for the sheet, one for the heading and one for body text.
 * Setters store any int, so 0 or negative sizes pass unchecked.
 */
package com.elvevio.threeds2.sdk.cfg;

/**
 * Heading and text sizes in sp; -1 when not set.
 */
public class BottomSheetLabelCustomization {
    private int headingTextFontSize = -1;
    private int textFontSize = -1;

    public int getHeadingTextFontSize() {
        return headingTextFontSize;
    }

    public void setHeadingTextFontSize(int headingTextFontSize) {
        this.headingTextFontSize = headingTextFontSize;
    }

    public int getTextFontSize() {
        return textFontSize;
    }

    public void setTextFontSize(int textFontSize) {
        this.textFontSize = textFontSize;
    }
}
