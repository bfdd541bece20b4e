package com.belnenia.kwysva.classes

import androidx.compose.runtime.MutableState
import com.belnenia.kwysva.network.PeerChallengeApiService

suspend fun declinePeerChallenge(
    apiService: PeerChallengeApiService,
    challengeId: String,
    onNavigateBack: () -> Unit,
    state: MutableState<PeerChallengeDetailState>,
) {
    state.value = state.value.copy(isDeclining = true)
    try {
        apiService.declineChallenge(challengeId)
        // On success isDeclining stays true while navigating away; it resets only on failure.
        onNavigateBack()
    } catch (error: Exception) {
        state.value = state.value.copy(isDeclining = false)
    }
}
