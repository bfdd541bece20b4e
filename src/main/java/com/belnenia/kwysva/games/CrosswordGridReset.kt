package com.belnenia.kwysva.games

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * Resets crossword grid zoom and pan to default values.
 *
 * Sets scale back to initial value and clears offset to zero.
 */
internal fun resetCrosswordGrid(
    initialScale: Float,
    scaleDelegate: MutableState<Float>,
    offsetDelegate: MutableState<Offset>,
) {
    scaleDelegate.value = initialScale
    // Offset is cleared too, because a pan allowed at a larger scale can exceed the tighter limits
    // at the initial scale.
    offsetDelegate.value = Offset.Zero
}
