/*
 * Hands every emitted round result back to the previous back-stack entry as JSON under
 * daily_challenge_result in its saved state, then pops the current screen.
 */
package com.belnenia.kwysva.games

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import model.game.DailyChallengeRoundResult

class ListeningChallengeResultCollector(
    private val navController: NavHostController,
) : FlowCollector<DailyChallengeRoundResult> {
    override suspend fun emit(value: DailyChallengeRoundResult) {
        // Ordering matters: the result is stored before the pop, and a missing previous entry
        // skips storage but not the pop.
        navController.previousBackStackEntry
            ?.savedStateHandle
            ?.set(
                "daily_challenge_result",
                Json.encodeToString(DailyChallengeRoundResult.serializer(), value),
            )
        navController.popBackStack()
    }
}
