/*
 * Builds and queries a square word-search grid. generate drops clues that are blank or hold a
 * non-letter, places the longest words first in the directions the difficulty allows, records each
 * success as a WordSearchPlacement and fills every remaining cell from FILLER. The finished
 * WordSearchGrid is read-only. line turns two tapped cells into a straight path, and wordAlong
 * matches that path, forwards or reversed, against the placements, so a selection must cover a
 * word's cells exactly.
 */
package com.belnenia.kwysva.presentation

import kotlin.random.Random
import model.game.MiniGameDifficulty
import model.game.WordDirection
import model.game.WordSearchClue

/** A hidden word of the word search and the cells it covers, first letter first. */
data class WordSearchPlacement(
    val clue: WordSearchClue,
    val cells: List<GridCell>,
    val direction: WordDirection,
) {
    /**
     * Upper-cased so that comparisons with grid letters and with the found and hinted word sets
     * ignore the clue's casing.
     */
    val word: String get() = clue.word.uppercase()
}

/** A square letter grid with the words hidden in it. */
data class WordSearchGrid(
    val size: Int,
    val letters: List<List<Char>>,
    val placements: List<WordSearchPlacement>,
) {
    /**
     * Throws for a cell outside 0 until size on either axis; letters is indexed row first.
     */
    fun letterAt(cell: GridCell): Char = letters[cell.row][cell.col]

    /**
     * The cells from [start] to [end] when they lie on one row, column or diagonal, else null.
     */
    fun line(start: GridCell, end: GridCell): List<GridCell>? {
        val dRow = end.row - start.row
        val dCol = end.col - start.col
        // Rejects moves that are neither straight nor diagonal: (0,0) to (2,3) gives dRow 2 and
        // dCol 3, neither zero and not equal in size, so the result is null.
        if (dRow != 0 && dCol != 0 && kotlin.math.abs(dRow) != kotlin.math.abs(dCol)) return null
        val steps = maxOf(kotlin.math.abs(dRow), kotlin.math.abs(dCol))
        val rowStep = dRow.coerceIn(-1, 1)
        val colStep = dCol.coerceIn(-1, 1)
        // Example: (4,4) to (1,1) gives 3 steps with rowStep -1 and colStep -1, so the cells are
        // (4,4),(3,3),(2,2),(1,1). An equal start and end give a one-cell list.
        return (0..steps).map { GridCell(start.row + it * rowStep, start.col + it * colStep) }
    }

    /** The hidden word a selected line covers, read either way, or null. */
    fun wordAlong(cells: List<GridCell>): WordSearchPlacement? =
        placements.firstOrNull { it.cells == cells || it.cells == cells.reversed() }

    companion object {
        private const val ATTEMPTS_PER_WORD = 200
        private const val FILLER = "ABCDEGHIKLMNOPRSTUWY"

        /** Side of the grid: at least the longest word, and larger on harder levels. */
        internal fun sizeFor(difficulty: MiniGameDifficulty, longest: Int): Int =
            maxOf(longest, when (difficulty) {
                MiniGameDifficulty.EASY -> 8
                MiniGameDifficulty.MEDIUM -> 10
                MiniGameDifficulty.HARD -> 12
            })

        /**
         * Hides the words: easy grids run words only left to right and top to bottom, medium adds
         * diagonals, hard also runs them backwards. Each word goes where every cell is empty or
         * already holds the same letter, and at least one cell is its own; a word that finds no
         * place after many tries is left out.
         * The empty cells get random letters.
         */
        fun generate(words: List<WordSearchClue>, difficulty: MiniGameDifficulty, random: Random): WordSearchGrid {
            // Words with spaces, hyphens or digits are dropped here and never reach the
            // placements.
            val cleaned = words.filter { w -> w.word.isNotBlank() && w.word.all { it.isLetter() } }
            val size = sizeFor(difficulty, cleaned.maxOfOrNull { it.word.length } ?: 0)
            val grid = Array(size) { arrayOfNulls<Char>(size) }
            val directions = buildList {
                add(WordDirection.HORIZONTAL)
                add(WordDirection.VERTICAL)
                if (difficulty != MiniGameDifficulty.EASY) add(WordDirection.DIAGONAL)
            }
            val placements = mutableListOf<WordSearchPlacement>()
            // Longest words go first, while the grid still has the most empty cells.
            for (clue in cleaned.sortedByDescending { it.word.length }) {
                val word = clue.word.uppercase()
                for (attempt in 0 until ATTEMPTS_PER_WORD) {
                    val direction = directions.random(random)
                    // Only HARD reverses words, and then on about half of the tries.
                    val backwards = difficulty == MiniGameDifficulty.HARD && random.nextBoolean()
                    val (rowStep, colStep) = when (direction) {
                        WordDirection.HORIZONTAL -> 0 to 1
                        WordDirection.VERTICAL -> 1 to 0
                        WordDirection.DIAGONAL -> 1 to 1
                    }
                    val span = word.length - 1
                    // The bound keeps the last letter inside the grid: size 10, a 5-letter word
                    // and VERTICAL give a row from 0 to 5 and any column.
                    val row = random.nextInt(size - span * rowStep)
                    val col = random.nextInt(size - span * colStep)
                    var cells = word.indices.map { GridCell(row + it * rowStep, col + it * colStep) }
                    // Reversing the cells while keeping word[i] in order makes the word read from
                    // the far end, so a backwards DIAGONAL runs up and left.
                    if (backwards) cells = cells.reversed()
                    // Crossing another word on a shared letter is fine; lying wholly inside one is not.
                    val fits = cells.withIndex().all { (i, cell) -> grid[cell.row][cell.col].let { it == null || it == word[i] } } &&
                        cells.any { grid[it.row][it.col] == null }
                    if (fits) {
                        cells.forEachIndexed { i, cell -> grid[cell.row][cell.col] = word[i] }
                        placements += WordSearchPlacement(clue, cells, direction)
                        // After ATTEMPTS_PER_WORD failures the loop ends without a placement, so
                        // the grid can hold fewer words than were given, or none.
                        break
                    }
                }
            }
            // Each empty cell gets a letter drawn uniformly from FILLER; placed letters stay as
            // written.
            val letters = grid.map { row -> row.map { it ?: FILLER[random.nextInt(FILLER.length)] } }
            return WordSearchGrid(size, letters, placements)
        }
    }
}
