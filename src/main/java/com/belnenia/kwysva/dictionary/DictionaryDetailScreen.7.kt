/*
 * Draws the two placeholder bars inside the shimmer card: a taller bar at 40% width for the
 * headword, and below it a shorter bar at 70% width, separated by a small spacer. It keeps no
 * animation state of its own. The moving highlight comes entirely from the brush the caller
 * passes, so both bars stay in step with the caller's other placeholders.
 */
package com.belnenia.kwysva.dictionary

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import resources.KwysvaShapes
import resources.KwysvaSpacing

// Shimmer placeholder content shown inside the card of the dictionary detail loading state.

@Composable
internal fun DictionaryDetailShimmerContent(shimmerBrush: Brush) {
    Column(Modifier.padding(KwysvaSpacing.L)) {
        // Clip precedes background so the brush paints only inside the rounded Xs shape; reversed,
        // the corners stay square. Width is 40% of the width left after L padding.
        Box(
            Modifier
                .fillMaxWidth(0.4f)
                .height(28.dp)
                .clip(KwysvaShapes.Xs)
                .background(shimmerBrush),
        )
        // A fixed gap between the two bars; without it the two rounded shapes would touch.
        Spacer(Modifier.height(KwysvaSpacing.S))
        // Shorter, wider bar at 70% width, sharing the caller's brush with the bar above.
        Box(
            Modifier
                .fillMaxWidth(0.7f)
                .height(18.dp)
                .clip(KwysvaShapes.Xs)
                .background(shimmerBrush),
        )
    }
}
