/*
 * Chooses which full-screen view the daily challenge shows, inside a Box that fills the screen
 * with the theme background and centres its child. The function keeps no state of its own: it
 * reads DailyChallengeUiState and forwards user actions through its callbacks for closing,
 * retrying, exiting, completing the challenge and starting a round. The views run from the initial
 * loading spinner through errors, an already-completed summary, the result screen and a finalizing
 * step, down to the playing view with a top progress bar and an animated round area.
 */
package com.belnenia.kwysva.games

import androidx.compose.animation.AnimatedContent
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
import com.belnenia.kwysva.presentation.DailyChallengeUiState
import model.game.DailyChallengeRound
import resources.LocalKwysvaColors
import resources.LocalStringResources

// Picks the screen to show from the daily challenge UI state.
@Composable
fun DailyChallengeContent(
    uiState: DailyChallengeUiState,
    onCloseClicked: () -> Unit,
    onRetry: () -> Unit,
    onExit: () -> Unit,
    onCompleteChallenge: () -> Unit,
    onStartRound: (DailyChallengeRound) -> Unit
) {
    // Theme colours and strings are read once here and passed down to the child views rather than
    // looked up again in each one.
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColors.primaryBackground),
        contentAlignment = Alignment.Center
    ) {
        // Branches are checked in order and the first match wins, so error outranks completion
        // states and the game view is only reached when no earlier state applies.
        when {
            // Show loading on initial load
            uiState.isLoading && uiState.challenge == null -> {
                // Loading view: a 48dp spinner in the progress colour, then a title and a
                // secondary line, separated by 20dp and 8dp spacers.
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(48.dp),
                        color = themeColors.progressFill
                    )
                    Spacer(Modifier.height(20.dp))
                    Text(
                        text = strings.dailyChallengePreparingLoading,
                        color = themeColors.primaryText,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = strings.justAMoment,
                        color = themeColors.secondaryText,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }

            // Retry is passed only for retryable errors; otherwise null is passed in its place.
            uiState.error != null -> ErrorDisplay(
                error = uiState.error!!,
                onRetry = onRetry.takeIf { uiState.error!!.isRetryable },
                onDismiss = onExit
            )

            // Already completed
            uiState.isAlreadyCompleted -> {
                // Assumes the state always carries the challenge when isAlreadyCompleted is true;
                // a null challenge here throws.
                val challenge = uiState.challenge!!
                // Exit is the only action offered here, through onExit as the dismiss callback.
                DailyChallengeAlreadyCompletedView(
                    challenge = challenge,
                    themeColors = themeColors,
                    onDismiss = onExit
                )
            }

            // If isCompleted is true but challengeResult is still null, this branch is skipped and
            // a later branch renders instead.
            uiState.isCompleted && uiState.challengeResult != null -> {
                val challengeResult = uiState.challengeResult!!  // Safe: checked above
                // Falls back to the locally tracked round results when the challenge result
                // carries an empty list.
                val roundResults = challengeResult.roundResults.ifEmpty {
                    // For example, an empty list from the result, with three locally tracked
                    // rounds, shows those three rounds.
                    uiState.roundResults
                }
                // Shows the final result with the chosen round results; dismissing it leaves
                // through onExit.
                DailyChallengeCompleteView(
                    result = challengeResult,
                    roundResults = roundResults,
                    themeColors = themeColors,
                    onDismiss = onExit
                )
            }
            // Covers the gap after the last round but before the challenge is completed, so the
            // user can trigger completion.
            uiState.allRoundsCompleted && !uiState.isCompleted -> {
                // The in-progress completion flag and onCompleteChallenge are handed to the
                // finalizing view.
                DailyChallengeFinalizingView(
                    isCompleting = uiState.isCompletingChallenge,
                    themeColors = themeColors,
                    onComplete = onCompleteChallenge
                )
            }
            // Show game interface when challenge is loaded with current round
            uiState.challenge != null && uiState.currentRound != null -> {
                // Playing view: the progress bar stays fixed at the top while only the round area
                // below it animates.
                Column(modifier = Modifier.fillMaxSize()) {
                    // The close button here calls onCloseClicked, which is separate from the
                    // onExit used by the error and result views.
                    GameTopBar(
                        progress = uiState.progress,
                        onCloseClicked = onCloseClicked,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                    )

                    // Keyed on the round index so the transition runs once per round change;
                    // content uses targetIndex so the outgoing round keeps rendering its own index
                    // during the animation.
                    AnimatedContent(
                        targetState = uiState.currentRoundIndex,
                        modifier = Modifier.fillMaxSize(),
                        transitionSpec = { dailyChallengeContentTransform() }
                    ) { targetIndex ->
                        DailyChallengeRoundContent(
                            strings = strings,
                            uiState = uiState,
                            themeColors = themeColors,
                            onStartRound = onStartRound,
                            animatedRoundIndex = targetIndex
                        )
                    }
                }
            }
            else -> {
                // Reached when there is no error and no current round, for example a challenge
                // without a current round, or nothing loaded while not loading.
                Text(
                    text = strings.dailyChallengePreparingLoading,
                    color = themeColors.primaryText,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }
}
