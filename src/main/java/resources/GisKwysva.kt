/*
 * Sets up the theme around content. The palette chosen by slug is provided as a KwysvaColorScheme
 * local and also turned into a Material ColorScheme. Language, accessibility flags, haptics and an
 * image-loading config are all provided as composition locals. The helpers below supply the silent
 * haptic object, the image decoder config and the mapping from palette to Material.
 */
package resources

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import com.belnenia.kwysva.util.LocalAutoAddLookedUpWords
import com.belnenia.kwysva.util.LocalReduceAnimations
import com.belnenia.patron.Yeth
import io.kamel.core.config.KamelConfig
import io.kamel.core.config.ResourceConfig
import io.kamel.core.config.takeFrom
import io.kamel.core.decoder.Decoder
import io.kamel.image.config.Default
import io.kamel.image.config.LocalKamelConfig
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.toByteArray
import org.jetbrains.skia.Image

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
    // Keyed on colors, so the Material scheme is rebuilt only when the palette object changes, not
    // on every recomposition.
    val materialColors = remember(colors) { colors.toMaterialColorScheme() }
    // The same State object is provided each time and only its value changes, so readers of
    // LocalAppLanguage pick up a new language.
    val languageState = rememberUpdatedState(language)
    // Swapping in the no-op object here means callers need no check of the setting themselves.
    val hapticFeedback = if (enableHapticFeedback) LocalHapticFeedback.current else NoHapticFeedback

    MaterialTheme(colorScheme = materialColors) {
        // content is passed as the provider's content, so it sees every local listed here and the
        // Material theme around it.
        CompositionLocalProvider(
            LocalStringResources provides LocaleStringResources(language),
            LocalAppLanguage provides languageState,
            LocalKwysvaColors provides colors,
            LocalHapticFeedback provides hapticFeedback,
            LocalReduceAnimations provides reduceAnimations,
            LocalAutoAddLookedUpWords provides autoAddLookedUpWords,
            LocalKamelConfig provides DesktopKamelConfig,
            content = content,
        )
    }
}

/**
 * Accepts every feedback type and does nothing with it.
 */
private object NoHapticFeedback : HapticFeedback {
    override fun performHapticFeedback(hapticFeedbackType: HapticFeedbackType) = Unit
}

/**
 * Kamel 0.9.3-wasm, the only Kamel for ktor 3 the registry serves, decodes pictures with a ktor call
 * that ktor 3.3 moved. This decoder reads the bytes with ktor 3.3's own call; added last, it is the
 * one Kamel picks for bitmaps.
 */
private val DesktopKamelConfig = KamelConfig {
    // Starts from Kamel's default setup, then adds the bitmap decoder after it.
    takeFrom(KamelConfig.Default)
    decoder(object : Decoder<ImageBitmap> {
        override val outputKClass = ImageBitmap::class
        // Reads the whole stream into memory, lets Skia decode the encoded picture, and converts
        // the result to a Compose bitmap.
        override suspend fun decode(channel: ByteReadChannel, resourceConfig: ResourceConfig): ImageBitmap =
            Image.makeFromEncoded(channel.toByteArray()).toComposeImageBitmap()
    })
}

/**
 * Maps the palette onto Material roles; any role not set here keeps the default of the light or
 * dark base scheme that isDark selects.
 */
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
