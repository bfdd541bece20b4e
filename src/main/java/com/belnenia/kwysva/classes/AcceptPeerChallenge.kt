package com.belnenia.kwysva.classes

import androidx.compose.runtime.MutableState
import com.belnenia.kwysva.network.PeerChallengeApiService

suspend fun acceptPeerChallenge(
    apiService: PeerChallengeApiService,
    challengeId: String,
    state: MutableState<PeerChallengeDetailState>,
) {
    // isAccepting is cleared on both success and failure; on failure the challenge stays
    // unchanged.
    state.value = state.value.copy(isAccepting = true)
    try {
        val updated = apiService.acceptChallenge(challengeId)
        state.value = state.value.copy(challenge = updated, isAccepting = false)
    } catch (e: Exception) {
        state.value = state.value.copy(isAccepting = false)
    }
}
