/*
 * Draws a circular progress ring with a text label and a sub-label centred inside it. The given
 * fraction is clamped and animated, and its value sets how far the coloured arc sweeps over a
 * full-circle track.
 */
package com.belnenia.kwysva.tools.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun MasteryRing(
    fraction: Float,
    centerLabel: String,
    centerSubLabel: String,
    trackColor: Color,
    progressBrush: Brush,
    contentColor: Color,
    modifier: Modifier = Modifier,
    diameter: Dp = 92.dp,
    strokeWidth: Dp = 10.dp
) {
    // An explicit NaN check is needed because coerceIn passes NaN through unchanged. Other values
    // are clamped, so 1.4 becomes 1 and -0.2 becomes 0.
    val safeFraction = if (fraction.isNaN()) 0f else fraction.coerceIn(0f, 1f)
    // When safeFraction changes, the sweep eases from its current value to the new target over 600
    // ms.
    val animatedFraction by animateFloatAsState(
        targetValue = safeFraction,
        animationSpec = tween(durationMillis = 600),
        label = "masteryRingSweep"
    )
    Box(
        modifier = modifier.size(diameter),
        contentAlignment = Alignment.Center
    ) {
        Canvas(Modifier.size(diameter)) {
            // Round caps extend past each arc end, so even a tiny fraction shows a rounded nub.
            val stroke = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
            // Inset by half the stroke so the ring stays inside the canvas bounds.
            val pad = strokeWidth.toPx() / 2f
            // The track is drawn first, so the progress arc painted next sits on top of it.
            drawArc(
                color = trackColor,
                startAngle = -90f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = Offset(pad, pad),
                size = Size(size.width - strokeWidth.toPx(), size.height - strokeWidth.toPx()),
                style = stroke
            )
            // A start angle of -90 puts the start at the top, and the arc sweeps clockwise. For
            // example, 0.25 gives a 90-degree sweep ending at three o'clock. With the default 92dp
            // diameter and 10dp stroke, the arc rectangle is 82dp wide at a 5dp offset, so the
            // stroke's outer edge meets the canvas edge.
            drawArc(
                brush = progressBrush,
                startAngle = -90f,
                sweepAngle = 360f * animatedFraction,
                useCenter = false,
                topLeft = Offset(pad, pad),
                size = Size(size.width - strokeWidth.toPx(), size.height - strokeWidth.toPx()),
                style = stroke
            )
        }
        // Box draws its children in order, so this text column is placed over the canvas at its
        // centre.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = centerLabel,
                color = contentColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            // The sub-label uses the same colour at 70% alpha, so it reads as secondary to the
            // bold label.
            Text(
                text = centerSubLabel,
                color = contentColor.copy(alpha = 0.7f),
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
