/*
 * Passes a finished word-scramble game's score and earned XP, along with the given coordinator,
 * back-stack entry and route, to the completion callback.
 */
package com.belnenia.kwysva.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import com.belnenia.kwysva.presentation.WordScrambleUiState

@Composable
internal fun wordScrambleResultCompletion(
    game: State<WordScrambleUiState>,
    assignmentSubmissions: AssignmentSubmissionCoordinator,
    backStackEntry: NavBackStackEntry,
    route: AssignmentGameRoute,
    completed: (AssignmentSubmissionCoordinator, NavBackStackEntry, AssignmentGameRoute, Int, Int) -> Unit,
) {
    // Keyed on the result, so the effect restarts only when the result changes by equality;
    // recomposing with the same result does not report it again.
    LaunchedEffect(game.value.gameResult) {
        // While the game is still running the result is null and nothing is reported; resetting it
        // to null and then to a new result reports again.
        game.value.gameResult?.let {
            completed(assignmentSubmissions, backStackEntry, route, it.score, it.xpEarned)
        }
    }
}
