/*
 * Sends a finished picture match's score and earned XP through completeMiniGame for the given
 * assignment route.
 */
package com.belnenia.kwysva.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

import com.belnenia.kwysva.presentation.PictureMatchUiState

internal fun submitPictureMatchResult(
    gameState: State<PictureMatchUiState>,
    assignmentSubmissions: AssignmentSubmissionCoordinator,
    backStackEntry: NavBackStackEntry,
    route: AssignmentGameRoute
) {
    // While gameResult is still null, nothing is submitted.
    gameState.value.gameResult?.let {
        completeMiniGame(assignmentSubmissions, backStackEntry, route, it.score, it.xpEarned)
    }
}
