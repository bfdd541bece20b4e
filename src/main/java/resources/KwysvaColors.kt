/*
 * Holds colour constants that stay the same in every theme, plus a shortcut to the palette that
 * LocalKwysvaColors currently provides.
 */
package resources

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/**
 * Fixed brand colours that stay the same in every theme, plus [colors], the palette of the theme
 * in use.
 */
object KwysvaColors {
    val scrim = Color(0xFF000000)
    val cream100 = Color(0xFFFFF8EC)
    val paper = Color(0xFFF7F4EE)
    val success = Color(0xFF2E7D32)
    val info = Color(0xFF1565C0)
    val warning = Color(0xFFB26A00)

    /**
     * It can only be read from composable code, and it returns the palette of the nearest
     * provider.
     */
    val colors: KwysvaColorScheme
        @Composable
        @ReadOnlyComposable
        get() = LocalKwysvaColors.current
}
