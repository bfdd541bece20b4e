/*
 * Holds one immutable snapshot of a matching-pairs game, from loading through to the result
 * submission and any unlocked achievements. The getters in the body are recomputed from the stored
 * fields on every access, so they can never disagree with the lists and maps they come from. Every
 * change to the game replaces the whole snapshot with a modified copy.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.AppError
import model.game.GameAchievement
import model.game.MatchingPairsQuestion
import model.game.MatchingPairsSession
import model.game.MiniGameResultResponse

/**
 * UI state of the matching-pairs game. [matchedPairs] maps a left item id to the right item id it
 * was matched with; [incorrectAttempts] counts the wrong tries per left item id.
 */
data class MatchingPairsUiState(
    val isLoading: Boolean = false,
    val error: AppError? = null,
    val session: MatchingPairsSession? = null,
    /** The left column, in session order. */
    val pairs: List<MatchingPairsQuestion> = emptyList(),
    /** The right column: the same items, shuffled so none sits opposite itself. */
    val shuffledRight: List<MatchingPairsQuestion> = emptyList(),
    val selectedLeftId: String? = null,
    val selectedRightId: String? = null,
    val matchedPairs: Map<String, String> = emptyMap(),
    val incorrectAttempts: Map<String, Int> = emptyMap(),
    val currentMoves: Int = 0,
    val isComplete: Boolean = false,
    val isActive: Boolean = false,
    /** The right item of the last wrong attempt, highlighted until the next tap. */
    val highlightedRightId: String? = null,
    val gameResult: MiniGameResultResponse? = null,
    val isSubmittingResult: Boolean = false,
    val unlockedAchievements: List<GameAchievement> = emptyList(),
) {
    /**
     * Counts the left column, so a board of six pairs gives six.
     */
    val totalPairs: Int get() = pairs.size

    /**
     * One map entry per matched left id, so this never exceeds the number of distinct left ids.
     */
    val matchedCount: Int get() = matchedPairs.size

    /**
     * Another name for shuffledRight; both read the same list.
     */
    val shuffledRightSide: List<MatchingPairsQuestion> get() = shuffledRight

    /**
     * Another name for highlightedRightId; it is null when no wrong try is highlighted.
     */
    val lastIncorrectRightId: String? get() = highlightedRightId

    /** 3 of 6 pairs matched gives 0.5; an empty board gives 0. */
    val progress: Float get() = if (totalPairs > 0) matchedCount.toFloat() / totalPairs else 0f
}
