/*
 * Shows the feedback for the last submitted answer in the fill-in-the-blank footer, along with
 * small skip and submit labels. A card fades and expands in while `submissionFeedback` is non-null
 * and collapses when it returns to null. `isAwaitingContinue` alone decides whether the continue
 * button appears below it. The card tint and the feedback text colour both come from `isCorrect`,
 * so the green or red of the text always matches its background.
 */
package com.belnenia.kwysva.games

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.presentation.FillInBlankUiState
import com.belnenia.kwysva.presentation.GameFeedback
import com.belnenia.kwysva.presentation.text
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalStringResources
import resources.StringResources

// --- Private sub-components ---

@Composable
private fun ColumnScope.FeedbackText(
    feedback: GameFeedback,
    uiState: FillInBlankUiState,
    themeColors: KwysvaColorScheme,
) {
    // The string resources come from the composition local, so `feedback.text` turns the feedback
    // into text in whatever language is current.
    val strings = LocalStringResources.current
    Text(
        text = feedback.text(strings),
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        style = MaterialTheme.typography.bodyMedium,
        color = if (uiState.isCorrect) {
            // A correct answer uses the success colour and any other answer uses the error colour,
            // the same choice the card makes for its tint.
            themeColors.success
        } else {
            themeColors.error
        },
        textAlign = TextAlign.Center,
    )
}

/**
 * Feedback section of the footer: the animated feedback card, then the continue button. The two
 * are independent, so the button can show with no card and the card with no button.
 */
@Composable
internal fun ColumnScope.FillInBlankFooter(
    uiState: FillInBlankUiState,
    onContinue: () -> Unit,
    themeColors: KwysvaColorScheme,
) {
    // Inline feedback card for the last submitted answer.
    AnimatedVisibility(
        visible = uiState.submissionFeedback != null,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically(),
    ) {
        // Checked again because AnimatedVisibility keeps composing this content while the exit
        // animation runs, and by then submissionFeedback is already null.
        uiState.submissionFeedback?.let { feedback ->
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = KwysvaSpacing.m),
                shape = KwysvaShapes.md,
                colors = CardDefaults.cardColors(
                    containerColor = if (uiState.isCorrect) {
                        // At 15% alpha the success colour only tints the card, which keeps the
                        // full-strength text in the same colour readable on it.
                        themeColors.success.copy(alpha = 0.15f)
                    } else {
                        themeColors.error.copy(alpha = 0.15f)
                    }
                ),
            ) {
                // Card content runs in a ColumnScope, which is why the ColumnScope extension
                // FeedbackText can be called here.
                FeedbackText(feedback, uiState, themeColors)
            }
        }
    }

    // The continue button is driven by isAwaitingContinue alone, separate from whether feedback is
    // visible.
    if (uiState.isAwaitingContinue) {
        // The button comes after the AnimatedVisibility, so it sits below the feedback card in the
        // column.
        WrongAnswerContinueButton(onContinue)
    }
}

/**
 * Skip label: plain secondary text before an answer is submitted, and the same colour at 40% alpha
 * afterwards.
 */
@Composable
private fun RowScope.SkipLabel(
    strings: StringResources,
    uiState: FillInBlankUiState,
    themeColors: KwysvaColorScheme,
) {
    // The alpha is the only visual change; the label has no enabled state of its own.
    Text(
        strings.skip,
        style = MaterialTheme.typography.labelMedium,
        color = if (!uiState.isAnswerSubmitted) themeColors.secondaryText else themeColors.secondaryText.copy(
            alpha = 0.4f,
        ),
    )
}

/**
 * Submit label, set bold in the titleMedium style.
 */
@Composable
private fun RowScope.SubmitLabel(strings: StringResources) {
    Text(
        strings.fillInBlankSubmitAnswer,
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
    )
}
