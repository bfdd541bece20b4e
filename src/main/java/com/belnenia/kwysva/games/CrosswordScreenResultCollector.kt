/*
 * Sends a finished crossword round back to the screen underneath by storing it as JSON in that
 * entry's saved state and then popping this screen.
 */
package com.belnenia.kwysva.games

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import model.game.DailyChallengeRoundResult

internal class CrosswordScreenResultCollector(
    private val navController: NavHostController,
) : FlowCollector<DailyChallengeRoundResult> {
    /**
     * The key must match the one DailyChallengeResultCollector clears after reading.
     */
    override suspend fun emit(result: DailyChallengeRoundResult) {
        // Pass result back to DailyChallengeViewModel via savedStateHandle
        navController.previousBackStackEntry?.savedStateHandle?.set(
            "daily_challenge_result",
            Json.encodeToString(DailyChallengeRoundResult.serializer(), result),
        )
        // Runs after the write, because once popped, previousBackStackEntry would name an entry
        // further back.
        navController.popBackStack()
    }
}
