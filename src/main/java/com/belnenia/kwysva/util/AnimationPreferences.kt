package com.belnenia.kwysva.util

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Whether the user asked for fewer animations; screens then skip or shorten their motion.
 * GisKwysva provides it from the settings.
 */
val LocalReduceAnimations = staticCompositionLocalOf { false }

/** Another spelling of [LocalReduceAnimations]. */
@get:JvmName("localReduceAnimations")
val localReduceAnimations: ProvidableCompositionLocal<Boolean> get() = LocalReduceAnimations
