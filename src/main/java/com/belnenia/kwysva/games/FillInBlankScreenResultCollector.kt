/*
 * Hands a finished fill-in-the-blank round back by writing it as JSON into the previous entry's
 * saved state, then leaving the screen.
 */
package com.belnenia.kwysva.games

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import model.game.DailyChallengeRoundResult

internal class FillInBlankScreenResultCollector(
    private val navController: NavHostController,
) : FlowCollector<DailyChallengeRoundResult> {
    override suspend fun emit(result: DailyChallengeRoundResult) {
        // Skipped when there is no previous entry, but the pop below still runs.
        navController.previousBackStackEntry?.savedStateHandle?.set(
            "daily_challenge_result",
            Json.encodeToString(DailyChallengeRoundResult.serializer(), result),
        )
        navController.popBackStack()
    }
}
