/*
 * Holds an immutable snapshot of one crossword game, with values derived from it for the screen.
 * Grid letters live in entries, keyed by cell. solvedAtMs, keyed by clue number, also serves as
 * the set of solved words, so solvedCount and progress follow from its size. selectedPlacement
 * finds the word being edited from the selected cell, preferring the selected direction.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.AppError
import model.game.CrosswordSession
import model.game.GameAchievement
import model.game.MiniGameResultResponse
import model.game.WordDirection

/**
 * UI state of the crossword. [entries] are the letters typed into the grid; [revealedCells] were
 * filled by hints. A word counts as solved once all its cells hold its letters.
 */
data class CrosswordUiState(
    val isLoading: Boolean = false,
    val error: AppError? = null,
    val session: CrosswordSession? = null,
    val layout: CrosswordLayout? = null,
    val entries: Map<GridCell, Char> = emptyMap(),
    val selectedCell: GridCell? = null,
    val selectedDirection: WordDirection = WordDirection.HORIZONTAL,
    val revealedCells: Set<GridCell> = emptySet(),
    /** When each solved word (by its clue number) was solved, in ms from the start. */
    val solvedAtMs: Map<Int, Long> = emptyMap(),
    val isComplete: Boolean = false,
    val gaveUp: Boolean = false,
    val isSubmittingResult: Boolean = false,
    val gameResult: MiniGameResultResponse? = null,
    val unlockedAchievements: List<GameAchievement> = emptyList(),
) {
    val totalWords: Int get() = layout?.placements?.size ?: 0

    /**
     * Each solved clue number has one entry, so the count equals the map size; the view model's
     * updateSolved only ever adds entries.
     */
    val solvedCount: Int get() = solvedAtMs.size

    /** The word being filled in: the one through the selected cell in the selected direction. */
    val selectedPlacement: CrosswordPlacement?
        get() {
            val cell = selectedCell ?: return null
            val through = layout?.placementsAt(cell).orEmpty()
            // When no word through the cell runs in the selected direction, the first word through
            // it is used; for example, a cell on a lone down word with HORIZONTAL selected gives
            // that down word. With no layout or no word through the cell, the result is null.
            return through.firstOrNull { it.direction == selectedDirection } ?: through.firstOrNull()
        }

    /** Share of the words solved: 3 of 6 gives 0.5. */
    val progress: Float get() = if (totalWords > 0) solvedCount.toFloat() / totalWords else 0f
}
