/*
 * Defines the three complete palettes and maps a stored theme slug to one of them. Every palette
 * fills every KwysvaColorScheme field, so switching themes never leaves a colour unset. The slug
 * match is exact and case-sensitive: "night" gives DarkThemeColors and "evening" gives
 * EveningThemeColors, while "Night", " night" or "" fall through to LightThemeColors. The day
 * palette reuses KwysvaColors' paper as its primary background and KwysvaColors' success, warning
 * and info values, so those fixed constants agree with it. The other two palettes carry their own
 * status colours.
 */
package resources

import androidx.compose.ui.graphics.Color

/**
 * The theme palettes, one per theme slug the settings and onboarding offer: "day" (light),
 * "evening" (dusk) and "night" (dark). Text colours keep a high contrast against the backgrounds
 * they are drawn on.
 */
val LightThemeColors = KwysvaColorScheme(
    isDark = false,
    primaryBackground = Color(0xFFF7F4EE),
    secondaryBackground = Color(0xFFEDE8DF),
    cardBackground = Color(0xFFFFFFFF),
    navigationBackground = Color(0xFFFFFFFF),
    progressTrack = Color(0xFFE2DCD0),
    progressFill = Color(0xFF2E7D6B),
    accent = Color(0xFF1F6F8B),
    primaryText = Color(0xFF1C1B1A),
    secondaryText = Color(0xFF4F4B45),
    tertiaryText = Color(0xFF746F66),
    progressGradientStart = Color(0xFF2E7D6B),
    progressGradientEnd = Color(0xFF4FA38F),
    progressHighlight = Color(0xFFF2C14E),
    success = Color(0xFF2E7D32),
    error = Color(0xFFC62828),
    warning = Color(0xFFB26A00),
    info = Color(0xFF1565C0),
    pillGradientStart = Color(0xFFEDE8DF),
    pillGradientEnd = Color(0xFFE2DCD0),
    pillGradientSelectedStart = Color(0xFFBFE0EA),
    pillGradientSelectedEnd = Color(0xFFA9D3E1),
    actionButtonBackground = Color(0xFF1F6F8B),
    actionButtonContent = Color(0xFFFFFFFF),
    secondaryButtonBackground = Color(0xFFE2DCD0),
    secondaryButtonContent = Color(0xFF1C1B1A),
    gameCardBackgrounds = listOf(
        listOf(Color(0xFF1F6F8B), Color(0xFF2A86A6)),
        listOf(Color(0xFF2E7D6B), Color(0xFF4FA38F)),
        listOf(Color(0xFF8E4B7A), Color(0xFFA8649A)),
        listOf(Color(0xFFB5562E), Color(0xFFCC7048)),
    ),
    gameCardContent = Color(0xFFFFFFFF),
    answerOptionBackgrounds = listOf(Color(0xFFFFFFFF), Color(0xFFF2EEE6)),
    answerOptionSelectedBackgrounds = listOf(Color(0xFFD6E9F0), Color(0xFFC3DEE8)),
    answerOptionContent = Color(0xFF1C1B1A),
    heroCardBackgrounds = listOf(
        listOf(Color(0xFF1F6F8B), Color(0xFF2E7D6B)),
        listOf(Color(0xFF8E4B7A), Color(0xFF1F6F8B)),
        listOf(Color(0xFF2E7D6B), Color(0xFFB5562E)),
    ),
    heroCardContent = Color(0xFFFFFFFF),
    screenBackgroundGradient = listOf(Color(0xFFF7F4EE), Color(0xFFEDE8DF)),
    tilePalette = listOf(Color(0xFFD6E9F0), Color(0xFFDCEFE6), Color(0xFFF3E3C3), Color(0xFFEBDDEA)),
    tileContent = Color(0xFF1C1B1A),
    // Mid tones: class cards draw white text on them, the other cards cardContentColor.
    cardPalette = listOf(Color(0xFFC26036), Color(0xFF428877), Color(0xFFA8649A), Color(0xFF2A86A6)),
    cardContentColor = Color(0xFF1C1B1A),
)

/**
 * The dusk palette is flagged isDark, like the night palette. Its accent, progress fill, progress
 * gradient start and action button background are one colour, and the action button's content
 * reuses the primary background. The pill gradient runs from secondaryBackground to
 * cardBackground, and the first answer-option shade equals cardBackground. Each cardPalette entry
 * is the first colour of the matching gameCardBackgrounds pair. The hero gradients pair the first
 * three of those colours: first to second, third to first, and second to third.
 */
val EveningThemeColors = KwysvaColorScheme(
    isDark = true,
    primaryBackground = Color(0xFF2A2335),
    secondaryBackground = Color(0xFF352C42),
    cardBackground = Color(0xFF3D3349),
    navigationBackground = Color(0xFF241E2E),
    progressTrack = Color(0xFF4A3F58),
    progressFill = Color(0xFFF0A45D),
    accent = Color(0xFFF0A45D),
    primaryText = Color(0xFFF7EFE6),
    secondaryText = Color(0xFFD9CCDF),
    tertiaryText = Color(0xFFB3A5BB),
    progressGradientStart = Color(0xFFF0A45D),
    progressGradientEnd = Color(0xFFE07A7A),
    progressHighlight = Color(0xFFFFD37A),
    success = Color(0xFF7BC89A),
    error = Color(0xFFF08A8A),
    warning = Color(0xFFF2C14E),
    info = Color(0xFF8FB8E8),
    pillGradientStart = Color(0xFF352C42),
    pillGradientEnd = Color(0xFF3D3349),
    pillGradientSelectedStart = Color(0xFF9A4E1C),
    pillGradientSelectedEnd = Color(0xFF8C3F3F),
    actionButtonBackground = Color(0xFFF0A45D),
    actionButtonContent = Color(0xFF2A2335),
    secondaryButtonBackground = Color(0xFF4A3F58),
    secondaryButtonContent = Color(0xFFF7EFE6),
    gameCardBackgrounds = listOf(
        listOf(Color(0xFF6B4A8A), Color(0xFF8A5FA8)),
        listOf(Color(0xFF9A5A4A), Color(0xFFB87258)),
        listOf(Color(0xFF3F6A7A), Color(0xFF52849A)),
        listOf(Color(0xFF7A5A2E), Color(0xFF98733C)),
    ),
    gameCardContent = Color(0xFFFFFFFF),
    answerOptionBackgrounds = listOf(Color(0xFF3D3349), Color(0xFF45394F)),
    answerOptionSelectedBackgrounds = listOf(Color(0xFF5E4A6E), Color(0xFF6A547C)),
    answerOptionContent = Color(0xFFF7EFE6),
    heroCardBackgrounds = listOf(
        listOf(Color(0xFF6B4A8A), Color(0xFF9A5A4A)),
        listOf(Color(0xFF3F6A7A), Color(0xFF6B4A8A)),
        listOf(Color(0xFF9A5A4A), Color(0xFF3F6A7A)),
    ),
    heroCardContent = Color(0xFFFFFFFF),
    screenBackgroundGradient = listOf(Color(0xFF2A2335), Color(0xFF3A2A3A)),
    tilePalette = listOf(Color(0xFF45394F), Color(0xFF4A3A46), Color(0xFF3E4250), Color(0xFF4C4036)),
    tileContent = Color(0xFFF7EFE6),
    cardPalette = listOf(Color(0xFF6B4A8A), Color(0xFF9A5A4A), Color(0xFF3F6A7A), Color(0xFF7A5A2E)),
    cardContentColor = Color(0xFFFFFFFF),
)

/**
 * The night palette follows the dusk pattern. The pill gradient runs from secondaryBackground to
 * cardBackground, the first answer-option shade equals cardBackground, cardPalette repeats the
 * first colour of each game-card pair, and the hero gradients pair those colours in the same
 * rotation. Here the progress gradient runs from progressFill to accent, which is also the action
 * button background. All three palettes have the same list sizes: four game-card pairs, three hero
 * pairs, four tile and four card colours, two answer-option shades of each kind, and a two-stop
 * screen gradient. Any index valid under one theme is therefore valid under the others.
 */
val DarkThemeColors = KwysvaColorScheme(
    isDark = true,
    primaryBackground = Color(0xFF121417),
    secondaryBackground = Color(0xFF1B1E23),
    cardBackground = Color(0xFF22262C),
    navigationBackground = Color(0xFF16191D),
    progressTrack = Color(0xFF2F343B),
    progressFill = Color(0xFF5CC2A8),
    accent = Color(0xFF6CB8D6),
    primaryText = Color(0xFFF1F3F5),
    secondaryText = Color(0xFFC4C9D0),
    tertiaryText = Color(0xFF98A0AA),
    progressGradientStart = Color(0xFF5CC2A8),
    progressGradientEnd = Color(0xFF6CB8D6),
    progressHighlight = Color(0xFFF2C14E),
    success = Color(0xFF6FCF8A),
    error = Color(0xFFF28B82),
    warning = Color(0xFFF2C14E),
    info = Color(0xFF8AB4F8),
    pillGradientStart = Color(0xFF1B1E23),
    pillGradientEnd = Color(0xFF22262C),
    pillGradientSelectedStart = Color(0xFF3C7F99),
    pillGradientSelectedEnd = Color(0xFF4C93AE),
    actionButtonBackground = Color(0xFF6CB8D6),
    actionButtonContent = Color(0xFF0E1114),
    secondaryButtonBackground = Color(0xFF2F343B),
    secondaryButtonContent = Color(0xFFF1F3F5),
    gameCardBackgrounds = listOf(
        listOf(Color(0xFF245468), Color(0xFF2F6880)),
        listOf(Color(0xFF225A4D), Color(0xFF2E7060)),
        listOf(Color(0xFF5A3450), Color(0xFF704466)),
        listOf(Color(0xFF6A3A22), Color(0xFF82492C)),
    ),
    gameCardContent = Color(0xFFFFFFFF),
    answerOptionBackgrounds = listOf(Color(0xFF22262C), Color(0xFF272B32)),
    answerOptionSelectedBackgrounds = listOf(Color(0xFF24485A), Color(0xFF2A5468)),
    answerOptionContent = Color(0xFFF1F3F5),
    heroCardBackgrounds = listOf(
        listOf(Color(0xFF245468), Color(0xFF225A4D)),
        listOf(Color(0xFF5A3450), Color(0xFF245468)),
        listOf(Color(0xFF225A4D), Color(0xFF5A3450)),
    ),
    heroCardContent = Color(0xFFFFFFFF),
    screenBackgroundGradient = listOf(Color(0xFF121417), Color(0xFF1B1E23)),
    tilePalette = listOf(Color(0xFF24323A), Color(0xFF233530), Color(0xFF3A3424), Color(0xFF352A34)),
    tileContent = Color(0xFFF1F3F5),
    cardPalette = listOf(Color(0xFF245468), Color(0xFF225A4D), Color(0xFF5A3450), Color(0xFF6A3A22)),
    cardContentColor = Color(0xFFFFFFFF),
)

/**
 * The palette for a theme slug. A slug no palette is named for (an old or empty setting) shows
 * the day palette, which is also the default a new account starts with.
 */
fun kwysvaColorScheme(themeSlug: String): KwysvaColorScheme = when (themeSlug) {
    "night" -> DarkThemeColors
    "evening" -> EveningThemeColors
    else -> LightThemeColors
}
