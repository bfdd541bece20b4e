/*
 * Sends each emitted round result back down the navigation stack. It is encoded as JSON under a
 * fixed key on the previous entry, and then the current screen is removed.
 */
package com.belnenia.kwysva.games

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import model.game.DailyChallengeRoundResult

internal class WordScrambleResultCollector(
    private val navController: NavHostController
) : FlowCollector<DailyChallengeRoundResult> {
    override suspend fun emit(result: DailyChallengeRoundResult) {
        // Uses the same key and JSON form as the sibling collectors in this package, so one reader
        // on the previous entry can decode any of them.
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
