/*
 * Builds the two animated parts of the learning session: the content for one state of the question
 * transition, and the answer-feedback bar. animatedQuestionContent reads a single state snapshot
 * and keeps only the feedback whose questionId matches that snapshot's question. It provides the
 * speech threshold and the bar inset as composition locals, then draws the stimulus and, below it,
 * the grammar tip under its own expand-and-fade visibility. animatedFeedbackBar draws from the
 * caller-owned feedbackForExit state and writes the bar's measured height into the caller-owned
 * feedbackBarHeightPx, so the caller holds both values.
 */
package learning

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import com.belnenia.kwysva.learning.AnswerFeedbackBar
import com.belnenia.kwysva.presentation.AnswerFeedback
import com.belnenia.kwysva.presentation.LearningSessionState
import com.belnenia.kwysva.util.LocalFeedbackBarInset
import com.belnenia.kwysva.util.LocalSpeechPassThreshold
import resources.KwysvaSpacing

/**
 * Draws the question and grammar tip for one state of the animated content, with fixed horizontal
 * and bottom padding.
 */
@Composable
internal fun AnimatedContentScope.animatedQuestionContent(
    reservedBottom: State<Dp>,
    callbacks: LearningSessionCallbacks,
    enableAudioAutoPlay: Boolean,
    uiState: LearningSessionState,
    onStimulusPositioned: (Rect) -> Unit,
    animatedState: LearningSessionState,
) {
    // The question comes from animatedState rather than uiState, so each content slot renders the
    // question it was created for during a transition. When that question is null, nothing is
    // drawn.
    val animatedQuestion = animatedState.currentQuestion
    // A state with no question gives an empty slot, so a transition into such a state fades the
    // old content out to nothing.
    if (animatedQuestion != null) {
        // Only feedback that belongs to the question being animated is shown inline.
        val inlineFeedback =
            animatedState.answerFeedback?.takeIf { it.questionId == animatedQuestion.learnableItemId }
        // Padding is applied outside the content: L on the left and right, and L again at the
        // bottom, with no top padding.
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = KwysvaSpacing.L).padding(bottom=KwysvaSpacing.L),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // reservedBottom is read here, inside the content, so a change in the bar height
            // recomposes only this part.
            CompositionLocalProvider(
                LocalSpeechPassThreshold provides animatedState.speechPassThreshold,
                LocalFeedbackBarInset provides reservedBottom.value,
            ) {
                // Passing this@Column lets the stimulus take weight(1f), so it fills the height
                // left over and pushes the grammar tip down to the bottom of the column.
                QuestionStimulusAndFeedback(callbacks, animatedState, enableAudioAutoPlay, animatedQuestion, uiState, this@Column, onStimulusPositioned, inlineFeedback)
            }

            // The tip shows only while one is set and not dismissed. It expands from the top over
            // 300 ms and collapses toward the top over 200 ms.
            AnimatedVisibility(
                visible = animatedState.grammarTipToShow != null && !animatedState.grammarTipDismissed,
                enter = expandVertically(animationSpec = tween(300), expandFrom = Alignment.Top) +
                        fadeIn(animationSpec = tween(300)),
                exit = shrinkVertically(animationSpec = tween(200), shrinkTowards = Alignment.Top) +
                        fadeOut(animationSpec = tween(200)),
            ) {
                // This lambda supplies the AnimatedVisibilityScope that GrammarTipSection needs as
                // its receiver.
                GrammarTipSection(animatedState, callbacks)
            }
        }
    }
}

/**
 * The bar's content comes only from feedbackForExit, not from uiState.answerFeedback, so it stays
 * whatever the caller keeps in that state. Its height in pixels goes into feedbackBarHeightPx on
 * each size change; a bar measured 168 px tall sets intValue to 168.
 */
@Composable
internal fun AnimatedVisibilityScope.animatedFeedbackBar(
    feedbackForExit: MutableState<AnswerFeedback?>,
    callbacks: LearningSessionCallbacks,
    showFeedbackBar: Boolean,
    uiState: LearningSessionState,
    feedbackBarHeightPx: MutableIntState,
) {
    // Nothing is drawn while feedbackForExit is null, whatever showFeedbackBar says. The bar is
    // also hidden while uiState.isAdvancingQuestion is set. The remembered size lambda keeps one
    // instance across recompositions, so the modifier stays equal.
    feedbackForExit.value?.let { fb ->
        AnswerFeedbackBar(
            feedback = fb,
            onContinue = callbacks.onContinue,
            visible = showFeedbackBar && !uiState.isAdvancingQuestion,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("answer-feedback-bar")
                // Keep the measured bar height for the space reserved below the content.
                .onSizeChanged(remember { { s: IntSize -> feedbackBarHeightPx.intValue = s.height } }),
        )
    }
}
