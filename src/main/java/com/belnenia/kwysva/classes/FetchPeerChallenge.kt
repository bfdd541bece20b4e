package com.belnenia.kwysva.classes

import androidx.compose.runtime.MutableState
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.network.PeerChallengeApiService

suspend fun fetchPeerChallenge(
    apiService: PeerChallengeApiService,
    challengeId: String,
    state: MutableState<PeerChallengeDetailState>,
) {
    // Clears any earlier error before the request starts.
    state.value = state.value.copy(isLoading = true, error = null)
    try {
        val challenge = apiService.getChallenge(challengeId)
        // Builds a new state instead of copying, so every other field takes its
        // PeerChallengeDetailState default.
        state.value = PeerChallengeDetailState(challenge = challenge)
    } catch (appError: AppError) {
        state.value = state.value.copy(isLoading = false, error = appError)
    } catch (e: Exception) {
        // Only non-AppError exceptions are logged and converted; an AppError is stored as thrown.
        val error = e.toLoggedAppError(
            "PeerChallengeDetailScreen",
            "Failed to load challenge",
        )
        state.value = state.value.copy(isLoading = false, error = error)
    }
}
