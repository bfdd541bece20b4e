/*
 * Lays out the interactive footer of the fill-in-the-blank game from a single FillInBlankUiState
 * and sends every user action out through the callbacks. It keeps no state of its own. The
 * session's difficulty chooses what appears: the timer bar only on hard sessions with a limit, the
 * hint only on medium, and multiple choice on easy against free text on medium and hard. While the
 * session or the current question is null, the pieces that depend on them drop out but the fixed
 * spacers stay in place, so the layout keeps its gaps.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.presentation.FillInBlankUiState
import model.game.MiniGameDifficulty
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources

// Pinned footer of the fill-in-the-blank screen: progress label, the timer on hard sessions,
// the sentence, the hint on medium sessions, the answer input for the difficulty, and the
// skip and submit row while no answer is awaiting continue.
@Composable
internal fun ColumnScope.FillInBlankFooter(
    strings: StringResources,
    animatedIndex: Int,
    uiState: FillInBlankUiState,
    themeColors: KwysvaColorScheme,
    onToggleHint: () -> Unit,
    onAnswerChange: (String) -> Unit,
    onSelectOption: (String) -> Unit,
    onSkip: () -> Unit,
    onSubmit: () -> Unit
) {
    // animatedIndex is zero-based, so index 0 of 10 questions reads as question 1 of 10.
    Text(
        text = strings.questionLabel + " " + (animatedIndex + 1) + " " + strings.ofLabel + " " +
                uiState.totalQuestions,
        color = themeColors.secondaryText,
        style = MaterialTheme.typography.labelMedium
    )

    // Fixed gap between the progress label and whatever follows, the timer or the sentence.
    Spacer(Modifier.height(KwysvaSpacing.m))

    // With no session yet, nothing here decides the difficulty, so no timer is drawn.
    uiState.session?.let { session ->
        if (session.difficulty == MiniGameDifficulty.HARD && session.timeLimitSeconds != null) {
            // The bar needs both a hard session and a time limit; a hard session with a null limit
            // shows no timer.
            FillInBlankTimerBar(
                timeRemainingSeconds = uiState.timeRemainingSeconds,
                timerProgress = uiState.timerProgress,
                themeColors = themeColors,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = KwysvaSpacing.s)
            )
        }
    }

    // With no current question the card is skipped, but the spacers below are still placed.
    uiState.currentQuestion?.let { question ->
        SentenceCard(
            sentence = question.sentence,
            correctAnswer = question.correctAnswer,
            currentAnswer = uiState.currentAnswer,
            isAnswerSubmitted = uiState.isAnswerSubmitted,
            isCorrect = uiState.isCorrect,
            themeColors = themeColors
        )
    }

    // This gap is placed even when the sentence card is absent.
    Spacer(Modifier.height(KwysvaSpacing.xl))

    // The hint needs both values: the difficulty comes from the session and the hint text from the
    // question.
    uiState.session?.let { session ->
        uiState.currentQuestion?.let { question ->
            if (session.difficulty == MiniGameDifficulty.MEDIUM) {
                // The section gets hintUsed and onToggleHint, so revealing the hint is reported to
                // the caller, which owns the flag.
                HintSection(
                    hint = question.hint,
                    hintUsed = uiState.hintUsed,
                    onToggleHint = onToggleHint,
                    themeColors = themeColors
                )
                // The spacer sits inside the medium branch, so other difficulties get no extra
                // gap.
                Spacer(Modifier.height(KwysvaSpacing.l))
            }
        }
    }

    // With a null session no input is drawn, whatever the question holds.
    uiState.session?.let { session ->
        when (session.difficulty) {
            // The options and the correct answer are both read from the current question; the
            // correct answer is passed so the options can be marked once submitted.
            MiniGameDifficulty.EASY -> {
                // Easy questions without options render no input at all, so the screen shows no
                // way to answer.
                uiState.currentQuestion?.options?.let { options ->
                    MultipleChoiceOptions(
                        options,
                        uiState.currentAnswer,
                        uiState.isAnswerSubmitted,
                        uiState.isCorrect,
                        uiState.currentQuestion?.correctAnswer ?: "",
                        onSelectOption,
                        themeColors
                    )
                }
            }
            MiniGameDifficulty.MEDIUM, MiniGameDifficulty.HARD -> {
                // Medium and hard share the same free-text input; only the hint and the timer
                // differ.
                FreeTextInput(
                    answer = uiState.currentAnswer,
                    isAnswerSubmitted = uiState.isAnswerSubmitted,
                    onAnswerChange = onAnswerChange,
                    themeColors = themeColors
                )
            }
        }
    }

    // Fixed gap above the skip and submit row.
    Spacer(Modifier.height(KwysvaSpacing.xl))

    // The whole skip and submit row is removed while awaiting continue, not just disabled.
    if (!uiState.isAwaitingContinue) {
        // With weights 1 and 2, skip takes one third of the row width and submit two thirds, after
        // the spacing is removed.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)
        ) {
            // Skip is disabled once an answer is submitted, and its label switches to the
            // secondary colour to match.
            TextButton(
                onClick = onSkip,
                modifier = Modifier.weight(1f),
                enabled = !uiState.isAnswerSubmitted
            ) {
                Text(
                    text = strings.skipButton,
                    color = if (uiState.isAnswerSubmitted) themeColors.secondaryText else themeColors.primaryText
                )
            }

            // Whether submit is enabled comes only from canSubmit, not from isAnswerSubmitted.
            Button(
                onClick = onSubmit,
                modifier = Modifier
                    .weight(2f)
                    .height(56.dp),
                enabled = uiState.canSubmit
            ) {
                Text(text = strings.submitButton)
            }
        }
    }
}
