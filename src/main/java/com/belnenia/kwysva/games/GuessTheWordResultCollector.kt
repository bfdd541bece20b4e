/*
 * Returns each emitted round result to the previous back-stack entry's saved state, JSON-encoded
 * under daily_challenge_result, then pops back to that entry.
 */
package com.belnenia.kwysva.games

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import model.game.DailyChallengeRoundResult

class GuessTheWordResultCollector(
    private val navController: NavHostController,
) : FlowCollector<DailyChallengeRoundResult> {
    override suspend fun emit(value: DailyChallengeRoundResult) {
        // The write must come before the pop; with no previous entry the safe calls skip it, but
        // the pop still runs.
        navController.previousBackStackEntry
            ?.savedStateHandle
            ?.set(
                "daily_challenge_result",
                Json.encodeToString(DailyChallengeRoundResult.serializer(), value),
            )
        navController.popBackStack()
    }
}
