package resources

import androidx.compose.ui.graphics.Color

/**
 * Holds one set of theme colors, with isDark carried alongside them. Being a data class, copy()
 * can derive a variant by changing single fields. Nothing here sets a size for the list fields, so
 * an empty palette or an empty inner list is accepted.
 */
data class KwysvaColorScheme(
    val isDark: Boolean,
    val PrimaryBackground: Color,
    val SecondaryBackground: Color,
    val CardBackground: Color,
    val NavigationBackground: Color,
    val ProgressTrack: Color,
    val ProgressFill: Color,
    val Accent: Color,
    val PrimaryText: Color,
    val SecondaryText: Color,
    val TertiaryText: Color,
    val ProgressGradientStart: Color,
    val ProgressGradientEnd: Color,
    val ProgressHighlight: Color,
    val Success: Color,
    val Error: Color,
    val Warning: Color,
    val Info: Color,
    val PillGradientStart: Color,
    val PillGradientEnd: Color,
    val PillGradientSelectedStart: Color,
    val PillGradientSelectedEnd: Color,
    val ActionButtonBackground: Color,
    val ActionButtonContent: Color,
    val SecondaryButtonBackground: Color,
    val SecondaryButtonContent: Color,
    val GameCardBackgrounds: List<List<Color>>,
    val GameCardContent: Color,
    val AnswerOptionBackgrounds: List<Color>,
    val AnswerOptionSelectedBackgrounds: List<Color>,
    val AnswerOptionContent: Color,
    val HeroCardBackgrounds: List<List<Color>>,
    val HeroCardContent: Color,
    val ScreenBackgroundGradient: List<Color>,
    val TilePalette: List<Color>,
    val TileContent: Color,
    val CardPalette: List<Color>,
    val CardContentColor: Color
)
