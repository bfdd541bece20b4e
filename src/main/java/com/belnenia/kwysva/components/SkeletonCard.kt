/*
 * Draws a loading placeholder: a card-shaped column holding three rounded bars that share one
 * colour whose alpha fades up and down. An infinite transition drives the alpha. When the
 * reduce-animations local is set, the bars use a fixed alpha instead. Because all three bars read
 * the same colour value, they always pulse in step.
 */
package com.belnenia.kwysva.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.util.LocalReduceAnimations
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

/**
 * Placeholder card shown while content loads: a title bar and two text lines that pulse gently
 * (held still when animations are reduced).
 */
@Composable
fun SkeletonCard(modifier: Modifier = Modifier) {
    val colors = LocalKwysvaColors.current
    val reduceAnimations = LocalReduceAnimations.current
    val pulse = rememberInfiniteTransition(label = "skeleton_pulse")
    // The alpha runs from 0.35 to 0.7 over 900 ms and then back again under RepeatMode.Reverse, so
    // one full pulse takes 1.8 s.
    val animatedAlpha by pulse.animateFloat(
        initialValue = 0.35f,
        targetValue = 0.7f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 900), RepeatMode.Reverse),
        label = "skeleton_alpha",
    )
    // 0.5 lies inside the 0.35 to 0.7 range, so still bars look like pulsing ones caught mid-fade.
    val alpha = if (reduceAnimations) 0.5f else animatedAlpha
    val bar = colors.progressTrack.copy(alpha = alpha)

    // clip comes before background so the fill follows the card's rounded shape. padding comes
    // after both, so the bars sit inside the fill rather than outside it.
    Column(
        modifier = modifier
            .clip(KwysvaShapes.card)
            .background(colors.cardBackground)
            .padding(KwysvaSpacing.m),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
    ) {
        // Widths of 60 %, 100 % and 80 % mimic a title followed by two uneven lines of body text.
        Box(
            Modifier
                .fillMaxWidth(0.6f)
                .height(20.dp)
                .clip(KwysvaShapes.xs)
                .background(bar)
        )
        Box(
            Modifier
                .fillMaxWidth()
                .height(14.dp)
                .clip(KwysvaShapes.xs)
                .background(bar)
        )
        Box(
            Modifier
                .fillMaxWidth(0.8f)
                .height(14.dp)
                .clip(KwysvaShapes.xs)
                .background(bar)
        )
    }
}
