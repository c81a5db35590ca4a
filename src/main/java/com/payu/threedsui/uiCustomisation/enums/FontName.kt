/*
 * The two Roboto font choices: regular and medium.
 */
package com.payu.threedsui.uiCustomisation.enums

enum class FontName {
    ROBOTO_REGULAR,
    ROBOTO_MEDIUM
}
