/*
 * Wraps content in the app theme. It picks a Material 3 color scheme, copies the scheme's primary
 * color to the status bar, and provides custom color, typography and dimension objects as
 * composition locals around MaterialTheme, so content can read both.
 */
package com.norbedor.android.ui.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

@Composable
fun PaystackTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // On API 31 (S) and above, the scheme is built from the device's dynamic colors for the
    // current context, and darkColors and lightColors are never used; older devices choose between
    // those two by darkTheme.
    val colorScheme = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> darkColors
        else -> lightColors
    }
    val view = LocalView.current
    // Runs after every successful composition; when the view's context is not itself an Activity,
    // the window is null and neither update happens.
    SideEffect {
        val window = (view.context as? Activity)?.window
        window?.statusBarColor = colorScheme.primary.toArgb()
        if (window != null) {
            WindowCompat.getInsetsController(window, view)
                .isAppearanceLightStatusBars = darkTheme
        }
    }

    // Only the colors object is remembered across recompositions; the typography and dimensions
    // objects are constructed again each time this function recomposes.
    CompositionLocalProvider(
        LocalPaystackColors provides remember { PaystackColors() },
        LocalPaystackTypography provides PaystackTypography(),
        LocalPaystackDimensions provides PaystackDimensions(),
    ) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = typography,
            content = content
        )
    }
}
