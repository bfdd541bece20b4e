/*
 * Runs when a drag ends and decides whether the swipe counts. Otherwise it springs the offset back
 * to rest.
 */
package com.belnenia.kwysva.learning

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import kotlin.math.abs

suspend fun releaseSwipe(
    offsetX: Animatable<Float, AnimationVector1D>,
    swipeThresholdPx: Float,
    onContinue: () -> Unit,
) {
    // abs treats left and right alike. With a threshold of 100, an offset of -120 continues, while
    // exactly 100 springs back.
    if (abs(offsetX.value) > swipeThresholdPx) {
        // The offset is left where it is.
        onContinue()
    } else {
        // Not far enough: spring back to the resting position
        offsetX.animateTo(
            targetValue = 0f,
            animationSpec = spring(
                dampingRatio = Spring.DampingRatioMediumBouncy,
                stiffness = Spring.StiffnessMedium,
            ),
        )
    }
}
