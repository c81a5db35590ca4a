/*
 * Groups the five optional style parts of the OTP sheet, each held as a reference and read through
 * plain accessors. labelCustomization, textBoxCustomization and bottomSheetButtonCustomization
 * each carry their own textFontName through LabelCustomization, so each of these parts can set its
 * own font.
 */
package com.elvevio.threeds2.sdk.cfg;

/**
 * Look of the OTP sheet; each part is null when not set and the sheet's defaults apply.
 */
public class UiCustomization {
    /**
     * Utils.applyTextTransform compares stored strings with these constant names, so renaming a
     * constant changes which values take effect.
     */
    public enum ButtonTextTransformType { UPPER_CASE, LOWER_CASE }

    /**
     * If one of these names is passed to Utils.getTypeface as a font name, it is lower-cased into
     * an asset path: ROBOTO_MEDIUM becomes fonts/roboto_medium.ttf.
     */
    public enum FontType { ROBOTO_REGULAR, ROBOTO_MEDIUM }

    private BottomSheetLabelCustomization bottomSheetLabelCustomization;
    private FontFamilyCustomization fontFamilyCustomization;
    private LabelCustomization labelCustomization;
    private TextBoxCustomization textBoxCustomization;
    private BottomSheetButtonCustomization bottomSheetButtonCustomization;

    public BottomSheetLabelCustomization getBottomSheetLabelCustomization() {
        return bottomSheetLabelCustomization;
    }

    public void setBottomSheetLabelCustomization(BottomSheetLabelCustomization customization) {
        bottomSheetLabelCustomization = customization;
    }

    public FontFamilyCustomization getFontFamilyCustomization() {
        return fontFamilyCustomization;
    }

    public void setFontFamilyCustomization(FontFamilyCustomization customization) {
        fontFamilyCustomization = customization;
    }

    public LabelCustomization getLabelCustomization() {
        return labelCustomization;
    }

    public void setLabelCustomization(LabelCustomization customization) {
        labelCustomization = customization;
    }

    public TextBoxCustomization getTextBoxCustomization() {
        return textBoxCustomization;
    }

    public void setTextBoxCustomization(TextBoxCustomization customization) {
        textBoxCustomization = customization;
    }

    public BottomSheetButtonCustomization getBottomSheetButtonCustomization() {
        return bottomSheetButtonCustomization;
    }

    public void setBottomSheetButtonCustomization(BottomSheetButtonCustomization customization) {
        bottomSheetButtonCustomization = customization;
    }
}
