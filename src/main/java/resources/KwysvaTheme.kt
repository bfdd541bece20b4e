/*
 * Gathers what screens read from the theme into one object: the shared typography object, the
 * palette of the nearest LocalKwysvaColors provider, a serif font family and a small sans-serif
 * style.
 */
package resources

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.platform.Font
import androidx.compose.ui.unit.sp

/**
 * The theme as screens read it: the text styles, the fonts and the palette provided by the
 * nearest GisKwysva.
 */
object KwysvaTheme {
    /**
     * This is the KwysvaTypography object itself, not a copy, so both names give the same styles.
     */
    val typography = KwysvaTypography

    val colors: KwysvaColorScheme
        @Composable
        @ReadOnlyComposable
        get() = LocalKwysvaColors.current

    /** The serif used for headwords, loaded from the app's resources. */
    val instrumentSerifFamily = FontFamily(Font(resource = "font/InstrumentSerif-Regular.ttf"))

    /** Small sans-serif text, such as the captions under a headword. */
    val sansSmall = TextStyle(fontFamily = FontFamily.SansSerif, fontSize = 12.sp, lineHeight = 16.sp)
}
