/*
 * Draws the picture-match game screen and the card that frames a picture. PictureMatchContent
 * reads theme colours and strings from composition locals, then picks one view from uiState: a
 * loading spinner, an error display, a completion summary, the active question, or a fallback
 * text. The first matching condition wins, so the order of the checks sets which state shows when
 * several flags are set at once. ImageCard puts the image content inside a full-width themed card.
 */
package com.belnenia.kwysva.games

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.components.GameTopBar
import com.belnenia.kwysva.presentation.PictureMatchGameStats
import com.belnenia.kwysva.presentation.PictureMatchUiState
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.LocalKwysvaColors
import resources.LocalStringResources

// Picture-match screen: the main content composable, which picks between the loading, error,
// completed and question states, and the card that shows an image.
// Helpers used below, declared elsewhere in this file:
// fun pictureMatchContentTransition(scope: AnimatedContentTransitionScope<Int>): ContentTransform
// fun pictureMatchContentBody(uiState: PictureMatchUiState, onContinue: () -> Unit, themeColors: KwysvaColorScheme, onTypedAnswerChange: (String) -> Unit, onHint: () -> Unit, onSkip: () -> Unit, onSubmit: () -> Unit, onSelectOption: (String) -> Unit, scope: AnimatedContentScope, targetIndex: Int)
// fun PictureMatchCompleteView(stats: PictureMatchGameStats, gameResult: GameResult?, isSubmittingResult: Boolean, themeColors: KwysvaColorScheme, onExit: () -> Unit, onPlayAgain: () -> Unit)
// fun imageCardContent(imageUrl: String, columnScope: ColumnScope)
@Composable
fun PictureMatchContent(
    uiState: PictureMatchUiState,
    onCloseClicked: () -> Unit,
    onRetry: () -> Unit,
    onExit: () -> Unit,
    onPlayAgain: () -> Unit,
    onTypedAnswerChange: (String) -> Unit,
    onSelectOption: (String) -> Unit,
    onHint: () -> Unit,
    onSkip: () -> Unit,
    onSubmit: () -> Unit,
    onContinue: () -> Unit = {},
) {
    // The colours are read once here and handed to child views as a parameter, so every branch
    // below uses the same scheme.
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    Box(modifier = Modifier.fillMaxSize().background(themeColors.primaryBackground), contentAlignment = Alignment.Center) {
        // The order matters. Loading shows only while no question exists yet, so a reload that
        // keeps the current question stays on the question view. An error overrides everything
        // after it, including completion. Completion comes before the question check, so a
        // finished game shows its summary even if currentQuestion is still set.
        when {
            // --- Loading State ---
            uiState.isLoading && uiState.currentQuestion == null -> {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(48.dp), color = themeColors.progressFill)
                    Spacer(modifier = Modifier.height(20.dp))
                    Text(text = strings.preparingGame, color = themeColors.primaryText, style = MaterialTheme.typography.titleMedium)
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(text = strings.justAMoment, color = themeColors.secondaryText, style = MaterialTheme.typography.bodyMedium)
                }
            }
            // --- Error State ---
            uiState.error != null -> {
                // Retry is offered only for retryable errors; otherwise null is passed. Dismissing
                // always leaves the game through onExit.
                ErrorDisplay(
                    error = uiState.error!!,
                    onRetry = if (uiState.error!!.isRetryable) onRetry else null,
                    onDismiss = onExit,
                )
            }
            // --- Completion State ---
            uiState.isComplete -> {
                // For example, 7 correct out of 10 questions gives an accuracyRate of 0.7. With
                // zero questions the rate is 0f instead of the NaN that 0f / 0f would produce.
                val sessionStats = PictureMatchGameStats(
                    totalQuestions = uiState.totalQuestions,
                    correctAnswers = uiState.correctCount,
                    incorrectAnswers = uiState.incorrectCount,
                    accuracyRate = if (uiState.totalQuestions > 0) uiState.correctCount.toFloat() / uiState.totalQuestions.toFloat() else 0f,
                )
                // The summary's continue action is wired to onExit, not to the onContinue
                // parameter of this function.
                PictureMatchCompleteView(
                    stats = sessionStats,
                    gameResult = uiState.gameResult,
                    isSubmittingResult = uiState.isSubmittingResult,
                    themeColors = themeColors,
                    onContinue = onExit,
                    onPlayAgain = onPlayAgain,
                )
            }
            // --- Active Question State ---
            uiState.currentQuestion != null -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The top bar gets the session progress and the close callback, and it stays
                    // fixed while the question area below it animates.
                    GameTopBar(
                        progress = uiState.progress,
                        onCloseClicked = onCloseClicked,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    )
                    // The transition is keyed on currentQuestionIndex, so it runs only when the
                    // index changes, not on other uiState updates. During the animation, the
                    // outgoing and incoming content both get the same current uiState; only
                    // animatedIndex tells them apart.
                    AnimatedContent(
                        targetState = uiState.currentQuestionIndex,
                        modifier = Modifier.fillMaxSize(),
                        transitionSpec = { contentTransform(this) },
                    ) { targetIndex ->
                        PictureMatchAnimatedContent(
                            uiState = uiState,
                            onContinue = onContinue,
                            themeColors = themeColors,
                            onTypedAnswerChange = onTypedAnswerChange,
                            onHint = onHint,
                            onSkip = onSkip,
                            onSubmit = onSubmit,
                            onSelectOption = onSelectOption,
                            animatedIndex = targetIndex,
                        )
                    }
                }
            }
            // --- Fallback ---
            else -> {
                // This view is reached when nothing is loading, there is no error, the game is not
                // complete and there is no question. An example is loading having finished without
                // producing a question.
                Text(
                    text = strings.preparingSession,
                    color = themeColors.primaryText,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }
}

/**
 * Card displaying an image URL.
 */
@Composable
internal fun ImageCard(imageUrl: String, themeColors: KwysvaColorScheme) {
    // The card spans the full width and takes its corner shape and background from the Kwysva
    // theme, so it matches the other themed surfaces.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = KwysvaShapes.lg,
        colors = CardDefaults.cardColors(
            containerColor = themeColors.cardBackground,
        ),
    ) {
        // Only the URL is passed on; the card supplies the theme colours itself.
        ImageCardContent(imageUrl)
    }
}
