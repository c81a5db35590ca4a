/*
 * Defines the SDK's design values, which are colour groups, text styles, spacing and corner radii,
 * as classes with default values. It exposes them to composables through static composition locals
 * that PaystackTheme's getters read. The locals' default factories build the default instances, so
 * reads outside any provider still get these values. Two Material colour schemes, a light one and
 * a dark one, are built from the same palette.
 */
package com.norbedor.android.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbedor.android.ui.theme.colors.FeedbackColors
import com.norbedor.android.ui.theme.colors.lightFeedbackColors

/**
 * The navy shades run from darkest (navy01) to lightest (navy06); the sheet's channel rows use
 * navy05 for their borders.
 */
class PrimaryColors(
    val navy01: Color = Color(0xFF011B33),
    val navy02: Color = Color(0xFF4E5B6A),
    val navy03: Color = Color(0xFF7A8490),
    val navy04: Color = Color(0xFFA6ADB5),
    val navy05: Color = Color(0xFFD3D6DA),
    val navy06: Color = Color(0xFFF1F2F4),
    val stackBlue: Color = Color(0xFF0BA4DB),
)

class SecondaryColors(
    val green02: Color = Color(0xFF29A356),
    val stackGreen: Color = Color(0xFF3BB75E),
)

class NeutralColors(
    val dark: Color = Color(0xFF1A1A1A),
    val silver: Color = Color(0xFFE9EBEE),
)

/**
 * feedbackColors defaults to the light palette, whatever colour scheme is in use.
 */
class PaystackColors(
    val primaryColors: PrimaryColors = PrimaryColors(),
    val secondaryColors: SecondaryColors = SecondaryColors(),
    val feedbackColors: FeedbackColors = lightFeedbackColors(),
    val neutral: NeutralColors = NeutralColors(),
) {
    /**
     * Another name for neutral that returns the same instance.
     */
    val neutralColors: NeutralColors get() = neutral
}

/**
 * Each name is the size followed by M (Medium) or R (Regular). The line height grows with the
 * size: 12 gives 16, 14 gives 20 and 16 gives 24.
 */
class BodyTypography(
    val body12M: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Medium),
    val body12R: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Normal),
    val body14M: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Medium),
    val body14R: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Normal),
    val body16M: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 24.sp, fontWeight = FontWeight.Medium),
    val body16R: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 24.sp, fontWeight = FontWeight.Normal),
)

class HeadingTypography(
    val heading3: TextStyle = TextStyle(fontSize = 20.sp, lineHeight = 28.sp, fontWeight = FontWeight.SemiBold),
)

class TextSizes(val h2: TextUnit = 24.sp)

class FontWeights(val semibold: FontWeight = FontWeight.SemiBold)

class PaystackTypography(
    val body: BodyTypography = BodyTypography(),
    val heading: HeadingTypography = HeadingTypography(),
    val size: TextSizes = TextSizes(),
    val fontWeight: FontWeights = FontWeights(),
)

/**
 * The names count units of 8.dp: quarter is 2, half 4, single 8, double 16, triple 24 and quad 32.
 */
class Spacing(
    val quarter: Dp = 2.dp,
    val half: Dp = 4.dp,
    val single: Dp = 8.dp,
    val double: Dp = 16.dp,
    val triple: Dp = 24.dp,
    val quad: Dp = 32.dp,
)

class BorderRadius(
    val small: Dp = 4.dp,
    val medium: Dp = 6.dp,
    val large: Dp = 10.dp,
)

class PaystackDimensions(
    val spacing: Spacing = Spacing(),
    val borderRadius: BorderRadius = BorderRadius(),
)

/** Share of the screen height the payment bottom sheet fills. */
val PaystackDimensions.bottomSheetHeight: Float get() = 0.9f

/**
 * The getter is composable because it reads dimensions from the composition. Each read builds a
 * new shape with the medium radius, 6.dp by default.
 */
object PaystackShapes {
    val textField: Shape
        @Composable @ReadOnlyComposable get() = RoundedCornerShape(PaystackTheme.dimensions.borderRadius.medium)
}

/**
 * Lets shapes be read as PaystackTheme.shapes, next to the other groups.
 */
val PaystackTheme.shapes: PaystackShapes get() = PaystackShapes

/**
 * These are static locals, so a new provided value recomposes everything below the provider, not
 * only the readers; they suit values set once per theme.
 */
internal val LocalPaystackColors = staticCompositionLocalOf { PaystackColors() }
internal val LocalPaystackTypography = staticCompositionLocalOf { PaystackTypography() }
internal val LocalPaystackDimensions = staticCompositionLocalOf { PaystackDimensions() }

/** The design values of the SDK's screens, provided by the PaystackTheme composable. */
object PaystackTheme {
    /**
     * Each getter returns the value provided nearest in the composition and can only be called
     * while composing.
     */
    val colors: PaystackColors
        @Composable @ReadOnlyComposable get() = LocalPaystackColors.current
    val typography: PaystackTypography
        @Composable @ReadOnlyComposable get() = LocalPaystackTypography.current
    val dimensions: PaystackDimensions
        @Composable @ReadOnlyComposable get() = LocalPaystackDimensions.current
}

/**
 * primary uses stackGreen's value, and secondary and onSurface use navy01's.
 */
val lightColors: ColorScheme = lightColorScheme(
    primary = Color(0xFF3BB75E),
    onPrimary = Color.White,
    secondary = Color(0xFF011B33),
    background = Color.White,
    surface = Color.White,
    onSurface = Color(0xFF011B33),
    error = Color(0xFFD44141),
)

/**
 * Here navy01's value becomes the background and surface, with navy05 as secondary and navy06 as
 * onSurface.
 */
val darkColors: ColorScheme = darkColorScheme(
    primary = Color(0xFF3BB75E),
    onPrimary = Color.White,
    secondary = Color(0xFFD3D6DA),
    background = Color(0xFF011B33),
    surface = Color(0xFF011B33),
    onSurface = Color(0xFFF1F2F4),
    error = Color(0xFFF5A19C),
)
