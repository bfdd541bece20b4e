/*
 * Passes a crossword's result score and XP to completeMiniGame, along with the route and back
 * stack entry; when the state holds no gameResult, nothing is submitted.
 */
package com.belnenia.kwysva.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

import com.belnenia.kwysva.presentation.CrosswordUiState

internal fun submitCrosswordResult(
    game: State<CrosswordUiState>,
    assignmentSubmissions: AssignmentSubmissionCoordinator,
    backStackEntry: NavBackStackEntry,
    route: AssignmentGameRoute
) {
    game.value.gameResult?.let { result ->
        completeMiniGame(assignmentSubmissions, backStackEntry, route, result.score, result.xpEarned)
    }
}
