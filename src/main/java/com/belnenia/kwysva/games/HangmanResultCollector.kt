/*
 * Serializes each emitted round result as JSON into the previous back-stack entry's saved state
 * under daily_challenge_result, then navigates back to it.
 */
package com.belnenia.kwysva.games

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import model.game.DailyChallengeRoundResult

class HangmanResultCollector(
    private val navController: NavHostController,
) : FlowCollector<DailyChallengeRoundResult> {
    override suspend fun emit(value: DailyChallengeRoundResult) {
        // This entry is read before popping; if none exists, nothing is stored, yet popBackStack
        // still runs.
        navController.previousBackStackEntry
            ?.savedStateHandle
            ?.set(
                "daily_challenge_result",
                Json.encodeToString(DailyChallengeRoundResult.serializer(), value),
            )
        navController.popBackStack()
    }
}
