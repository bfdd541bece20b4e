/*
 * Draws the loading skeleton for the dictionary detail screen: a card standing in for the headword
 * block, a full-width bar, and a row of three equal boxes. One infinite transition drives a
 * diagonal gradient brush that every placeholder shares, so the highlight moves across all the
 * shapes at once. The card's inner bars come from DictionaryDetailShimmerContent, which receives
 * the same brush. The animation runs for as long as this composable stays in the composition.
 */
package com.belnenia.kwysva.dictionary

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

// Shimmer placeholder for the dictionary detail screen.
@Composable
internal fun DictionaryDetailShimmer(modifier: Modifier = Modifier) {
    // Every shimmer colour is the card background at a different alpha, so the skeleton takes its
    // tint from the current theme.
    val colors = LocalKwysvaColors.current

    // The first and last stops must match so the clamped area outside the band is uniform and the
    // jump from 1000 back to 0 shows no seam.
    val shimmerColors = listOf(
        colors.cardBackground.copy(alpha = 0.6f),
        colors.cardBackground.copy(alpha = 0.2f),
        colors.cardBackground.copy(alpha = 0.6f),
    )

    // The label only names the transition for animation tooling and has no effect on the values.
    val transition = rememberInfiniteTransition(label = "shimmer")
    // These values are pixel offsets, not dp. The band sweeps 1000 px in 1200 ms, then restarts.
    val translateAnim by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1200, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "shimmer_translate",
    )

    // The gradient is a diagonal band 200 px wide running from (t, t) to (t + 200, t + 200), with
    // its lightest point at t + 100. At t = 500 it spans 500 to 700. Outside the band the end
    // colours are clamped, so the rest stays at alpha 0.6.
    val shimmerBrush = Brush.linearGradient(
        colors = shimmerColors,
        start = Offset(translateAnim, translateAnim),
        end = Offset(translateAnim + 200f, translateAnim + 200f),
    )

    // translateAnim is read during composition, so the whole skeleton recomposes on each animation
    // frame with a freshly built brush.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(KwysvaSpacing.m),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
            shape = KwysvaShapes.md,
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        ) {
            // Passing the same brush keeps the card content shimmering in step with the boxes
            // below.
            DictionaryDetailShimmerContent(shimmerBrush)
        }

        // This 48 dp bar stands in for one wide row under the card. Clip comes before background,
        // so the brush stays inside the rounded shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(KwysvaShapes.md)
                .background(shimmerBrush)
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
        ) {
            // Each box takes weight 1, so the three share the row width equally.
            repeat(3) {
                // With spacing s between them, each box gets a third of the width left after the
                // two gaps.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(40.dp)
                        .clip(KwysvaShapes.md)
                        .background(shimmerBrush)
                )
            }
        }
    }
}
