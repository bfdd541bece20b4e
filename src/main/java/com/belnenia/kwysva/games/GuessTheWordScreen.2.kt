/*
 * Turns one GuessTheWordUiState snapshot into a full-screen view and keeps no state of its own;
 * every event leaves through the callbacks it was given. Theme colors and strings come from
 * composition locals, and the colors are passed down as themeColors so the complete view and the
 * board paint with the same scheme as the background here. The board receives the whole uiState,
 * while the complete view gets single fields picked out of it. New board data therefore needs no
 * change here, but new completion data does. Each new uiState recomposes the when and may switch
 * views.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.components.GameTopBar
import com.belnenia.kwysva.presentation.GuessTheWordUiState
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

// Picks the loading, error, completed or in-progress view for the current state.
@Composable
fun GuessTheWordContent(
    uiState: GuessTheWordUiState,
    onCloseClicked: () -> Unit,
    onRetry: () -> Unit,
    onExit: () -> Unit,
    onPlayAgain: () -> Unit,
    onUseHint: () -> Unit,
    onLetterClick: (Char) -> Unit,
    onBackspace: () -> Unit,
    onSubmitGuess: () -> Unit
) {
    val colors = LocalKwysvaColors.current
    // Strings here feed only the loading texts and the fallback text; the complete view and the
    // board read their own strings.
    val strings = LocalStringResources.current

    // contentAlignment centers any child smaller than the screen, such as the loading column and
    // the fallback text. The session branch fills the whole Box itself, so centering has no effect
    // on it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.primaryBackground),
        contentAlignment = Alignment.Center
    ) {
        // Branch order matters: the first true condition wins, so an error hides a completed game
        // or an active session, and completion hides the board even while a session exists.
        when {
            // The spinner shows only before the first initialization; later loads fall through to
            // the branches below, so the board stays on screen.
            uiState.isLoading && !uiState.isInitialized -> {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(48.dp),
                        color = colors.progressFill
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    Text(
                        text = strings.preparingGame,
                        style = MaterialTheme.typography.titleMedium,
                        color = colors.primaryText
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = strings.justAMoment,
                        style = MaterialTheme.typography.bodyMedium,
                        color = colors.secondaryText
                    )
                }
            }

            // When the error is not retryable, null is passed instead of onRetry.
            uiState.error != null -> {
                // onBack is wired to onExit, the same callback the completed game uses for
                // continue, so leaving from an error and finishing a game take the same exit path.
                ErrorDisplay(
                    error = uiState.error!!,
                    onRetry = if (uiState.error!!.isRetryable) onRetry else null,
                    onBack = onExit
                )
            }

            // won, attempts and the result are read straight from uiState and nothing is
            // recomputed here, so the attempt count shown at the end is attemptsUsed as the state
            // holds it.
            uiState.isGameComplete -> {
                // A missing correct word is passed as an empty string.
                GuessTheWordCompleteView(
                    won = uiState.isGameWon,
                    attempts = uiState.attemptsUsed,
                    correctWord = uiState.correctWord ?: "",
                    gameResult = uiState.gameResult,
                    isSubmittingResult = uiState.isSubmittingResult,
                    themeColors = colors,
                    onContinue = onExit,
                    onPlayAgain = onPlayAgain
                )
            }

            // Only this branch shows GameTopBar and so the close control; the loading, error and
            // complete views never call onCloseClicked.
            uiState.session != null -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The top bar shows the share of attempts used, e.g. 3 of 6 attempts gives
                    // 0.5. With maxAttempts at zero or below, progress is 0 instead of a float
                    // division by zero.
                    val timeProgress = if (uiState.maxAttempts > 0) {
                        uiState.attemptsUsed.toFloat() / uiState.maxAttempts
                    } else 0f
                    // The clamp keeps progress within 0 to 1 if attemptsUsed ever exceeds
                    // maxAttempts.
                    GameTopBar(
                        progress = timeProgress.coerceIn(0f, 1f),
                        onCloseClicked = onCloseClicked,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                    )
                    // wrapContentWidth centers the board horizontally once its 480 dp width cap is
                    // narrower than the screen.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .wrapContentWidth(Alignment.CenterHorizontally),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Modifier order matters here. widthIn caps the board at 480dp before
                        // fillMaxSize, so on a wide screen it fills only up to that cap. The L
                        // paddings are then taken from inside those 480dp rather than added to
                        // them.
                        GuessTheWordBoard(
                            uiState = uiState,
                            onUseHint = onUseHint,
                            onLetterClick = onLetterClick,
                            onBackspace = onBackspace,
                            onSubmitGuess = onSubmitGuess,
                            themeColors = colors,
                            modifier = Modifier
                                .widthIn(max = 480.dp)
                                .fillMaxSize()
                                .padding(horizontal = KwysvaSpacing.L)
                                .padding(bottom = KwysvaSpacing.L)
                        )
                    }
                }
            }

            else -> {
                // Reached when the game is initialized or not loading, with no error, not complete
                // and no session yet.
                Text(text = strings.preparingSession, style = MaterialTheme.typography.bodyLarge, color = colors.primaryText)
            }
        }
    }
}
