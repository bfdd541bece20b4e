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
    // Nothing is sent until the game has a result.
    gameState.value.gameResult?.let {
        // Calls the coordinator directly, passing earned XP as xpMaxFallback.
        assignmentSubmissions.submit(
            backStackEntryId = backStackEntry.id,
            assignmentId = route.assignmentId,
            assignmentItemId = route.assignmentItemId,
            score = it.score,
            xpMaxFallback = it.xpEarned
        )
    }
}
