/*
 * Holds one immutable snapshot of the word-search screen, which the view model replaces as a
 * whole. The derived values are recomputed from grid and the found and hinted sets on every read.
 * They compare upper-cased placement words, so those sets must hold upper-cased words.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.AppError
import model.game.GameAchievement
import model.game.MiniGameResultResponse
import model.game.WordSearchAnswer
import model.game.WordSearchSession

/**
 * UI state of the word search. A word is found by tapping its first and last letter
 * ([selectionStart] holds the first tap). [hintedWords] show their first letter.
 */
data class WordSearchUiState(
    val isLoading: Boolean = false,
    val error: AppError? = null,
    val session: WordSearchSession? = null,
    val grid: WordSearchGrid? = null,
    val selectionStart: GridCell? = null,
    val foundWords: Set<String> = emptySet(),
    val hintedWords: Set<String> = emptySet(),
    val lastFeedback: GameFeedback? = null,
    val answers: List<WordSearchAnswer> = emptyList(),
    val timeRemainingSeconds: Int? = null,
    val isComplete: Boolean = false,
    val timedOut: Boolean = false,
    val totalTimeMs: Long = 0L,
    val isSubmittingResult: Boolean = false,
    val gameResult: MiniGameResultResponse? = null,
    val unlockedAchievements: List<GameAchievement> = emptyList(),
) {
    /**
     * Counts the placed words, which can be fewer than the session's clues when some found no
     * place. It is zero before a grid exists.
     */
    val totalWords: Int get() = grid?.placements?.size ?: 0

    /** The cells of the words found so far. */
    val foundCells: Set<GridCell>
        get() = grid?.placements.orEmpty().filter { it.word in foundWords }.flatMap { it.cells }.toSet()

    /** The first letters of hinted words not found yet. */
    val hintCells: Set<GridCell>
        get() = grid?.placements.orEmpty().filter { it.word in hintedWords && it.word !in foundWords }.map { it.cells.first() }.toSet()

    /** Share of the words found: 3 of 6 gives 0.5. */
    val progress: Float get() = if (totalWords > 0) foundWords.size.toFloat() / totalWords else 0f
}
