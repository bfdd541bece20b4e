package resources

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import com.belnenia.kwysva.util.LocalAutoAddLookedUpWords
import com.belnenia.kwysva.util.LocalReduceAnimations
import com.belnenia.patron.Yeth

/**
 * The app's theme and language: everything in [content] reads the string table of [language], the
 * palette of [themeSlug] (also as the Material colour scheme) and the user's accessibility
 * choices. With haptic feedback turned off, haptic requests under it do nothing.
 */
@Composable
fun GisKwysva(
    language: Yeth = Yeth.English,
    themeSlug: String = "day",
    enableHapticFeedback: Boolean = true,
    reduceAnimations: Boolean = false,
    autoAddLookedUpWords: Boolean = true,
    content: @Composable () -> Unit,
) {
    val colors = kwysvaColorScheme(themeSlug)
    val materialColors = remember(colors) { colors.toMaterialColorScheme() }
    val languageState = rememberUpdatedState(language)
    val hapticFeedback = if (enableHapticFeedback) LocalHapticFeedback.current else NoHapticFeedback

    MaterialTheme(colorScheme = materialColors) {
        CompositionLocalProvider(
            LocalStringResources provides LocaleStringResources(language),
            LocalAppLanguage provides languageState,
            LocalKwysvaColors provides colors,
            LocalHapticFeedback provides hapticFeedback,
            LocalReduceAnimations provides reduceAnimations,
            LocalAutoAddLookedUpWords provides autoAddLookedUpWords,
            content = content,
        )
    }
}

private object NoHapticFeedback : HapticFeedback {
    override fun performHapticFeedback(hapticFeedbackType: HapticFeedbackType) = Unit
}

private fun KwysvaColorScheme.toMaterialColorScheme(): ColorScheme {
    val scheme = if (isDark) darkColorScheme() else lightColorScheme()
    return scheme.copy(
        primary = accent,
        onPrimary = actionButtonContent,
        secondary = progressFill,
        background = primaryBackground,
        onBackground = primaryText,
        surface = cardBackground,
        onSurface = primaryText,
        surfaceVariant = secondaryBackground,
        onSurfaceVariant = secondaryText,
        error = error,
        outline = tertiaryText,
    )
}
