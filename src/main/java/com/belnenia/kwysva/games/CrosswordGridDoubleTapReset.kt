package com.belnenia.kwysva.games

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Double-tap to reset zoom and pan to defaults.
 *
 * Double-tap anywhere on the crossword grid resets to initial scale and zero offset.
 */
internal suspend fun PointerInputScope.crosswordGridDoubleTapReset(
    initialScale: Float,
    scaleDelegate: MutableState<Float>,
    offsetDelegate: MutableState<Offset>,
) {
    // Only double taps are handled. This sets the same defaults as resetCrosswordGrid, so keep the
    // two in step.
    detectTapGestures(
        onDoubleTap = {
            // Double-tap anywhere on the grid to reset zoom and pan
            scaleDelegate.value = initialScale
            offsetDelegate.value = Offset.Zero
        },
    )
}
