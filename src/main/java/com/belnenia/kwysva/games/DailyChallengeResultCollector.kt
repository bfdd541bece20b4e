/*
 * Decodes the JSON round result left in saved state, submits it to the view model, then clears the
 * key.
 */
package com.belnenia.kwysva.games

import androidx.lifecycle.SavedStateHandle
import com.belnenia.kwysva.presentation.DailyChallengeViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import model.game.DailyChallengeRoundResult

internal class DailyChallengeResultCollector(
    private val viewModel: DailyChallengeViewModel,
    private val savedStateHandle: SavedStateHandle,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // A null value means no result is pending, so nothing is done.
        value?.let {
            viewModel.submitRoundResult(
                Json.decodeFromString(DailyChallengeRoundResult.serializer(), it),
            )
            // The key is cleared only after submitting, so the same result is not submitted twice;
            // if decoding throws, the key stays set.
            savedStateHandle.remove<String>("daily_challenge_result")
        }
    }
}
