/*
 * Moves the swipe offset by each drag delta at once, without animating.
 */
package com.belnenia.kwysva.learning

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun dragSwipe(
    offsetX: Animatable<Float, AnimationVector1D>,
    dragAmount: Float,
) {
    offsetX.snapTo(offsetX.value + dragAmount)
}
