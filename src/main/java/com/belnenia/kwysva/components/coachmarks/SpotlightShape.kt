/*
 * Paints a translucent black scrim over its whole area. When given a rectangle, it clears a
 * padded, rounded hole out of the scrim so the content underneath shows through. The padding and
 * corner radius are dp constants converted to pixels at draw time, so the hole scales with screen
 * density.
 */
package com.belnenia.kwysva.components.coachmarks

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

/** Scrim opacity around the spotlight. */
private const val SCRIM_ALPHA = 0.7f

/**
 * Dims everything except a rounded hole around [targetBounds] (in this composable's own
 * coordinates). With no target the whole area is dimmed.
 */
@Composable
fun SpotlightShape(
    targetBounds: Rect?,
    modifier: Modifier = Modifier,
) {
    Canvas(
        // Offscreen compositing lets the clear blend punch the hole through the scrim only.
        modifier = modifier.graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen },
    ) {
        // The scrim is drawn first, because the clearing step below can only erase pixels that are
        // already there.
        drawRect(Color.Black.copy(alpha = SCRIM_ALPHA))
        if (targetBounds != null) {
            val padding = SPOTLIGHT_PADDING.toPx()
            val radius = SPOTLIGHT_CORNER_RADIUS.toPx()
            // At a density where the padding is 8 px, bounds from (100, 200) to (300, 260) give a
            // hole whose top-left corner is (92, 192) and whose size is 216 by 76. BlendMode.Clear
            // makes those pixels fully transparent, so the colour argument has no visible effect.
            drawRoundRect(
                color = Color.Transparent,
                topLeft = Offset(targetBounds.left - padding, targetBounds.top - padding),
                size = Size(targetBounds.width + padding * 2, targetBounds.height + padding * 2),
                cornerRadius = CornerRadius(radius, radius),
                blendMode = BlendMode.Clear,
            )
        }
    }
}

// room left around the target inside the hole
private val SPOTLIGHT_PADDING = 8.dp

/**
 * The same radius is used on both axes, so the hole's corners are circular arcs.
 */
private val SPOTLIGHT_CORNER_RADIUS = 12.dp
