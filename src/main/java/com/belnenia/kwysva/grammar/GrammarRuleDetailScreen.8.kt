/*
 * Draws one grammar tip as a card that fades in and slides up 10 dp when it first enters
 * composition. The start delay grows by 75 ms per list position, so a column of tips appears one
 * card after another. A local isVisible flag, flipped once by a LaunchedEffect, drives two
 * animated values that share the same duration and delay. The card shows a badge and the tip text,
 * plus the tipKw and triggerContext lines when they have text.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.GrammarTipData
import resources.KwysvaMotion
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStrings

/**
 * index sets only the start delay: index 0 starts at once, and giving every card the same index
 * makes them all appear together. The card has no modifier parameter and always fills the width.
 */
@Composable
fun AnimatedTipCard(
    tip: GrammarTipData,
    index: Int
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStrings.current
    // Plain remember means the state resets if the card leaves composition, so the entrance plays
    // again when it returns.
    var isVisible by remember { mutableStateOf(false) }

    // Each card waits index * 75 ms before fading, which staggers a list. For example, index 4
    // starts after 300 ms.
    val alpha by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = tween(
            durationMillis = KwysvaMotion.Duration.medium.toInt(),
            delayMillis = index * 75
        ),
        label = "fade"
    )

    // Uses the same duration and delay as the fade, so the card rises 10 dp while it appears.
    val slideOffset by animateDpAsState(
        targetValue = if (isVisible) 0.dp else 10.dp,
        animationSpec = tween(
            durationMillis = KwysvaMotion.Duration.medium.toInt(),
            delayMillis = index * 75
        ),
        label = "slide"
    )

    // Keyed on Unit, this runs once when the card enters composition, so recompositions never
    // restart the entrance. Flipping isVisible after the first frame is what starts both
    // animations.
    LaunchedEffect(Unit) {
        isVisible = true
    }

    // Offset moves only the drawn card and leaves its layout slot in place, so neighbours do not
    // shift during the slide.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(alpha)
            .offset(y = slideOffset),
        colors = CardDefaults.cardColors(containerColor = themeColors.card),
        shape = KwysvaShapes.md
    ) {
        // The card content is padded by m and spaced by xs, so each optional line that appears
        // adds only a small gap.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.m),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
            horizontalAlignment = Alignment.Start
        ) {
            // Badge
            Box(
                modifier = Modifier
                    .background(themeColors.info.copy(alpha = 0.15f), KwysvaShapes.sm)
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            ) {
                // The badge label is drawn in the info colour over a 15% tint of that same colour.
                Text(
                    text = strings.grammarTipBadge,
                    color = themeColors.info,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall
                )
            }

            // Tip English text
            Text(
                text = tip.tip,
                color = themeColors.primaryText,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium
            )

            // Tip Kwysva text (optional, italic)
            tip.tipKw?.let { kwTip ->
                if (kwTip.isNotBlank()) {
                    // Blank text is skipped as well as null, so spacedBy adds no empty gap.
                    Text(
                        text = kwTip,
                        color = themeColors.accent,
                        fontStyle = FontStyle.Italic,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }

            // Trigger context (optional, italic)
            tip.triggerContext?.let { context ->
                if (context.isNotBlank()) {
                    // Blank context is skipped for the same spacing reason.
                    Text(
                        text = context,
                        color = themeColors.secondaryText,
                        fontStyle = FontStyle.Italic,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}
