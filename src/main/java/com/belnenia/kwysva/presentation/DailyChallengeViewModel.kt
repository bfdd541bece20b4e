/*
 * Drives today's daily challenge. loadTodaysChallenge fetches it and points currentRoundIndex at
 * the first unplayed round. submitRoundResult posts one round and adopts the server's updated
 * challenge. completeChallenge finishes the challenge once every round is in. Each step is guarded
 * by busy flags in the shared state, and on failure fail stores a closure that repeats the exact
 * call, which retry runs once.
 */
package com.belnenia.kwysva.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.network.MiniGameApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.game.DailyChallengeRoundResult

/**
 * Today's daily challenge: a few rounds of different mini-games played one after another. Each
 * game hands its round result back through the saved state; once every round is in, completing
 * the challenge adds up the score, XP and streak bonus.
 */
class DailyChallengeViewModel(
    private val apiService: MiniGameApiService = MiniGameApiService(),
) : ViewModel() {

    private val _uiState = MutableStateFlow(DailyChallengeUiState())
    val uiState: StateFlow<DailyChallengeUiState> = _uiState.asStateFlow()

    /** What retry() runs again: the load, a round result, or the completion. */
    private var lastFailedOperation: (() -> Unit)? = null

    fun retry() {
        val operation = lastFailedOperation ?: return
        // Cleared before running: a retry that fails again is re-armed by fail, and one that
        // succeeds leaves nothing to repeat.
        lastFailedOperation = null
        operation()
    }

    fun loadTodaysChallenge() {
        viewModelScope.launch {
            // The loaded challenge and progress are kept during a reload, so the screen is not
            // emptied.
            _uiState.update { it.copy(isLoading = true, error = null) }
            try {
                val loaded = apiService.getTodaysChallenge()
                // For example, if the load returns 1 step completed while a round submission has
                // already moved the same challenge to 2, the kept copy at 2 wins.
                _uiState.update {
                    // A round result sent while this load ran may already stand past the loaded steps.
                    val challenge = it.challenge?.takeIf { c -> c.id == loaded.id && c.stepsCompleted > loaded.stepsCompleted } ?: loaded
                    it.copy(
                        isLoading = false,
                        isInitialized = true,
                        challenge = challenge,
                        // Rounds finished in an earlier visit are skipped.
                        currentRoundIndex = challenge.stepsCompleted.coerceAtMost(challenge.rounds.size),
                        isAlreadyCompleted = challenge.completed,
                    )
                }
            } catch (e: Exception) {
                fail(e, "Failed to load today's challenge") { loadTodaysChallenge() }
            }
        }
    }

    /**
     * Records a finished round. A result for a round other than the current one (e.g. handed
     * back twice) is ignored.
     */
    fun submitRoundResult(result: DailyChallengeRoundResult) {
        val state = _uiState.value
        val challenge = state.challenge ?: return
        // The round number must match the current round, so a stale or repeated result is dropped,
        // and only one submission runs at a time.
        if (state.isSubmittingRound || state.currentRound?.roundNumber != result.roundNumber) return
        // The busy flag is set before launching, so a second call made right after is rejected.
        _uiState.update { it.copy(isSubmittingRound = true, error = null) }
        viewModelScope.launch {
            try {
                val updated = apiService.submitDailyChallengeRound(challenge.id, result)
                // The server's step count, capped at the number of rounds, sets the next round;
                // for example, 3 steps in a 3-round challenge gives index 3, so allRoundsCompleted
                // becomes true.
                _uiState.update {
                    it.copy(
                        isSubmittingRound = false,
                        challenge = updated,
                        roundResults = it.roundResults + result,
                        currentRoundIndex = updated.stepsCompleted.coerceAtMost(updated.rounds.size),
                    )
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(isSubmittingRound = false) }
                // The retry closure holds the same result, so retry resends it; it is accepted
                // only while that round is still current.
                fail(e, "Failed to submit the round result") { submitRoundResult(result) }
            }
        }
    }

    /** Finishes the challenge once all rounds are in; does nothing before that or while running. */
    fun completeChallenge() {
        val state = _uiState.value
        val challenge = state.challenge ?: return
        // Proceeds only when every round is submitted, no completion is in flight and no result
        // exists yet.
        if (!state.allRoundsCompleted || state.isCompletingChallenge || state.isCompleted) return
        _uiState.update { it.copy(isCompletingChallenge = true, error = null) }
        viewModelScope.launch {
            try {
                val result = apiService.completeDailyChallenge(challenge.id)
                _uiState.update { it.copy(isCompletingChallenge = false, challengeResult = result) }
            } catch (e: Exception) {
                _uiState.update { it.copy(isCompletingChallenge = false) }
                fail(e, "Failed to complete the challenge") { completeChallenge() }
            }
        }
    }

    /**
     * Keeps an AppError as it is and converts other exceptions with logging. isLoading is cleared
     * for the failed-load case.
     */
    private fun fail(e: Exception, context: String, retryWith: () -> Unit) {
        lastFailedOperation = retryWith
        _uiState.update {
            it.copy(
                isLoading = false,
                error = if (e is AppError) e else e.toLoggedAppError("DailyChallengeViewModel", context),
            )
        }
    }
}
