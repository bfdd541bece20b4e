/*
 * Springs the swipe offset back to zero, using the bouncy spring that releaseSwipe uses for short
 * swipes.
 */
package com.belnenia.kwysva.learning

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring

suspend fun resetSwipe(offsetX: Animatable<Float, AnimationVector1D>) {
    // Suspends until the spring settles, or until another animateTo or snapTo on this Animatable
    // cancels it.
    offsetX.animateTo(
        targetValue = 0f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessMedium,
        ),
    )
}
