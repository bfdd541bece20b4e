/*
 * Holds the helpers for the learning-session screen's animated content: a 150 ms cross-fade, a
 * content key built from the question and the answered count, and two bound reporters that pass
 * window-space rects to caller-supplied lambdas. QuestionStimulusAndFeedback turns the session
 * flags into a busy flag and an audio button state. It hands them to QuestionDisplayView and
 * routes submits and skips back through LearningSessionCallbacks, always with the question the
 * content was built for. Two states are read together: animatedState, the snapshot a content slot
 * shows, and uiState, the live state, which only gates auto-play. GrammarTipSection draws the tip
 * card from the same snapshot when one is set.
 */
package learning

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import com.belnenia.kwysva.components.media.AudioButtonState
import com.belnenia.kwysva.grammar.GrammarTipCard
import com.belnenia.kwysva.learning.QuestionDisplayView
import com.belnenia.kwysva.model.Question
import com.belnenia.kwysva.presentation.AnswerFeedback
import com.belnenia.kwysva.presentation.LearningSessionState
import resources.KwysvaSpacing

/**
 * Shared by the fade-in and the fade-out, so changing it changes both halves of the cross-fade
 * together.
 */
private const val LEARNING_CONTENT_ANIMATION_DURATION_MILLIS = 150

/**
 * Bounds are in window coordinates, not relative to the parent, so they can be compared with other
 * window-space rects.
 */
private fun reportQuestionCounterBounds(onQuestionCounterPositioned: (Rect) -> Unit, coordinates: LayoutCoordinates) {
    onQuestionCounterPositioned(coordinates.boundsInWindow())
}

/**
 * Both fades run 150 ms with no delay, so the old and new content cross-fade at the same time. The
 * incoming fade decelerates and the outgoing one accelerates.
 */
private fun AnimatedContentTransitionScope<*>.learningContentTransition(): ContentTransform =
    fadeIn(
        animationSpec = tween(
            durationMillis = LEARNING_CONTENT_ANIMATION_DURATION_MILLIS,
            delayMillis = 0,
            easing = FastOutSlowInEasing
        ),
        initialAlpha = 0f
    ).togetherWith(
        fadeOut(
            animationSpec = tween(
                durationMillis = LEARNING_CONTENT_ANIMATION_DURATION_MILLIS,
                delayMillis = 0,
                easing = FastOutLinearInEasing
            ),
            targetAlpha = 0f
        )
    )


/**
 * The key pairs the question with the answered count, so it changes after each answer even when
 * the same question object comes back.
 */
private fun answeredCountKey(state: LearningSessionState): Pair<Question?, Int> =
    state.currentQuestion to state.sessionAnsweredCount

/**
 * Like the question-counter reporter, this passes window coordinates; it runs from the stimulus
 * modifier each time Compose reports a new global position for it.
 */
private fun reportStimulusBounds(onStimulusPositioned: (Rect) -> Unit, coordinates: LayoutCoordinates) {
    onStimulusPositioned(coordinates.boundsInWindow())
}

/**
 * Passes along the question captured by the calling content, not the live uiState question, so an
 * answer given in an outgoing slot is still tied to the question that slot showed.
 */
private fun submitAnswer(
    callbacks: LearningSessionCallbacks,
    question: Question,
    isCorrect: Boolean,
    userAnswerText: String?,
) {
    callbacks.onSubmitAnswer(question, isCorrect, userAnswerText)
}

/**
 * Takes the ColumnScope as a parameter so it can give the stimulus weight(1f) and let it fill the
 * column's free height. inlineFeedback arrives already filtered to this question by the caller.
 * Submit and skip capture question, the same value passed in as the display question.
 */
@Composable
internal fun QuestionStimulusAndFeedback(
    callbacks: LearningSessionCallbacks,
    animatedState: LearningSessionState,
    enableAudioAutoPlay: Boolean,
    question: Question,
    uiState: LearningSessionState,
    columnScope: ColumnScope,
    onStimulusPositioned: (Rect) -> Unit,
    inlineFeedback: AnswerFeedback?,
) {
    // Input is disabled both while an answer is in flight and while the next question is being
    // brought in.
    val isBusy = animatedState.isSubmittingAnswer || animatedState.isAdvancingQuestion
    // Loading is checked first, so the button shows LOADING even while a URL is still set as
    // playing.
    val state = when {
        animatedState.isAudioLoading -> AudioButtonState.LOADING
        // Any playing URL gives PLAYING, whichever question it belongs to: isAudioLoading false
        // with a URL set gives PLAYING, and false with a null URL gives IDLE.
        animatedState.currentlyPlayingAudioUrl != null -> AudioButtonState.PLAYING
        else -> AudioButtonState.IDLE
    }
    // Display fields come from animatedState, the snapshot this content was built for, while
    // auto-play checks uiState, the live state, so outgoing content never starts audio.
    QuestionDisplayView(
        question = question,
        onAnswerSubmit = { isCorrect, userAnswerText ->
            submitAnswer(
                callbacks = callbacks,
                question = question,
                isCorrect = isCorrect,
                userAnswerText = userAnswerText
            )
        },
        onWordClicked = callbacks.onWordClicked,
        onPlayAudio = callbacks.onPlayAudio,
        isSubmittingAnswer = isBusy,
        answerFeedback = inlineFeedback,
        audioState = state,
        onSkip = { callbacks.onSkipQuestion(question) },
        selectedWordKey = animatedState.selectedWordKey,
        dropdownTranslations = animatedState.dropdownTranslations,
        dropdownEntries = animatedState.dropdownEntries,
        onNavigateToDictionary = callbacks.onNavigateToDictionary,
        onDismissDropdown = callbacks.onDismissDropdown,
        // Auto-play only for the question that is currently live, not for one that is animating out
        enableAudioAutoPlay = enableAudioAutoPlay && question == uiState.currentQuestion && !uiState.isAdvancingQuestion,
        modifier = columnScope.run { Modifier.weight(1f) }.onGloballyPositioned { coordinates ->
            reportStimulusBounds(onStimulusPositioned, coordinates)
        }
    )
}

/**
 * Only the null check on the tip happens here; whether the section is visible at all, including
 * the dismissed flag, is decided by the AnimatedVisibility that calls it.
 */
@Composable
internal fun AnimatedVisibilityScope.GrammarTipSection(
    animatedState: LearningSessionState,
    callbacks: LearningSessionCallbacks,
) {
    // Nothing is drawn when there is no tip. The spacer sits inside the same column, so the gap
    // disappears with the card.
    animatedState.grammarTipToShow?.let { tip ->
        Column {
            // Gives the gap between the stimulus above and the card.
            Spacer(modifier = Modifier.height(KwysvaSpacing.M))
            // Dismissal is only reported through callbacks.onDismissGrammarTip; the card goes away
            // when the caller's visibility check sees grammarTipDismissed set in a later state.
            GrammarTipCard(
                grammarTip = tip,
                grammarTipExamples = animatedState.grammarTipExamples,
                onDismiss = callbacks.onDismissGrammarTip,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
