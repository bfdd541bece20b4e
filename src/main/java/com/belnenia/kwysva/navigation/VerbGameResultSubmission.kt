/*
 * Submits a finished verb game's score and XP for a verb assignment route, using the back stack
 * entry's id as the attempt id.
 */
package com.belnenia.kwysva.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

import com.belnenia.kwysva.presentation.VerbGameUiState

internal fun submitVerbGameResult(
    gameState: State<VerbGameUiState>,
    assignmentSubmissions: AssignmentSubmissionCoordinator,
    backStackEntry: NavBackStackEntry,
    route: VerbAssignmentGameRoute
) {
    // Unlike the other game submitters, this skips completeMiniGame; a null result submits
    // nothing.
    gameState.value.gameResult?.let {
        // Calls the coordinator directly with the earned XP.
        assignmentSubmissions.submit(
            attemptId = backStackEntry.id,
            assignmentId = route.assignmentId,
            itemId = route.assignmentItemId,
            score = it.score,
            xpEarned = it.xpEarned
        )
    }
}
