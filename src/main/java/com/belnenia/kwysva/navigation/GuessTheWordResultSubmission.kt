package com.belnenia.kwysva.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

import com.belnenia.kwysva.presentation.GuessTheWordUiState

internal fun submitGuessTheWordResult(
    gameState: State<GuessTheWordUiState>,
    assignmentSubmissions: AssignmentSubmissionCoordinator,
    backStackEntry: NavBackStackEntry,
    route: AssignmentGameRoute
) {
    // Submits nothing until the game has a result; the win flag comes from the state, not the
    // result.
    gameState.value.gameResult?.let {
        completeMiniGame(
            assignmentSubmissions = assignmentSubmissions,
            backStackEntry = backStackEntry,
            route = route,
            // The result carries no score, so a won game counts as 100 and a lost one as 0.
            score = if (gameState.value.isGameWon) 100 else 0,
            xpEarned = it.xpAwarded
        )
    }
}
