package com.belnenia.kwysva.components

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Flag
import com.adamglin.phosphoricons.regular.X

import resources.KwysvaShapes
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Top bar for game sessions with close button, progress bar, and optional flag button.
 *
 * @param progress Progress value (clamped to 0.0 to 1.0)
 * @param onCloseClicked Callback when close button is clicked
 * @param modifier Modifier for the container
 * @param showCloseButton Whether to show the close button
 * @param onReportProblem Callback when flag button is clicked (optional, shows flag button if provided)
 * @param onProgressBarPositioned Callback with the window bounds of the progress bar track
 */
@Composable
fun GameTopBar(
    progress: Float,
    onCloseClicked: () -> Unit,
    modifier: Modifier = Modifier,
    showCloseButton: Boolean = true,
    onReportProblem: (() -> Unit)? = null,
    onProgressBarPositioned: ((Rect) -> Unit)? = null
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    // Animate progress changes smoothly
    val animatedProgress by animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1f),
        animationSpec = tween(durationMillis = 500),
        label = "game_progress_animation"
    )

    // Check if nearing completion (>80%)
    val isNearingCompletion = animatedProgress > 0.8f

    // Pulsing glow effect when nearing completion
    val infiniteTransition = rememberInfiniteTransition(label = "glow_pulse")
    // Runs whenever this composable is shown, whatever the progress. Alpha goes 0.3 to 0.7 and
    // back, 800 ms each way, so one full pulse takes 1.6 s. Only the glow's drawBehind reads it.
    val glowAlpha by infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.7f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 800),
            repeatMode = RepeatMode.Reverse
        ),
        label = "glow_alpha_pulse"
    )

    // Children sit 12 dp apart. The close slot is always reserved, so hiding it does not change
    // the track width. Dropping the flag button widens the track by 44 dp (32 dp button plus one
    // 12 dp gap).
    Row(
        modifier = modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Close button slot; keeps its size even when the button is hidden
        Box(modifier = Modifier.size(48.dp)) {
            if (showCloseButton) {
                // Matches the 48 dp slot so the button fills it exactly.
                IconButton(
                    onClick = onCloseClicked,
                    modifier = Modifier.size(48.dp)
                ) {
                    // The label comes from the local string resources, so screen readers read it
                    // in the current language.
                    Icon(
                        imageVector = PhosphorIcons.Regular.X,
                        contentDescription = strings.close,
                        modifier = Modifier.size(20.dp),
                        tint = colors.primaryText
                    )
                }
            }
        }

        // Progress bar track
        Box(
            modifier = Modifier
                .weight(1f)
                .height(8.dp)
                .testTag("session-progress-bar")
                .onGloballyPositioned { coordinates ->
                    onProgressBarPositioned?.invoke(coordinates.boundsInWindow())
                }
                .clip(KwysvaShapes.xs)
                .background(colors.progressTrack)
                // Add border and glow effect when nearing completion
                .then(
                    if (isNearingCompletion) {
                        // Shown once the animated value passes 0.8, not the target, so the glow
                        // starts partway through the 500 ms tween. The clip comes earlier in the
                        // chain, so the outer half of the 2 dp stroke is cut off. The child fill
                        // draws over this stroke, so the pulse shows mainly along the unfilled
                        // part.
                        Modifier.drawBehind {
                            // Draw outer glow/border
                            drawRoundRect(
                                color = colors.progressHighlight.copy(alpha = glowAlpha),
                                style = Stroke(width = 2.dp.toPx())
                            )
                        }
                    } else {
                        // An empty Modifier leaves the track chain unchanged below the threshold.
                        Modifier
                    }
                )
        ) {
            // Progress fill with gradient
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(animatedProgress)
                    .clip(KwysvaShapes.xs)
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                colors.progressGradientStart,
                                colors.progressGradientEnd
                            )
                        )
                    )
            )
        }

        // Flag button (optional)
        if (onReportProblem != null) {
            // This button is 32 dp, smaller than the close slot, so the row is not symmetric
            // around the track.
            IconButton(
                onClick = onReportProblem,
                modifier = Modifier.size(32.dp)
            ) {
                Icon(
                    imageVector = PhosphorIcons.Regular.Flag,
                    contentDescription = strings.feedbackReportProblem,
                    modifier = Modifier.size(20.dp),
                    tint = colors.secondaryText
                )
            }
        }
    }
}
