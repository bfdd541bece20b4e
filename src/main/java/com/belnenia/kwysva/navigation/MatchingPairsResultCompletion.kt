/*
 * Passes a finished matching-pairs game's score and earned XP, along with the given coordinator,
 * back-stack entry and route, to the completion callback.
 */
package com.belnenia.kwysva.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import com.belnenia.kwysva.presentation.MatchingPairsUiState

@Composable
internal fun matchingPairsResultCompletion(
    game: State<MatchingPairsUiState>,
    assignmentSubmissions: AssignmentSubmissionCoordinator,
    backStackEntry: NavBackStackEntry,
    route: AssignmentGameRoute,
    completed: (AssignmentSubmissionCoordinator, NavBackStackEntry, AssignmentGameRoute, Int, Int) -> Unit,
) {
    // Keyed on the result, so recomposing with an equal result does not restart the effect; the
    // callback runs once per new result, and a null result does nothing.
    LaunchedEffect(game.value.gameResult) {
        game.value.gameResult?.let { completed(assignmentSubmissions, backStackEntry, route, it.score, it.xpEarned) }
    }
}
