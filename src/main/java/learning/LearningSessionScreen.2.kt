/*
 * Chooses one of four layouts from the session state: a full-screen loading view while the first
 * question is awaited, an error view, the active question layout, or a plain preparing fallback.
 * In the question layout, progress and the question counter come from sessionAnsweredCount and
 * LearningSessionViewModel.sessionTargetOf. Answer feedback is held twice: once per question, to
 * feed AnimatedContent without carrying over old feedback, and once without keys, so the feedback
 * bar still has data while it slides out. The bar height in feedbackBarHeightPx, which is shared
 * with animatedFeedbackBar, becomes animated bottom padding and is also passed as reservedBottom
 * to animatedQuestionContent. Every close request goes through onClose, which either leaves at
 * once or raises a confirmation dialog.
 */
package learning

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.components.GameTopBar
import com.belnenia.kwysva.components.Mascot
import com.belnenia.kwysva.components.MascotImage
import com.belnenia.kwysva.components.media.AudioPlaybackFailedMessage
import com.belnenia.kwysva.model.QuestionType
import com.belnenia.kwysva.presentation.LearningSessionState
import com.belnenia.kwysva.presentation.LearningSessionViewModel

import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Content of the learning session screen: the loading, error, question and
 * fallback states, the feedback bar and the leave-lesson dialog.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun LearningSessionContent(
    uiState: LearningSessionState,
    callbacks: LearningSessionCallbacks,
    enableAudioAutoPlay: Boolean,
    showCloseButton: Boolean,
    onProgressBarPositioned: ((Rect) -> Unit)? = {},
    onQuestionCounterPositioned: ((Rect) -> Unit)? = {},
    onStimulusPositioned: ((Rect) -> Unit)? = {},
    handleSystemBack: Boolean = false,
) {
    // Theme colors and localized strings come from composition locals, so this composable must run
    // under the providers that set them.
    val colors = LocalKwysvaColors.current
    val stringRes = LocalStringResources.current
    // Starts false, is set only by onClose, and is cleared again by the dialog's two callbacks; it
    // is lost if this composable leaves composition.
    var showExitDialog by remember { mutableStateOf(false) }

    // Close request: exit directly when the session is over, otherwise ask for confirmation
    val onClose: () -> Unit =
        remember(uiState, callbacks) {
            {
                // uiState is captured by the lambda, so the remember above is keyed on uiState and
                // callbacks; without those keys a stale isSessionOver would be read.
                if (uiState.isSessionOver) {
                    callbacks.onClose()
                } else {
                    showExitDialog = true
                }
            }
        }

    // System back button / gesture handling.
    // Skip when the parent manages back.
    if (handleSystemBack) {
        // Disabled once the session is over, so the back event passes on to the next handler;
        // while enabled, back behaves exactly like the close button.
        BackHandler(enabled = !uiState.isSessionOver, onBack = onClose)
    }

    // Screen background
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(colors.primaryBackground),
    ) {
        // Responsive content — centered with max-width
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .wrapContentWidth(Alignment.CenterHorizontally),
        ) {
            // Both conditions are needed: when loading starts while a question is still shown, the
            // question layout stays on screen instead of blanking. This branch is tested before
            // the error branch, so loading with no question wins over an error.
            if (uiState.isLoadingNextQuestion && uiState.currentQuestion == null) {
                // Full-screen loading (first question or after Continue)
                Column(
                    modifier = Modifier.widthIn(max = 500.dp).fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    MascotImage(
                        mascot = Mascot.THINKING,
                        modifier = Modifier.size(80.dp),
                    )
                    Spacer(modifier = Modifier.height(KwysvaSpacing.l))
                    CircularProgressIndicator(
                        modifier = Modifier.size(48.dp),
                        color = colors.progressFill,
                    )
                    Spacer(modifier = Modifier.height(KwysvaSpacing.xl))
                    Text(
                        text = stringRes.preparingSession,
                        style = MaterialTheme.typography.titleMedium,
                        color = colors.primaryText,
                    )
                    Spacer(modifier = Modifier.height(KwysvaSpacing.s))
                    Text(
                        text = stringRes.justAMoment,
                        style = MaterialTheme.typography.bodyMedium,
                        color = colors.secondaryText,
                    )
                }
            } else if (uiState.sessionError != null) {
                // The same 500 dp width cap is used by every branch, so all states line up in the
                // same centered column.
                Box(modifier = Modifier.widthIn(max = 500.dp).fillMaxWidth()) {
                    // Retry is offered only when the error reports itself as retryable, otherwise
                    // null is passed; back from the error view also goes through onClose, so it
                    // asks for confirmation unless the session is over.
                    ErrorDisplay(
                        error = uiState.sessionError!!,
                        onRetry = if (uiState.sessionError!!.isRetryable) callbacks.onRetry else null,
                        onBack = onClose,
                    )
                }
            } else if (uiState.currentQuestion != null) {
                // Progress is answered over target, clamped to 0..1: 3 answered with a target of 5
                // gives 0.6, and 7 answered clamps to 1.
                val sessionTarget = LearningSessionViewModel.sessionTargetOf(uiState.currentQuestion)
                val progress =
                    (uiState.sessionAnsweredCount.toFloat() / sessionTarget).coerceIn(0f, 1f)
                // Hide feedback bar for introduction exchanges
                val showFeedbackBar =
                    uiState.answerFeedback != null &&
                        uiState.currentQuestion?.questionType != QuestionType.INTRODUCTION
                // Keep last feedback data alive during exit animation
                val lastFeedback = remember { mutableStateOf(uiState.answerFeedback) }
                // lastFeedback is remembered without keys and only ever receives non-null values,
                // so when answerFeedback turns null the bar can still show the previous feedback
                // during its exit animation.
                if (uiState.answerFeedback != null) {
                    lastFeedback.value = uiState.answerFeedback
                }

                // Per-question feedback state.
                // remember(keys) returns a NEW state object when keys change,
                // preventing the previous question's feedback from leaking.
                val currentQuestion = uiState.currentQuestion
                val sessionAnsweredCount = uiState.sessionAnsweredCount
                // Keyed on the question and the answered count, so a new holder, seeded with the
                // current answerFeedback, is created whenever either changes.
                val questionFeedback =
                    remember(currentQuestion, sessionAnsweredCount) {
                        mutableStateOf(uiState.answerFeedback)
                    }
                // Null never clears the per-question holder, so once feedback arrives it stays in
                // the displayed state until a key above changes.
                if (uiState.answerFeedback != null) {
                    questionFeedback.value = uiState.answerFeedback
                }
                // Measure feedback bar height so we can reserve exactly that much space
                // at the bottom of content.
                val feedbackBarHeightPx = remember { mutableIntStateOf(0) }
                // The reserve is the measured pixel height converted with the current density,
                // e.g. 240 px at density 3 gives 80 dp; it is 0 dp while the bar is hidden.
                val targetReserveDp: Dp =
                    if (showFeedbackBar) {
                        with(LocalDensity.current) { feedbackBarHeightPx.value.toDp() }
                    } else {
                        0.dp
                    }
                // Animate the reserved space for smooth exit transition
                val animatedReserveDp by animateDpAsState(
                    targetValue = targetReserveDp,
                    animationSpec = tween(durationMillis = if (showFeedbackBar) 300 else 200),
                )
                // Wraps the animated value in a State, so code inside AnimatedContent can read the
                // current reserve on each frame without being rebuilt.
                val reservedBottom = rememberUpdatedState(animatedReserveDp)

                // A Box lets the feedback bar, aligned to the bottom, overlay the column rather
                // than be laid out after it.
                Box(
                    modifier =
                        Modifier
                            .widthIn(max = 500.dp)
                            .fillMaxWidth()
                            .fillMaxHeight(),
                ) {
                    // The bottom padding follows the animated reserve, so content shrinks as the
                    // bar slides in and is not covered by it.
                    Column(
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .padding(bottom = animatedReserveDp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The report handler reads currentQuestion at click time, and
                        // learnableItemId is passed even when it is null.
                        GameTopBar(
                            progress = progress,
                            onCloseClicked = onClose,
                            modifier =
                                Modifier.padding(
                                    horizontal = KwysvaSpacing.l,
                                    vertical = KwysvaSpacing.m,
                                ),
                            showCloseButton = showCloseButton,
                            onReportProblem = {
                                callbacks.onReportProblem(uiState.currentQuestion?.learnableItemId)
                            },
                            onProgressBarPositioned = onProgressBarPositioned,
                        )

                        // Question counter label (invisible placeholder keeps layout stable)
                        // Hidden (alpha=0) for introduction exchanges — no "1 of 5"
                        val isIntroduction =
                            uiState.currentQuestion?.let { it.questionType == QuestionType.INTRODUCTION } ?: false
                        // The counter shows answered plus one, e.g. 2 answered with a target of 5
                        // reads as question 3 of 5. For introductions, alpha 0 keeps its space and
                        // clearAndSetSemantics hides it from accessibility. Its bounds are still
                        // reported on every placement.
                        Text(
                            text = "${stringRes.questionLabel} ${uiState.sessionAnsweredCount + 1} ${stringRes.ofLabel} $sessionTarget",
                            style = MaterialTheme.typography.labelMedium,
                            color = colors.secondaryText,
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = KwysvaSpacing.l)
                                    .then(if (isIntroduction) Modifier.alpha(0f).clearAndSetSemantics {} else Modifier)
                                    .onGloballyPositioned { coordinates ->
                                        onQuestionCounterPositioned?.invoke(coordinates.boundsInRoot())
                                    },
                            textAlign = TextAlign.Center,
                        )

                        // Audio playback failed warning
                        if (uiState.audioPlaybackFailed) {
                            // Shown above the question content for as long as the flag stays set.
                            AudioPlaybackFailedMessage()
                        }

                        // Combine stable question data with per-question feedback state.
                        val displayedUiState =
                            uiState.copy(
                                answerFeedback = questionFeedback.value,
                            )

                        // contentKey is sessionAnsweredCount, so the cross-fade (400 ms in, 200 ms
                        // out) runs only when the count changes. Other changes, such as feedback
                        // arriving, update the same content in place. animatedQuestionContent
                        // receives both the live uiState and the state given to this slot, so
                        // outgoing content keeps the state it was created with.
                        AnimatedContent(
                            targetState = displayedUiState,
                            transitionSpec = {
                                fadeIn(animationSpec = tween(400)) togetherWith
                                    fadeOut(animationSpec = tween(200))
                            },
                            contentKey = { state -> state.sessionAnsweredCount },
                            modifier = Modifier.fillMaxSize(),
                        ) { state ->
                            animatedQuestionContent(
                                reservedBottom = reservedBottom,
                                callbacks = callbacks,
                                enableAudioAutoPlay = enableAudioAutoPlay,
                                uiState = uiState,
                                onStimulusPositioned = onStimulusPositioned ?: {},
                                animatedState = state,
                            )
                        }
                    }

                    // Feedback bar slides in from the bottom and out again on exit
                    androidx.compose.animation.AnimatedVisibility(
                        visible = showFeedbackBar,
                        enter =
                            slideInVertically(
                                animationSpec = tween(durationMillis = 300),
                                initialOffsetY = { it },
                            ) + fadeIn(animationSpec = tween(durationMillis = 300)),
                        exit =
                            slideOutVertically(
                                animationSpec = tween(durationMillis = 200),
                                targetOffsetY = { it },
                            ) + fadeOut(animationSpec = tween(durationMillis = 200)),
                        modifier = Modifier.align(Alignment.BottomCenter),
                    ) {
                        // The bar is given lastFeedback rather than the current feedback, so its
                        // content survives the exit; its 300 ms enter and 200 ms exit match the
                        // durations of the reserve animation above.
                        animatedFeedbackBar(
                            feedbackForExit = lastFeedback,
                            callbacks = callbacks,
                            showFeedbackBar = showFeedbackBar,
                            uiState = uiState,
                            feedbackBarHeightPx = feedbackBarHeightPx,
                        )
                    }
                }
            } else {
                // Preparing state (fallback when there is no question yet)
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                    modifier =
                        Modifier
                            .widthIn(max = 500.dp)
                            .fillMaxWidth(),
                ) {
                    // Reached when there is no error and no question and no full-screen load is in
                    // progress, for example when the loading flag is false before the first
                    // question arrives.
                    Text(
                        text = stringRes.preparingSession,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }
        }
    }

    // The dialog is hidden once the session is over, even if showExitDialog is still true.
    if (showExitDialog && !uiState.isSessionOver) {
        // Remembered per callbacks so the same lambda is reused across recompositions.
        val onConfirm: () -> Unit =
            remember(callbacks) {
                {
                    // The close callback runs before the dialog flag is cleared.
                    callbacks.onClose()
                    showExitDialog = false
                }
            }
        // Needs no keys, because it only touches local state.
        val onDismiss: () -> Unit =
            remember {
                { showExitDialog = false }
            }

        // Leaving confirms the close; keep going only dismisses the dialog and leaves the session
        // as it was.
        LeaveLessonDialog(
            onLeave = onConfirm,
            onKeepGoing = onDismiss,
        )
    }
}
