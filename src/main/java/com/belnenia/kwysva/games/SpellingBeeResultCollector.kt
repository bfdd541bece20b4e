/*
 * Passes a finished round's result back to the previous screen. Each emit stores the result as a
 * JSON string in that entry's saved state, then pops this destination.
 */
package com.belnenia.kwysva.games

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import model.game.DailyChallengeRoundResult

internal class SpellingBeeResultCollector(
    private val navController: NavHostController
) : FlowCollector<DailyChallengeRoundResult> {
    override suspend fun emit(result: DailyChallengeRoundResult) {
        navController.previousBackStackEntry?.savedStateHandle?.set(
            "daily_challenge_result",
            Json.encodeToString(
                DailyChallengeRoundResult.serializer(),
                result
            )
        )
        // The pop comes after the write, so the result is already stored when the previous entry
        // resumes.
        navController.popBackStack()
    }
}
