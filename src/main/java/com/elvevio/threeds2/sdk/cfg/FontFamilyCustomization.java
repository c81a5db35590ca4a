package com.elvevio.threeds2.sdk.cfg;

/**
 * Asset path of the font file used for the sheet's labels; null when not set.
 */
public class FontFamilyCustomization {
    private String textFontFamilyPath;

    public String getTextFontFamilyPath() {
        return textFontFamilyPath;
    }

    public void setTextFontFamilyPath(String textFontFamilyPath) {
        this.textFontFamilyPath = textFontFamilyPath;
    }
}
