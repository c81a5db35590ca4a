package com.elvevio.threeds2.sdk.cfg;

/**
 * Font of the sheet's labels; null when not set.
 */
public class LabelCustomization {
    private String textFontName;

    public String getTextFontName() {
        return textFontName;
    }

    public void setTextFontName(String textFontName) {
        this.textFontName = textFontName;
    }
}
