package com.belnenia.kwysva.util

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Whether dictionary lookups automatically add the searched word to the user's
 * vocabulary.
 *
 * Provided as a CompositionLocal so deeply-nested components can read it without
 * threading a parameter through every caller.
 */
val LocalAutoAddLookedUpWords = staticCompositionLocalOf { true }
