/*
 * Holds the full colour set for one theme. Constructor fields carry the base roles and palettes,
 * and the computed properties re-export them under other names. Because those properties are
 * getters with no backing field, each read returns the current base value, so a scheme made with
 * copy() keeps all its aliases in step. Only accentOrange reads isDark; the word-game and
 * grammar-category colours are fixed literals.
 */
package resources

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Being a data class, equals, hashCode and copy cover only these constructor parameters, so two
 * schemes with the same base colours are equal whatever their derived getters return.
 */
data class KwysvaColorScheme(
    val isDark: Boolean,
    val primaryBackground: Color,
    val secondaryBackground: Color,
    val cardBackground: Color,
    val navigationBackground: Color,
    val progressTrack: Color,
    val progressFill: Color,
    val accent: Color,
    val primaryText: Color,
    val secondaryText: Color,
    val tertiaryText: Color,
    val progressGradientStart: Color,
    val progressGradientEnd: Color,
    val progressHighlight: Color,
    val success: Color,
    val error: Color,
    val warning: Color,
    val info: Color,
    val pillGradientStart: Color,
    val pillGradientEnd: Color,
    val pillGradientSelectedStart: Color,
    val pillGradientSelectedEnd: Color,
    val actionButtonBackground: Color,
    val actionButtonContent: Color,
    val secondaryButtonBackground: Color,
    val secondaryButtonContent: Color,
    val gameCardBackgrounds: List<List<Color>>,
    val gameCardContent: Color,
    val answerOptionBackgrounds: List<Color>,
    val answerOptionSelectedBackgrounds: List<Color>,
    val answerOptionContent: Color,
    val heroCardBackgrounds: List<List<Color>>,
    val heroCardContent: Color,
    val screenBackgroundGradient: List<Color>,
    val tilePalette: List<Color>,
    val tileContent: Color,
    val cardPalette: List<Color>,
    val cardContentColor: Color
) {
    // Other names screens read for the roles above; each follows the colour it names.
    val primary: Color get() = accent
    val secondary: Color get() = progressFill
    val accentPrimary: Color get() = accent
    val primaryAccent: Color get() = accent
    /**
     * Resolves to the action-button content colour, not to accent; textAccent just below is the
     * one that returns accent itself.
     */
    val accentText: Color get() = actionButtonContent
    val textAccent: Color get() = accent
    val verbsAccent: Color get() = accent
    val onAccent: Color get() = actionButtonContent
    val background: Color get() = primaryBackground
    val appSurface: Color get() = primaryBackground
    val kotsRevVarBgTheme: Color get() = primaryBackground
    val surface: Color get() = cardBackground
    val card: Color get() = cardBackground
    val cardSurface: Color get() = cardBackground
    val surfaceVariant: Color get() = secondaryBackground
    val surfaceDim: Color get() = secondaryBackground
    val sectionBackground: Color get() = secondaryBackground
    val subtleOverlay: Color get() = secondaryBackground
    val onBackground: Color get() = primaryText
    val text: Color get() = primaryText
    val textPrimary: Color get() = primaryText
    val ink: Color get() = primaryText
    val textSecondary: Color get() = secondaryText
    /**
     * Follows cardContentColor rather than secondaryText, so it tracks the colour used on palette
     * cards.
     */
    val cardSecondaryText: Color get() = cardContentColor
    val mutedText: Color get() = tertiaryText
    val inkFaint: Color get() = tertiaryText
    val correct: Color get() = success
    val perfectResultColor: Color get() = success
    val scoreHigh: Color get() = success
    val incorrect: Color get() = error
    val badResultColor: Color get() = error
    val wrongResultColor: Color get() = error
    val pending: Color get() = warning
    val dailyChallenge: Color get() = warning
    val secondaryButtonText: Color get() = secondaryButtonContent
    /**
     * The tertiary button has no field of its own and reuses secondaryBackground with primaryText
     * on top.
     */
    val tertiaryButtonBackground: Color get() = secondaryBackground
    val tertiaryButtonContent: Color get() = primaryText
    val tileBackgroundTwo: Color get() = secondaryBackground
    val tileContentTwo: Color get() = primaryText
    /**
     * Tile variants reuse the base card and background fills, so they change only when those base
     * fields change.
     */
    val tileBackgroundSecondary: Color get() = cardBackground
    val tileContentSecondary: Color get() = primaryText
    val tabActive: Color get() = accent
    val tabText: Color get() = actionButtonContent
    /**
     * An inactive tab sits on secondaryBackground with secondaryText, while an active tab uses
     * accent with actionButtonContent.
     */
    val tabInactive: Color get() = secondaryBackground
    val tabInactiveText: Color get() = secondaryText
    // Text on a motivation card: on the selected fill, then on the plain card.
    val dayNoGymText: Color get() = actionButtonContent
    val dayGymText: Color get() = primaryText

    /** Lines between and around cards: the secondary text colour, faint. */
    val divider: Color get() = secondaryText.copy(alpha = 0.2f)
    /**
     * All three border names resolve through divider, so changing its alpha changes every one of
     * them.
     */
    val border: Color get() = divider
    val borderColor: Color get() = divider
    val cardBorder: Color get() = divider
    /**
     * A new 1 dp stroke in the divider colour is built on every read.
     */
    val tileBorderStroke: BorderStroke get() = BorderStroke(1.dp, divider)

    /**
     * The only property here that reads isDark. It picks one of two fixed literals and does not
     * follow accent.
     */
    val accentOrange: Color get() = if (isDark) Color(0xFFFFB570) else Color(0xFFC2571A)

    // Letter tiles of the word game carry white text in every theme.
    val correctGreen: Color get() = Color(0xFF538D4E)
    val misplacedYellow: Color get() = Color(0xFFB59F3B)
    val absentGray: Color get() = Color(0xFF787C7E)

    // Grammar category chips carry white text in every theme.
    val categoryNoun: Color get() = Color(0xFF1F6F8B)
    val categoryVerb: Color get() = Color(0xFF2E7D6B)
    val categoryAdjective: Color get() = Color(0xFF8E4B7A)
    val categoryTense: Color get() = Color(0xFFB5562E)
    val categoryPronoun: Color get() = Color(0xFF5B5FA8)
    val categoryFem: Color get() = Color(0xFFA8456B)
    val categoryMasc: Color get() = Color(0xFF3D6A9E)
    val categoryNeu: Color get() = Color(0xFF6B6F2E)
}
