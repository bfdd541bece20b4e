/*
 * Returns a completed conjugation round to the screen below it. Each emitted result is serialized
 * to JSON, placed in the previous entry's saved state, and this destination is popped.
 */
package com.belnenia.kwysva.games

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import model.game.DailyChallengeRoundResult

internal class VerbConjugationResultCollector(
    private val navController: NavHostController
) : FlowCollector<DailyChallengeRoundResult> {
    override suspend fun emit(result: DailyChallengeRoundResult) {
        // With no previous entry, the safe calls skip the write, but the pop below still runs.
        navController.previousBackStackEntry?.savedStateHandle?.set(
            "daily_challenge_result",
            Json.encodeToString(
                DailyChallengeRoundResult.serializer(),
                result
            )
        )
        navController.popBackStack()
    }
}
