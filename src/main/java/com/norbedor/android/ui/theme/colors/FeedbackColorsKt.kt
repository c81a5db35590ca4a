@file:JvmName("FeedbackColorsKt")

package com.norbedor.android.ui.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * In each group the shades run from darkest (01) to lightest (05), and all are fully opaque (alpha
 * FF).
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
 * Each call returns a new FeedbackColors, so callers never share state. Any subset can be
 * overridden by name, e.g. lightFeedbackColors(error02 = Color.Red) keeps the other nineteen
 * defaults. The positional order below must match the FeedbackColors constructor, because all
 * twenty parameters are Color.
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
