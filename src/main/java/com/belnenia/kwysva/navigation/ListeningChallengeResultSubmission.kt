/*
 * Forwards a finished listening challenge's score and XP to completeMiniGame for the assignment
 * route and back stack entry.
 */
package com.belnenia.kwysva.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

import com.belnenia.kwysva.presentation.ListeningChallengeUiState

internal fun submitListeningChallengeResult(
    gameState: State<ListeningChallengeUiState>,
    assignmentSubmissions: AssignmentSubmissionCoordinator,
    backStackEntry: NavBackStackEntry,
    route: AssignmentGameRoute
) {
    // The state is read once, when called; a null result submits nothing.
    gameState.value.gameResult?.let {
        completeMiniGame(assignmentSubmissions, backStackEntry, route, it.score, it.xpEarned)
    }
}
