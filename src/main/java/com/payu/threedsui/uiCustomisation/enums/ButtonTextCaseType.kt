/*
 * The two letter cases a button's text can be given.
 */
package com.payu.threedsui.uiCustomisation.enums

enum class ButtonTextCaseType {
    LOWER_CASE,
    UPPER_CASE
}
