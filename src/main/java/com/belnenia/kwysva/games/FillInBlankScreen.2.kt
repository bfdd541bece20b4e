/*
 * Chooses which fill-in-the-blank view to show from one FillInBlankUiState: a loading spinner, an
 * ErrorDisplay, the FillInBlankCompleteView results, or the question area with GameTopBar and an
 * animated FillInBlankQuestionContent. FillInBlankContent holds no state of its own. It reads
 * colours and strings from composition locals and passes each callback only to the child that uses
 * it. Close goes to the top bar, retry and exit to the error view, exit and play-again to the
 * results, and the answer callbacks plus onContinue go to the question content.
 */
package com.belnenia.kwysva.games

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.components.GameTopBar
import com.belnenia.kwysva.presentation.FillInBlankGameStats
import com.belnenia.kwysva.presentation.FillInBlankUiState
import resources.LocalKwysvaColors
import resources.LocalStringResources

// Lays out the fill-in-the-blank game screen for its loading, error,
// completed and in-progress states.
@Composable
internal fun FillInBlankContent(
    uiState: FillInBlankUiState,
    stats: FillInBlankGameStats,
    onCloseClicked: () -> Unit,
    onRetry: () -> Unit,
    onExit: () -> Unit,
    onPlayAgain: () -> Unit,
    onToggleHint: () -> Unit,
    onSelectOption: (String) -> Unit,
    onAnswerChange: (String) -> Unit,
    onSkip: () -> Unit,
    onSubmit: () -> Unit,
    onContinue: () -> Unit = {},
) {
    // Colors and strings are read from composition locals once here and passed to child views
    // explicitly.
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    // The background covers the whole screen under every branch. Centre alignment only matters for
    // the loading and error views, since the question branch fills the box and starts at the top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.primaryBackground),
        contentAlignment = Alignment.Center,
    ) {
        // Branch order decides what shows, because only the first matching branch runs. While
        // loading with no question yet, the spinner shows even if an error is set. An error hides
        // both the results and the question, and a finished game shows results even if a question
        // is still set. If no branch matches, the box stays empty.
        when {
            // Initial loading state - show loading screen, not game UI
            uiState.isLoading && uiState.currentQuestion == null -> {
                // The Box centers this column, so the spinner and texts sit mid-screen.
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // No progress value is given, so the spinner is indeterminate and keeps
                    // turning until this branch is left.
                    CircularProgressIndicator(
                        modifier = Modifier.size(48.dp),
                        color = colors.progressFill,
                    )
                    // 20 dp separates the spinner from the title and 8 dp separates the title from
                    // the subtitle.
                    Spacer(modifier = Modifier.height(20.dp))
                    // The title uses primaryText and the subtitle secondaryText, so the preparing
                    // message reads as the main line.
                    Text(
                        text = strings.fillInBlankPreparingGame,
                        color = colors.primaryText,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = strings.justAMoment,
                        color = colors.secondaryText,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }

            // While loading with a question already present, the first branch does not match, so a
            // set error still replaces the question here.
            uiState.error != null -> {
                // The branch condition already ensured the error is non-null, so the `!!` reads
                // here cannot throw.
                val error = uiState.error!!
                // A retry callback is passed only for retryable errors; otherwise null is passed,
                // and exit stays available either way.
                ErrorDisplay(
                    error = error,
                    onRetry = if (uiState.error!!.isRetryable) onRetry else null,
                    onBack = onExit,
                )
            }

            // This is checked before the question branch so the final question is replaced by the
            // results once the game completes.
            uiState.isComplete -> {
                // gameResult and isSubmittingResult come straight from state, so the results view
                // can appear while the result is still being submitted. Its continue action is
                // wired to onExit, not to onContinue, which only the question content receives;
                // onPlayAgain is passed through unchanged.
                FillInBlankCompleteView(
                    stats = stats,
                    gameResult = uiState.gameResult,
                    isSubmittingResult = uiState.isSubmittingResult,
                    themeColors = colors,
                    onContinue = onExit,
                    onPlayAgain = onPlayAgain,
                )
            }

            // Show question even when loading more (during transitions)
            uiState.currentQuestion != null -> {
                // This branch also runs while more questions load, as long as one is present.
                // AnimatedContent is keyed on the question index, so a new transition starts only
                // when the index changes, and a higher index slides in from below. The content
                // lambda ignores its index and reads the current uiState, so both outgoing and
                // incoming copies render from that same state. On an 800 px tall area, the
                // incoming view starts 100 px below (height / 8) over 350 ms. The outgoing view
                // moves about 133 px up (height / 6) over 280 ms, so the exit finishes first.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Top bar with progress
                    GameTopBar(
                        progress = uiState.progress,
                        onCloseClicked = onCloseClicked,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    )

                    // Question content with animation
                    // Use a unique key for each question to ensure AnimatedContent detects changes
                    AnimatedContent(
                        targetState = uiState.currentQuestionIndex,
                        modifier = Modifier.fillMaxSize(),
                        transitionSpec = {
                            if (targetState > initialState) {
                                // Moving to next question - slide up from bottom
                                slideInVertically(
                                    initialOffsetY = { it / 8 }, // Start from bottom
                                    animationSpec = tween(
                                        durationMillis = 350,
                                        easing = FastOutSlowInEasing,
                                    ),
                                ) + fadeIn(
                                    animationSpec = tween(300, easing = LinearEasing),
                                ) togetherWith slideOutVertically(
                                    targetOffsetY = { -it / 6 }, // Exit upward
                                    animationSpec = tween(
                                        durationMillis = 280,
                                        easing = FastOutSlowInEasing,
                                    ),
                                ) + fadeOut(
                                    animationSpec = tween(200, easing = LinearEasing),
                                )
                            } else {
                                // Moving to previous question - slide down from top
                                slideInVertically(
                                    initialOffsetY = { -it / 8 }, // Start from top
                                    animationSpec = tween(
                                        durationMillis = 350,
                                        easing = FastOutSlowInEasing,
                                    ),
                                ) + fadeIn(
                                    animationSpec = tween(300, easing = LinearEasing),
                                ) togetherWith slideOutVertically(
                                    targetOffsetY = { it / 6 }, // Exit downward
                                    animationSpec = tween(
                                        durationMillis = 280,
                                        easing = FastOutSlowInEasing,
                                    ),
                                ) + fadeOut(
                                    animationSpec = tween(200, easing = LinearEasing),
                                )
                            }
                        },
                    ) { _ ->
                        // Question view
                        FillInBlankQuestionContent(
                            uiState = uiState,
                            onContinue = onContinue,
                            colors = colors,
                            strings = strings,
                            onToggleHint = onToggleHint,
                            onAnswerChange = onAnswerChange,
                            onSelectOption = onSelectOption,
                            onSkip = onSkip,
                            onSubmit = onSubmit,
                        )
                    }
                }
            }
        }
    }
}
