/*
 * Shows the coloured bar that follows an answered question. The feedback's kind becomes a tone,
 * and the tone picks four colours from the current scheme: a background, an accent for the
 * headline, and the button's container and content colours. The headline depends on the feedback
 * kind and on whether a correct answer text exists. The learner's own answer is added only after a
 * real wrong answer. AnimatedVisibility wraps the whole bar, so the caller animates it in and out
 * through visible rather than by removing the composable.
 */
package com.belnenia.kwysva.learning

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.belnenia.kwysva.presentation.AnswerFeedback
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** The tone of a feedback: correct, skipped, or wrong. */
private fun AnswerFeedback.tone(): AnswerFeedbackTone = when (this) {
    is AnswerFeedback.Correct -> AnswerFeedbackTone.CORRECT
    is AnswerFeedback.Incorrect -> if (skipped) AnswerFeedbackTone.SKIPPED else AnswerFeedbackTone.WRONG
}

/**
 * Correct and wrong follow one pattern: the scheme's success or error colour, a copy of it at 15%
 * alpha, that colour again, and white. Skipped uses the secondary text, background and button
 * colours instead, so a skip never takes the error colour.
 */
private fun KwysvaColorScheme.feedbackColors(tone: AnswerFeedbackTone): FeedbackToneColors = when (tone) {
    AnswerFeedbackTone.CORRECT -> FeedbackToneColors(success, success.copy(alpha = 0.15f), success, Color.White)
    AnswerFeedbackTone.WRONG -> FeedbackToneColors(error, error.copy(alpha = 0.15f), error, Color.White)
    AnswerFeedbackTone.SKIPPED -> FeedbackToneColors(
        secondaryText, secondaryBackground, secondaryButtonBackground, secondaryButtonContent,
    )
}

/**
 * The bar under an answered question: praise, or the correct answer (with the user's own answer
 * after a wrong one), and the continue button.
 */
@Composable
fun AnswerFeedbackBar(
    feedback: AnswerFeedback,
    onContinue: () -> Unit,
    modifier: Modifier = Modifier,
    visible: Boolean = true,
) {
    val strings = LocalStringResources.current
    // Worked out once, outside AnimatedVisibility, so the background, headline and button all
    // share one tone.
    val toneColors = LocalKwysvaColors.current.feedbackColors(feedback.tone())
    AnimatedVisibility(visible = visible, modifier = modifier) {
        Column(
            modifier = Modifier.fillMaxWidth().background(toneColors.background).padding(KwysvaSpacing.m),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
        ) {
            // Correct always gives the same praise string. For Incorrect with a null
            // correctAnswerText, only the plain skip or incorrect string is used. With an answer
            // "X" and skipped false, the headline is formatString(feedbackNotQuiteAnswer, "X").
            val headline = when (feedback) {
                is AnswerFeedback.Correct -> strings.feedbackPraise5
                is AnswerFeedback.Incorrect -> {
                    val answer = feedback.correctAnswerText
                    when {
                        answer == null -> if (feedback.skipped) strings.skip else strings.incorrect
                        feedback.skipped -> formatString(strings.feedbackSkippedAnswer, answer)
                        else -> formatString(strings.feedbackNotQuiteAnswer, answer)
                    }
                }
            }
            Text(
                text = headline,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = toneColors.accent,
            )
            // submittedAnswer is read on the base type, but it is shown only for an unskipped
            // wrong answer with non-blank text. A skip or a blank submission adds no line.
            val submitted = feedback.submittedAnswer
            if (feedback is AnswerFeedback.Incorrect && !feedback.skipped && !submitted.isNullOrBlank()) {
                Text(
                    text = "${strings.yourAnswer}: $submitted",
                    style = MaterialTheme.typography.bodyMedium,
                    color = LocalKwysvaColors.current.secondaryText,
                )
            }
            // The bar holds no state of its own, so onContinue is passed straight through. The
            // caller decides what continuing does and whether to hide the bar.
            Button(
                onClick = onContinue,
                modifier = Modifier.fillMaxWidth(),
                shape = KwysvaShapes.md,
                colors = ButtonDefaults.buttonColors(
                    containerColor = toneColors.button,
                    contentColor = toneColors.buttonContent,
                ),
            ) {
                Text(strings.continueAction)
            }
        }
    }
}
