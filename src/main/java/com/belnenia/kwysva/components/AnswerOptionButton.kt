/*
 * Renders one answer choice as a tappable card whose color, elevation and spoken state show
 * whether it is selected and, once graded, correct or incorrect. A single interaction source is
 * passed to the card and also read back to drive a short press-shrink animation. The answer result
 * decides the background before selection does, so selection only matters while the result is
 * NONE. While loading, a small spinner takes the place of the label.
 */
package com.belnenia.kwysva.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import resources.KwysvaShapes
import resources.localKwysvaColors
import resources.localStringResources

/**
 * Button for an answer option
 */
@Composable
fun AnswerOptionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isSelected: Boolean = false,
    isLoading: Boolean = false,
    answerResult: AnswerOptionResult = AnswerOptionResult.NONE
) {
    // Colors and strings come from composition locals, so this button must be composed inside
    // whatever provides them.
    val colors = localKwysvaColors.current
    val strings = localStringResources.current

    // Animation for pressing the button
    val interactionSource = remember { MutableInteractionSource() }
    // This reads the same source that is handed to the Card below, so the card's own press events
    // flip this flag.
    val isPressed by interactionSource.collectIsPressedAsState()
    // Pressing shrinks the card to 98 percent over 100 ms, and releasing animates it back to full
    // size.
    val scale by animateFloatAsState(
        targetValue = if (isPressed) 0.98f else 1f,
        animationSpec = tween(durationMillis = 100)
    )

    // A graded result overrides selection, so a selected option marked CORRECT shows the
    // translucent success tint, not the selected card tint.
    val backgroundColor = when (answerResult) {
        AnswerOptionResult.CORRECT -> colors.success.copy(alpha = 0.3f)
        AnswerOptionResult.INCORRECT -> colors.error.copy(alpha = 0.3f)
        AnswerOptionResult.NONE -> {
            // An ungraded but selected option differs from an unselected one only by being
            // slightly translucent, plus the higher elevation set below.
            if (isSelected) {
                colors.cardBackground.copy(alpha = 0.8f)
            } else {
                colors.cardBackground
            }
        }
    }

    // The card's scale is applied after the size modifiers, so the shrink is visual and does not
    // change the space the card takes in layout.
    Card(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .scale(scale)
            .semantics {
                // Accessibility services announce the graded result as the card's state, reusing
                // the same localized correct and incorrect strings.
                when (answerResult) {
                    AnswerOptionResult.CORRECT -> {
                        stateDescription = strings.correct
                    }

                    AnswerOptionResult.INCORRECT -> {
                        stateDescription = strings.incorrect
                    }

                    // No state description is set before grading, so only the label is announced.
                    AnswerOptionResult.NONE -> {
                    }
                }
            },
        enabled = enabled,
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(
            containerColor = backgroundColor,
            contentColor = colors.cardContentColor,
            disabledContainerColor = backgroundColor.copy(alpha = 0.5f),
            disabledContentColor = colors.cardContentColor.copy(alpha = 0.5f)
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = if (isSelected) 6.dp else 2.dp,
            pressedElevation = 1.dp
        ),
        interactionSource = interactionSource
    ) {
        // The padding and centering apply to both the spinner and the label, so the card keeps its
        // 64 dp minimum height either way.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // While loading, only the 16 dp spinner is drawn and the answer text is not shown.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = colors.cardContentColor,
                    strokeWidth = 2.dp
                )
            } else {
                // The label is bold and centered over the card's full width, and a long answer
                // wraps onto more lines, making the card taller.
                Text(
                    text = text,
                    color = colors.cardContentColor,
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontWeight = FontWeight.Bold
                    ),
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
