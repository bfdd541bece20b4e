package com.belnenia.kwysva.games

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Pinch-to-zoom + pan behaviour for the crossword grid.
 *
 * - Pinch scales the grid between 0.5x and 2.5x.
 * - Panning is clamped to the bounds of the scaled grid.
 */
internal suspend fun PointerInputScope.crosswordGridPanZoom(
    scaleDelegate: MutableState<Float>,
    offsetDelegate: MutableState<Offset>,
) {
    detectTransformGestures { _, pan, zoom, _ ->
        val newScale = (scaleDelegate.value * zoom).coerceIn(0.5f, 2.5f)
        // Scale is stored first so the pan limits below use the new zoom, not the previous one.
        scaleDelegate.value = newScale

        // Pan limit is half the overflow of the scaled grid. For example, width 400 at scale 2
        // gives ±200. At scale 1 or below it is 0, so panning is blocked.
        val maxX = (size.width * (scaleDelegate.value - 1) / 2).coerceAtLeast(0f)
        val maxY = (size.height * (scaleDelegate.value - 1) / 2).coerceAtLeast(0f)

        val newX = (offsetDelegate.value.x + pan.x).coerceIn(-maxX, maxX)
        val newY = (offsetDelegate.value.y + pan.y).coerceIn(-maxY, maxY)

        offsetDelegate.value = Offset(newX, newY)
    }
}
