/*
 * Passes a finished daily challenge's total score and total XP, along with the given coordinator,
 * back-stack entry and route, to the completion callback.
 */
package com.belnenia.kwysva.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import com.belnenia.kwysva.presentation.DailyChallengeUiState

@Composable
internal fun dailyChallengeResultCompletion(
    game: State<DailyChallengeUiState>,
    assignmentSubmissions: AssignmentSubmissionCoordinator,
    backStackEntry: NavBackStackEntry,
    route: AssignmentGameRoute,
    completed: (AssignmentSubmissionCoordinator, NavBackStackEntry, AssignmentGameRoute, Int, Int) -> Unit,
) {
    // Keyed on the result, so recomposing with an equal result does not restart the effect; the
    // callback runs once per new result, and a null result does nothing.
    LaunchedEffect(game.value.challengeResult) {
        game.value.challengeResult?.let { completed(assignmentSubmissions, backStackEntry, route, it.totalScore, it.totalXp) }
    }
}
