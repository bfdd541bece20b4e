/*
 * Connects the Picture Match view model to its stateless content. State is collected with the
 * lifecycle, the session loads once with the given difficulty and question count, and each user
 * action goes directly to a view model method. A third effect listens for daily-challenge results
 * for as long as the screen stays composed. For each result it hands the round back to the
 * previous screen and leaves.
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
import com.belnenia.kwysva.presentation.PictureMatchViewModel
import kotlinx.serialization.json.Json
import model.game.DailyChallengeRoundResult
import model.game.MiniGameDifficulty

/**
 * Picture Match: loads a session at the chosen difficulty and wires [PictureMatchContent] to the
 * view model. As a daily-challenge round, the result goes back to the challenge screen.
 */
@Composable
fun PictureMatchScreen(
    navController: NavHostController,
    viewModel: PictureMatchViewModel,
    difficulty: MiniGameDifficulty = MiniGameDifficulty.MEDIUM,
    questionCount: Int = 10,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val analytics = LocalAnalyticsService.current
    // Asks before leaving only while the game is unfinished, and the results view exits directly.
    val requestExit = gameExitGuard(enabled = !uiState.isComplete, onExit = { navController.popBackStack() })

    LaunchedEffect(Unit) { analytics.logEvent(AnalyticsEvent.MiniGamePlayed("picture_match")) }
    // Keyed on Unit, so a later change to difficulty or questionCount does not start another load.
    LaunchedEffect(Unit) { viewModel.loadSession(difficulty, questionCount) }
    LaunchedEffect(Unit) {
        // collect suspends for the life of the effect, so the listener stops when the screen
        // leaves composition.
        viewModel.dailyChallengeResult.collect { result ->
            // Stored as JSON under the key every game uses, before the pop changes the previous entry.
            navController.previousBackStackEntry?.savedStateHandle?.set(
                "daily_challenge_result",
                Json.encodeToString(DailyChallengeRoundResult.serializer(), result),
            )
            // The pop runs only after the result is stored, so the previous screen finds it when
            // it resumes.
            navController.popBackStack()
        }
    }

    // Play again is one view model call here, unlike Name That Place, which resets and reloads
    // from the screen.
    PictureMatchContent(
        uiState = uiState,
        onCloseClicked = requestExit,
        onRetry = viewModel::retry,
        onExit = { navController.popBackStack() },
        onPlayAgain = viewModel::playAgain,
        onTypedAnswerChange = viewModel::updateTypedAnswer,
        onSelectOption = viewModel::selectOption,
        onHint = viewModel::useHint,
        onSkip = viewModel::skipQuestion,
        onSubmit = viewModel::submitAnswer,
        onContinue = viewModel::continueAfterWrongAnswer,
    )
}
