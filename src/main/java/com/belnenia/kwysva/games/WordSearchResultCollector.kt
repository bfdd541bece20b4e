/*
 * Collects round results, writes each one as JSON into the previous entry's saved state, then pops
 * back. The write and the pop always happen in that order.
 */
package com.belnenia.kwysva.games

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import model.game.DailyChallengeRoundResult

internal class WordSearchResultCollector(
    private val navController: NavHostController
) : FlowCollector<DailyChallengeRoundResult> {
    override suspend fun emit(result: DailyChallengeRoundResult) {
        navController.previousBackStackEntry?.savedStateHandle?.set(
            "daily_challenge_result",
            Json.encodeToString(DailyChallengeRoundResult.serializer(), result)
        )
        // Popping happens even when the write was skipped because there is no previous entry.
        navController.popBackStack()
    }
}
