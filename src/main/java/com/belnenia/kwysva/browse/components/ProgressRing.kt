/*
 * Draws a small circular gauge: a full track circle, an arc over it whose sweep follows the
 * progress, and an integer percentage label centered on top. The input is first made safe to draw:
 * NaN becomes 0.0 and other values are clamped to 0..1. An Animatable then eases from its current
 * value toward that target over one second. The Canvas arc and the Text both read the same
 * animated value, so the two always move together. Null color and style arguments fall back to
 * theme values.
 */
package com.belnenia.kwysva.browse.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseOutQuart
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import resources.LocalKwysvaColors

/**
 * A circular progress indicator with a progress arc and percentage text.
 */
@Composable
fun ProgressRing(
    progress: Double,                 // 0.0 to 1.0; NaN becomes 0.0, values outside are clamped
    modifier: Modifier = Modifier,
    size: Dp = 32.dp,
    strokeWidth: Dp = 3.dp,
    trackColor: Color? = null,        // Track color (defaults to KwysvaColors.progressTrack)
    fillColor: Color? = null,         // Arc color (defaults to KwysvaColors.progressFill)
    textColor: Color? = null,         // Percentage text color (defaults to KwysvaColors.primaryText)
    textStyle: TextStyle? = null      // Text style (defaults to MaterialTheme.typography.labelSmall bold)
) {
    val colors = LocalKwysvaColors.current
    
    // Resolve defaults
    val actualTrackColor = trackColor ?: colors.progressTrack
    val actualFillColor = fillColor ?: colors.progressFill
    val actualTextColor = textColor ?: colors.primaryText
    // The default keeps labelSmall's other attributes but always forces 9sp bold, whatever size
    // the theme gives.
    val actualTextStyle = textStyle ?: MaterialTheme.typography.labelSmall.copy(
        fontSize = 9.sp,
        fontWeight = FontWeight.Bold
    )
    
    // Handle NaN and clamping
    val clampedProgress = if (progress.isNaN()) 0.0 else progress.coerceIn(0.0, 1.0)
    
    // Animate progress changes
    val animatedProgress = remember { Animatable(0f) }
    
    // Keyed on the clamped value, so repeating the same value does not restart anything. A new
    // value cancels the running animation and continues from the current animated value. Because
    // the Animatable starts at 0f, the first composition sweeps up from empty.
    LaunchedEffect(clampedProgress) {
        animatedProgress.animateTo(
            targetValue = clampedProgress.toFloat(),
            animationSpec = tween(
                durationMillis = 1000,
                easing = EaseOutQuart
            )
        )
    }
    
    // The label truncates rather than rounds, so an animated value of 0.996 shows 99%, and 100%
    // appears only once the animation ends.
    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.Center
    ) {
        Canvas(
            modifier = Modifier.size(size)
        ) {
            val canvasSize = this.size.minDimension
            // The full stroke width is subtracted before halving because the stroke is centered on
            // the path and would otherwise overflow. For example, at 32dp with a 3dp stroke and
            // density 1, the radius is (32 - 3) / 2 = 14.5, which puts the outer edge at 16.
            val radius = (canvasSize - strokeWidth.toPx()) / 2f
            // The center uses width and height separately, while the radius uses the shorter side,
            // so the circle stays centered even on a non-square canvas.
            val centerX = this.size.width / 2f
            val centerY = this.size.height / 2f
            
            // Draw track (background circle)
            drawCircle(
                color = actualTrackColor,
                radius = radius,
                center = Offset(centerX, centerY),
                style = Stroke(width = strokeWidth.toPx())
            )
            
            // Draw progress arc
            if (animatedProgress.value > 0f) {
                // A value of 0.25 gives 90 degrees, which sweeps clockwise from 12 o'clock to 3
                // o'clock.
                val sweepAngle = 360f * animatedProgress.value
                
                // The bounding square uses the same center and radius as the track, so the arc
                // lies exactly over it.
                drawArc(
                    color = actualFillColor,
                    startAngle = -90f, // Start from top
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    topLeft = Offset(
                        centerX - radius,
                        centerY - radius
                    ),
                    size = Size(radius * 2, radius * 2),
                    style = Stroke(
                        width = strokeWidth.toPx(),
                        cap = StrokeCap.Round
                    )
                )
            }
        }
        
        // Percentage text
        Text(
            text = "${(animatedProgress.value * 100).toInt()}%",
            color = actualTextColor,
            style = actualTextStyle
        )
    }
}
