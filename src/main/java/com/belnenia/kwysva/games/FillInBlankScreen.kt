/*
 * Renders the fill-in-the-blank game from the view model's collected state and passes user actions
 * back to the view model. While the game is incomplete, exit requests go through gameExitGuard,
 * which is given callbacks to pause the timer, resume it or pop the back stack. One-time effects
 * log a play event, load a session and route navigation and daily-challenge result flows into
 * collectors that drive the NavHostController.
 */
package com.belnenia.kwysva.games

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.analytics.LocalAnalyticsService
import com.belnenia.kwysva.components.gameExitGuard
import com.belnenia.kwysva.presentation.FillInBlankViewModel

private const val NO_BREAK_SPACE = "\u00a0"

// Screen for the fill-in-the-blank game: collects state, sets up the analytics
// and navigation effects, and wires the user actions to the view model.
@Composable
fun FillInBlankScreen(
    navController: NavHostController,
    viewModel: FillInBlankViewModel,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val analytics = LocalAnalyticsService.current

    // Local functions so the guard can take them as function references.
    fun requestExitGame() = viewModel.pauseTimer()
    fun confirmExitGame() = navController.popBackStack()
    fun continuePlayingGame() = viewModel.resumeTimer()
    // Leaving an unfinished game goes through the exit confirmation.
    val onRequestExit = gameExitGuard(
        enabled = !uiState.isComplete,
        onExit = ::confirmExitGame,
        onPause = ::requestExitGame,
        onResume = ::continuePlayingGame,
    )

    // Keyed on Unit, each effect runs once when the screen enters composition, and its collection
    // is cancelled when the screen leaves.
    LaunchedEffect(Unit) { analytics.logEvent(AnalyticsEvent.MiniGamePlayed("fill_in_blank")) }
    LaunchedEffect(Unit) { viewModel.loadSession() }
    LaunchedEffect(Unit) { viewModel.navigateTo.collect(FillInBlankHomeBackCollector(navController)) }
    LaunchedEffect(Unit) { viewModel.dailyChallengeResult.collect(FillInBlankScreenResultCollector(navController)) }

    // Not remembered, so it is read again on every recomposition.
    val currentGameStats = viewModel.getGameStats()

    FillInBlankContent(
        uiState = uiState,
        stats = currentGameStats,
        onCloseClicked = onRequestExit,
        onRetry = { viewModel.retry() },
        onExit = { navController.popBackStack() },
        onPlayAgain = { viewModel.loadSession() },
        onToggleHint = { viewModel.toggleHint() },
        onAnswerChange = { answer -> viewModel.updateAnswer(answer) },
        onSelectOption = { answer -> viewModel.selectOption(answer) },
        onSkip = { viewModel.skipQuestion() },
        onSubmit = { viewModel.submitAnswer() },
        onContinue = { viewModel.continueAfterWrongAnswer() },
    )
}
