/*
 * Draws a rounded, clickable tile with centred text. While pressed, the tile shrinks slightly with
 * a springy animation. A selected tile gets an accent tint and a thicker accent border. A
 * placeholder tile keeps its text's size but hides the text, drops the border and ignores taps.
 * One interaction source links the click handler's press events to the scale animation.
 */
package com.belnenia.kwysva.learning

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.localKwysvaColors

@Composable
fun SentenceTile(
    text: String,
    onClick: () -> Unit,
    isSelected: Boolean,
    isPlaceholder: Boolean = false
) {
    val colors = localKwysvaColors.current
    // The source is remembered so it survives recomposition; the clickable below feeds it, which
    // is what makes isPressed change.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // The target is 0.95 while held and 1.0 otherwise, so a tap dips to 95% size and springs back
    // with a bounce when released.
    val scale by animateFloatAsState(
        targetValue = if (isPressed) 0.95f else 1.0f,
        animationSpec = spring(stiffness = androidx.compose.animation.core.Spring.StiffnessMedium, dampingRatio = androidx.compose.animation.core.Spring.DampingRatioMediumBouncy)
    )

    // The placeholder case is checked first, so a placeholder that is also selected still gets the
    // faint grey fill, not the accent.
    val backgroundColor = when {
        isPlaceholder -> colors.secondaryText.copy(alpha = 0.15f)
        isSelected -> colors.accent.copy(alpha = 0.3f)
        else -> colors.secondaryBackground
    }

    val borderColor = when {
        isPlaceholder -> Color.Transparent
        isSelected -> colors.accent
        else -> colors.secondaryText.copy(alpha = 0.3f)
    }

    val shape = KwysvaShapes.md
    // The text is made invisible rather than left out, so a placeholder takes the same space a
    // real tile with this text would.
    val contentAlpha = if (isPlaceholder) 0f else 1f

    // Order matters here. The outer 4dp padding comes before scale, so the gap between tiles does
    // not shrink. Clip comes before background so the fill follows the shape. The inner padding
    // comes last, so it lies inside the clickable area.
    Box(
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .scale(scale)
            .clip(shape)
            .background(backgroundColor)
            .then(if (!isPlaceholder) Modifier.border(if (isSelected) 2.dp else 1.dp, borderColor, shape) else Modifier)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = !isPlaceholder,
                onClick = onClick
            )
            .padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.s),
        contentAlignment = Alignment.Center
    ) {
        // The text colour is the same in every state; only the fill, the border and the alpha show
        // the state.
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
            color = colors.primaryText,
            modifier = Modifier.alpha(contentAlpha),
            textAlign = TextAlign.Center
        )
    }
}
