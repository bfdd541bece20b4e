/*
 * Two press effects that drive a scale Animatable owned by the caller. Each first tweens down over
 * 80 ms, then springs back to 1 with a medium bouncy spring, so it overshoots slightly before
 * settling.
 */
package com.belnenia.kwysva.authentication.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

/** Press feedback of the full-width button: shrinks a little, then springs back to full size. */
suspend fun pressAnimation(scale: Animatable<Float, AnimationVector1D>) {
    scale.animateTo(0.96f, animationSpec = tween(durationMillis = 80))
    // The first animateTo suspends until the shrink ends, so the bounce starts only afterwards.
    scale.animateTo(1f, animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy))
}

/** The icon-only button's press feedback: a deeper shrink, as the button is small. */
suspend fun compactPressAnimation(scale: Animatable<Float, AnimationVector1D>) {
    scale.animateTo(0.9f, animationSpec = tween(durationMillis = 80))
    scale.animateTo(1f, animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy))
}
