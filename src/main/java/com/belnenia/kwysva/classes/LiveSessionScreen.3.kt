/*
 * Chooses the body of a running live session under a top bar that is always shown. The choice
 * rests on two nulls: with currentQuestion and answerFeedback both set, the feedback and
 * leaderboard show. With only the question set, the question view shows. With no question, a
 * centred waiting indicator shows. Every piece of state comes in as a parameter and every action
 * leaves through a callback, so the caller owns the selection, submission and error state. The
 * timer shares one reference: with no question, a timeRemaining of 15 is measured against the
 * 30-second default.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.LiveSessionLeaderboardEntryData
import com.belnenia.kwysva.model.LiveSessionQuestionData
import com.belnenia.kwysva.model.LiveSessionSummaryData
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

// Active session layout: shows the answer feedback or the current question,
// or a waiting indicator while no question is active.
@Composable
internal fun ActiveSessionContent(
    session: LiveSessionSummaryData,
    currentQuestion: LiveSessionQuestionData?,
    selectedAnswer: String?,
    answerFeedback: AnswerFeedback?,
    timeRemaining: Int,
    leaderboard: List<LiveSessionLeaderboardEntryData>,
    isSubmitting: Boolean,
    answerError: String? = null,
    onAnswerSelected: (String) -> Unit,
    onSubmitAnswer: () -> Unit,
    onLeave: () -> Unit,
    modifier: Modifier = Modifier,
    ) {
    // Read once here so every branch uses the same theme colours and strings.
    val colors = LocalKwysvaColors.current
    // strings is used only by the waiting branch. colors is used only for that branch's spinner
    // and text.
    val strings = LocalStringResources.current

    // The top bar stays visible in every state. With no current question, the timer is given a
    // 30-second limit as its reference.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(KwysvaSpacing.l),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Top bar: question counter + timer
        SessionTopBar(
            currentIndex = session.currentQuestionIndex,
            totalQuestions = session.totalQuestions,
            timeRemaining = timeRemaining,
            timeLimitSeconds = currentQuestion?.timeLimitSeconds ?: 30,
        )

        // Each branch below uses weight(1f), so it fills the height left under the top bar and
        // this spacer.
        Spacer(Modifier.height(KwysvaSpacing.xl))

        // A null question always shows the waiting state, even if feedback is still set, so
        // feedback never appears without its question.
        if (currentQuestion != null) {
            // Feedback takes precedence over the question, so once it is set the options and
            // submit action stay hidden until it is cleared.
            if (answerFeedback != null) {
                // Answer revealed: show feedback + leaderboard
                AnswerFeedbackContent(
                    feedback = answerFeedback,
                    leaderboard = leaderboard,
                    modifier = Modifier.weight(1f),
                )
            } else {
                // Active question
                QuestionContent(
                    question = currentQuestion,
                    selectedAnswer = selectedAnswer,
                    isSubmitting = isSubmitting,
                    answerError = answerError,
                    onAnswerSelected = onAnswerSelected,
                    onSubmitAnswer = onSubmitAnswer,
                    modifier = Modifier.weight(1f),
                )
            }
        } else {
            // Between questions
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // This column has no weight, so the indicator and text stay together as one group
                // centred in the Box.
                Column(
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // No progress value is given, so this 40 dp spinner is indeterminate. It keeps
                    // turning until a question arrives and this branch leaves composition.
                    CircularProgressIndicator(
                        modifier = Modifier.size(40.dp),
                        color = colors.accent,
                        strokeWidth = 3.dp,
                    )
                    // The bodyLarge style and the m spacing from the column keep this label
                    // centred directly under the spinner as one unit.
                    Text(
                        text = strings.liveSessionWaitingForNextQuestion,
                        color = colors.secondaryText,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }
        }
    }
}
