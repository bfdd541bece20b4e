/*
 * Draws onboarding progress as a row of equal, rounded bars below the status bar, colouring each
 * bar by whether its step has been reached. The caller passes in the current step, and the
 * indicator keeps no state of its own. Its two colours and its spacing and shape tokens all come
 * from the theme resources.
 */
package com.belnenia.kwysva.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

// The step progress indicator: a row of segments, one per step, filled up to the current
// step and drawn in the track colour after it.

@Composable
internal fun StepProgressIndicator(
    currentStep: Int,
    totalSteps: Int = 5,
) {
    // The colours come from a composition local, so an ancestor must provide LocalKwysvaColors.
    val colors = LocalKwysvaColors.current
    // Inset padding keeps the segments below the status bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(
                horizontal = KwysvaSpacing.xl,
                vertical = KwysvaSpacing.m,
            ),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
        verticalAlignment = Alignment.Top,
    ) {
        // Steps are 1-based, so a currentStep of 0 fills no segment, and any value at or past
        // totalSteps fills them all. A totalSteps of 0 draws nothing.
        repeat(totalSteps) { index ->
            val step = index + 1
            // For example, with currentStep 2 and the default five steps, bars 1 and 2 take the
            // fill colour and bars 3 to 5 take the track colour. A negative currentStep fills no
            // bar.
            val color = if (step <= currentStep) {
                colors.progressFill
            } else {
                colors.progressTrack
            }
            // clip comes before background so the colour is cut to the rounded shape. Equal
            // weights split the width evenly, e.g. five segments each take a fifth.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(6.dp)
                    .clip(KwysvaShapes.xs)
                    .background(color),
            )
        }
    }
}
