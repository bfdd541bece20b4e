/*
 * Hosts the guess-the-word game, connecting its view model to the content composable and to
 * navigation. UI state is collected with lifecycle awareness, a play event is logged on entry, and
 * a successful daily challenge result stores the score on HOME's saved state before returning
 * there. Player actions are forwarded straight to the view model.
 */
package com.belnenia.kwysva.games

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.analytics.LocalAnalyticsService
import com.belnenia.kwysva.components.gameExitGuard
import com.belnenia.kwysva.presentation.GuessTheWordViewModel
import kotlinx.coroutines.launch
import resources.KwysvaSpacing

// Size bounds and spacing for the word grid cells
private val MAX_WORDLE_CELL_SIZE = 48.dp
private val MIN_WORDLE_CELL_SIZE = 24.dp
private val WORDLE_GAP = KwysvaSpacing.xs

@Composable
fun GuessTheWordScreen(
    navController: NavHostController,
    viewModel: GuessTheWordViewModel,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    val analyticsService = LocalAnalyticsService.current

    // Exit asks for confirmation while the game is still running
    val requestExit = gameExitGuard(
        !uiState.isGameComplete,
        { navController.popBackStack() },
    )

    // Keyed on Unit, so it runs once per entry into composition rather than on each recomposition.
    LaunchedEffect(Unit) {
        analyticsService.logEvent(AnalyticsEvent.MiniGamePlayed("guess_the_word"))
    }

    LaunchedEffect(Unit) {
        viewModel.dailyChallengeResult.collect { result ->
            if (result.isSuccess) {
                // A negative score such as -3 becomes 0, and a successful null result also yields
                // 0.
                val score = result.getOrNull()?.coerceAtLeast(0) ?: 0
                // HOME must already be on the back stack, because getBackStackEntry throws
                // otherwise.
                navController.getBackStackEntry(NavRoutes.HOME)
                    .savedStateHandle[NavRouteKeys.DAILY_GAME_SCORE] = score
                // Pops everything above HOME while keeping that entry, so the score just stored is
                // still there.
                navController.navigate(NavRoutes.HOME) {
                    popUpTo(NavRoutes.HOME) { inclusive = false }
                    launchSingleTop = true
                }
            }
        }
    }

    val state = uiState
    GuessTheWordContent(
        uiState = state,
        onCloseClicked = requestExit,
        onRetry = viewModel::retry,
        onExit = { navController.popBackStack() },
        onPlayAgain = viewModel::playAgain,
        onUseHint = {
            scope.launch {
                // Runs in the composition's scope, so it is cancelled if the screen leaves
                // composition.
                useGuessTheWordHint(viewModel)
            }
        },
        onLetterClick = { letter -> viewModel.onLetterKey(letter) },
        onBackspace = viewModel::removeLetter,
        onSubmitGuess = viewModel::submitGuess,
    )
}
