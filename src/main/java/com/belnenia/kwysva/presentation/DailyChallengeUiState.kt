/*
 * Describes one visit to the daily challenge. The view model replaces the state by copy, and the
 * derived values read the challenge's rounds through currentRoundIndex.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.AppError
import model.game.DailyChallenge
import model.game.DailyChallengeResult
import model.game.DailyChallengeRound
import model.game.DailyChallengeRoundResult

/**
 * UI state of today's daily challenge. [currentRoundIndex] is the next round to play; once it
 * reaches the round count every round is in and the challenge can be completed.
 */
data class DailyChallengeUiState(
    val isLoading: Boolean = false,
    val isInitialized: Boolean = false,
    val error: AppError? = null,
    val challenge: DailyChallenge? = null,
    val currentRoundIndex: Int = 0,
    /** The rounds played in this visit, in the order they were finished. */
    val roundResults: List<DailyChallengeRoundResult> = emptyList(),
    val isSubmittingRound: Boolean = false,
    val isCompletingChallenge: Boolean = false,
    val challengeResult: DailyChallengeResult? = null,
    /** The challenge was already finished before this visit. */
    val isAlreadyCompleted: Boolean = false,
) {
    val totalRounds: Int get() = challenge?.rounds?.size ?: 0

    /**
     * Null once every round is in, because the index is then past the last round, and null when
     * nothing is loaded.
     */
    val currentRound: DailyChallengeRound? get() = challenge?.rounds?.getOrNull(currentRoundIndex)

    /**
     * With no rounds this stays false, so an empty challenge never counts as ready to complete.
     */
    val allRoundsCompleted: Boolean get() = totalRounds > 0 && currentRoundIndex >= totalRounds

    /**
     * Set only by a successful completion, which the view model refuses to repeat.
     */
    val isCompleted: Boolean get() = challengeResult != null

    /** 2 of 4 rounds played gives 0.5; no challenge gives 0. */
    val progress: Float get() = if (totalRounds > 0) currentRoundIndex.toFloat() / totalRounds else 0f
}
