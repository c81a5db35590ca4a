/*
 * Holds four feedback palettes (error, warning, information, success) of five shades each as
 * Compose state, so composables that read a shade recompose when it changes. Instances come from
 * lightFeedbackColors, which fills any unspecified shade from the private defaults, or from copy,
 * which builds a separate instance. The shades can only be changed inside the class, through
 * updateColorsFrom, which overwrites one instance in place from another; the same object can stay
 * shared while its values change.
 */
package com.norbedor.android.ui.theme.colors

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * A plain class rather than a data class: equality is by identity, so two instances holding
 * identical shades are not equal, and copy is written by hand.
 */
class FeedbackColors(
    error01: Color,
    error02: Color,
    error03: Color,
    error04: Color,
    error05: Color,
    warning01: Color,
    warning02: Color,
    warning03: Color,
    warning04: Color,
    warning05: Color,
    information01: Color,
    information02: Color,
    information03: Color,
    information04: Color,
    information05: Color,
    success01: Color,
    success02: Color,
    success03: Color,
    success04: Color,
    success05: Color
) {
    /**
     * Each shade has its own MutableState, so a read during composition subscribes to that shade
     * alone; the setters are private, and within the class only updateColorsFrom writes them.
     */
    var error01 by mutableStateOf(error01)
        private set
    var error02 by mutableStateOf(error02)
        private set
    var error03 by mutableStateOf(error03)
        private set
    var error04 by mutableStateOf(error04)
        private set
    var error05 by mutableStateOf(error05)
        private set
    var warning01 by mutableStateOf(warning01)
        private set
    var warning02 by mutableStateOf(warning02)
        private set
    var warning03 by mutableStateOf(warning03)
        private set
    var warning04 by mutableStateOf(warning04)
        private set
    var warning05 by mutableStateOf(warning05)
        private set
    var information01 by mutableStateOf(information01)
        private set
    var information02 by mutableStateOf(information02)
        private set
    var information03 by mutableStateOf(information03)
        private set
    var information04 by mutableStateOf(information04)
        private set
    var information05 by mutableStateOf(information05)
        private set
    var success01 by mutableStateOf(success01)
        private set
    var success02 by mutableStateOf(success02)
        private set
    var success03 by mutableStateOf(success03)
        private set
    var success04 by mutableStateOf(success04)
        private set
    var success05 by mutableStateOf(success05)
        private set

    /**
     * Defaults read the current state values, so copy() matches this object's shades at call time
     * but gets new state holders, and a later updateColorsFrom on either object leaves the other
     * unchanged. For example, copy(error02 = c) keeps nineteen shades and replaces one. The
     * arguments are passed to the constructor by position, so their order must match the
     * constructor's exactly; because every parameter is a Color, a swapped pair would compile and
     * silently swap the two shades.
     */
    fun copy(
        error01: Color = this.error01,
        error02: Color = this.error02,
        error03: Color = this.error03,
        error04: Color = this.error04,
        error05: Color = this.error05,
        warning01: Color = this.warning01,
        warning02: Color = this.warning02,
        warning03: Color = this.warning03,
        warning04: Color = this.warning04,
        warning05: Color = this.warning05,
        information01: Color = this.information01,
        information02: Color = this.information02,
        information03: Color = this.information03,
        information04: Color = this.information04,
        information05: Color = this.information05,
        success01: Color = this.success01,
        success02: Color = this.success02,
        success03: Color = this.success03,
        success04: Color = this.success04,
        success05: Color = this.success05
    ) =
        FeedbackColors(
            error01,
            error02,
            error03,
            error04,
            error05,
            warning01,
            warning02,
            warning03,
            warning04,
            warning05,
            information01,
            information02,
            information03,
            information04,
            information05,
            success01,
            success02,
            success03,
            success04,
            success05
        )

    /**
     * Overwrites each shade in place instead of replacing the object, so anything holding this
     * instance keeps the same reference. Under the default structural-equality policy of
     * mutableStateOf, a shade assigned an equal value does not notify its readers, so only readers
     * of shades that actually differ recompose; passing this object itself changes nothing.
     */
    fun updateColorsFrom(other: FeedbackColors) {
        // All twenty assignments must stay in step with the property list; a shade left out here
        // would keep its old value after an update.
        error01 = other.error01
        error02 = other.error02
        error03 = other.error03
        error04 = other.error04
        error05 = other.error05
        warning01 = other.warning01
        warning02 = other.warning02
        warning03 = other.warning03
        warning04 = other.warning04
        warning05 = other.warning05
        information01 = other.information01
        information02 = other.information02
        information03 = other.information03
        information04 = other.information04
        information05 = other.information05
        success01 = other.success01
        success02 = other.success02
        success03 = other.success03
        success04 = other.success04
        success05 = other.success05
    }
}

/**
 * Each value is a 32-bit ARGB literal whose alpha byte is 0xFF, so every default is fully opaque;
 * within each group, shade 01 is the darkest and 05 the lightest.
 */
private val defaultError01 = Color(0xFF880202)
private val defaultError02 = Color(0xFFD44141)
private val defaultError03 = Color(0xFFF5A19C)
private val defaultError04 = Color(0xFFFBCBCB)
private val defaultError05 = Color(0xFFFFF1F1)

private val defaultWarning01 = Color(0xFF673700)
private val defaultWarning02 = Color(0xFFFFAA22)
private val defaultWarning03 = Color(0xFFFFCC7A)
private val defaultWarning04 = Color(0xFFFFE4B8)
private val defaultWarning05 = Color(0xFFFFF6DF)

private val defaultInformation01 = Color(0xFF264E77)
private val defaultInformation02 = Color(0xFF4576C2)
private val defaultInformation03 = Color(0xFF6A91CE)
private val defaultInformation04 = Color(0xFFA2BBE0)
private val defaultInformation05 = Color(0xFFE1E9F5)

private val defaultSuccess01 = Color(0xFF105843)
private val defaultSuccess02 = Color(0xFF1A936F)
private val defaultSuccess03 = Color(0xFF76BEA9)
private val defaultSuccess04 = Color(0xFFBADFD4)
private val defaultSuccess05 = Color(0xFFDDEFE9)

/**
 * Named defaults let a caller override any subset; for example, lightFeedbackColors(success02 = c)
 * returns an instance with c as success02 and the nineteen other default shades. As in copy, the
 * constructor call is positional, so its argument order must match the constructor's parameter
 * order.
 */
fun lightFeedbackColors(
    error01: Color = defaultError01,
    error02: Color = defaultError02,
    error03: Color = defaultError03,
    error04: Color = defaultError04,
    error05: Color = defaultError05,
    warning01: Color = defaultWarning01,
    warning02: Color = defaultWarning02,
    warning03: Color = defaultWarning03,
    warning04: Color = defaultWarning04,
    warning05: Color = defaultWarning05,
    information01: Color = defaultInformation01,
    information02: Color = defaultInformation02,
    information03: Color = defaultInformation03,
    information04: Color = defaultInformation04,
    information05: Color = defaultInformation05,
    success01: Color = defaultSuccess01,
    success02: Color = defaultSuccess02,
    success03: Color = defaultSuccess03,
    success04: Color = defaultSuccess04,
    success05: Color = defaultSuccess05
) = FeedbackColors(
    error01,
    error02,
    error03,
    error04,
    error05,
    warning01,
    warning02,
    warning03,
    warning04,
    warning05,
    information01,
    information02,
    information03,
    information04,
    information05,
    success01,
    success02,
    success03,
    success04,
    success05
)
