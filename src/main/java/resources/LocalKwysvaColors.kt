/*
 * Exposes the current palette as a composition local under three names. The aliases' getters
 * return that same object, so providing one provides all three. localKwysvaColors carries a
 * JvmName because its default getter would otherwise also be named getLocalKwysvaColors.
 */
package resources

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The palette of the theme in use. GisKwysva provides it for the chosen theme slug; a tree with no
 * provider above it reads the day palette. As a static local, switching the theme recomposes the
 * whole subtree under the provider, which suits a value that only changes in settings.
 */
val LocalKwysvaColors = staticCompositionLocalOf { LightThemeColors }

/** Other spellings of [LocalKwysvaColors] that screens read; each is the same local. */
@get:JvmName("localKwysvaColors")
val localKwysvaColors: ProvidableCompositionLocal<KwysvaColorScheme> get() = LocalKwysvaColors
val LocalKwysvaColorScheme: ProvidableCompositionLocal<KwysvaColorScheme> get() = LocalKwysvaColors
