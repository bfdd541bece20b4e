/*
 * Returns a finished flashcard round to the screen below as JSON, under the key
 * DailyChallengeResultCollector clears, then pops.
 */
package com.belnenia.kwysva.games

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import model.game.DailyChallengeRoundResult

internal class FlashcardScreenResultCollector(
    private val navController: NavHostController,
) : FlowCollector<DailyChallengeRoundResult> {
    override suspend fun emit(result: DailyChallengeRoundResult) {
        navController.previousBackStackEntry?.savedStateHandle?.set(
            "daily_challenge_result",
            Json.encodeToString(DailyChallengeRoundResult.serializer(), result),
        )
        // Must follow the write, since after popping, previousBackStackEntry would point one entry
        // further back.
        navController.popBackStack()
    }
}
