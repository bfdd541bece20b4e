package com.belnenia.kwysva.util

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Score threshold a speech answer must reach to pass.
val LocalSpeechPassThreshold = staticCompositionLocalOf { 0.6f }

/**
 * Bottom padding applied to scrollable screen contents so the scrolling element
 * remains fully visible above the floating feedback bar.
 */
val LocalFeedbackBarInset = compositionLocalOf<Dp> { 0.dp }
