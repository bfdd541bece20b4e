package com.belnenia.kwysva.util

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Calculate window size class based on screen width in dp.
 *
 * An optional [heightDp] enables height-constrained detection: height is checked
 * first and any sub-600dp height is treated as COMPACT regardless of width.
 */
fun calculateWindowWidthSizeClass(widthDp: Dp, heightDp: Dp? = null): WindowWidthSizeClass {
    // Height is checked before width, so a window 900dp wide and 400dp tall is COMPACT.
    if (heightDp != null && heightDp < 600.dp) return WindowWidthSizeClass.COMPACT
    return when {
        // The bounds are exclusive, so exactly 600dp is MEDIUM.
        widthDp < 600.dp -> WindowWidthSizeClass.COMPACT
        widthDp < 840.dp -> WindowWidthSizeClass.MEDIUM
        else -> WindowWidthSizeClass.EXPANDED
    }
}
