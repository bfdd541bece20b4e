/*
 * Models a crossword as a set of placed words and builds one from clues. A placement derives its
 * cells from its start cell, its direction and its uppercased answer, and a layout derives the
 * cell-to-letter solution from all its placements. generate places words greedily on an unbounded
 * coordinate grid. It tracks the letters and the directions through each cell with put, and checks
 * each candidate spot with crossingsIfFits. It then shifts the result so it starts at (0, 0) and
 * numbers the starting cells.
 */
package com.belnenia.kwysva.presentation

import model.game.CrosswordClue
import model.game.WordDirection

/** A cell of a crossword or word-search grid. */
data class GridCell(val row: Int, val col: Int)

/**
 * One word placed in the crossword: its clue, the cell of its first letter, its direction
 * (HORIZONTAL for across, VERTICAL for down) and the number shown in that cell.
 */
data class CrosswordPlacement(
    val clue: CrosswordClue,
    val start: GridCell,
    val direction: WordDirection,
    val number: Int,
) {
    /**
     * This is recomputed on every access. cells iterates this uppercased string, so cells and
     * answer always have the same length.
     */
    val answer: String get() = clue.answer.uppercase()

    /** The cells of the word, first letter first. */
    val cells: List<GridCell>
        get() = answer.indices.map { i ->
            if (direction == WordDirection.HORIZONTAL) GridCell(start.row, start.col + i) else GridCell(start.row + i, start.col)
        }
}

/** A laid-out crossword: its size, its words and the letter each used cell holds. */
data class CrosswordLayout(
    val rows: Int,
    val cols: Int,
    val placements: List<CrosswordPlacement>,
) {
    /**
     * Built once at construction. Where an across word and a down word share a cell, the later
     * placement's letter is kept. For example, CAT across at (0, 0) gives (0, 0) C, (0, 1) A and
     * (0, 2) T.
     */
    val solution: Map<GridCell, Char> =
        placements.flatMap { p -> p.cells.zip(p.answer.toList()) }.toMap()

    /** The words through a cell: at most one across and one down. */
    fun placementsAt(cell: GridCell): List<CrosswordPlacement> = placements.filter { cell in it.cells }

    /** The number shown in a cell, if a word starts there. */
    fun numberAt(cell: GridCell): Int? = placements.firstOrNull { it.start == cell }?.number

    companion object {
        /**
         * Lays the words out crossword-style. The longest word goes across first; each next word
         * (longest first) takes the place that crosses the most letters already on the grid, where
         * every crossing letter matches and it neither overlaps nor touches another word side by
         * side. A word that fits nowhere is left out. Words start numbered in reading order.
         */
        fun generate(clues: List<CrosswordClue>): CrosswordLayout {
            val placed = mutableListOf<Pair<CrosswordClue, Pair<GridCell, WordDirection>>>()
            val grid = mutableMapOf<GridCell, Char>()
            // The directions of the words through each cell, so no word runs along another.
            val directions = mutableMapOf<GridCell, MutableSet<WordDirection>>()
            // Blank answers are dropped, and the stable sort keeps words of equal length in input
            // order.
            val words = clues.filter { it.answer.isNotBlank() }.sortedByDescending { it.answer.length }
            for (clue in words) {
                val word = clue.answer.uppercase()
                if (placed.isEmpty()) {
                    put(grid, directions, word, GridCell(0, 0), WordDirection.HORIZONTAL)
                    placed += clue to (GridCell(0, 0) to WordDirection.HORIZONTAL)
                    continue
                }
                // Because bestCrossings starts at 0, a spot must cross at least one letter. The
                // strict comparison keeps the first of several equally good spots.
                var best: Pair<GridCell, WordDirection>? = null
                var bestCrossings = 0
                // Every placed letter is tried as a crossing point, and toList iterates a snapshot
                // of the entries.
                for ((cell, letter) in grid.entries.toList()) {
                    word.forEachIndexed { i, c ->
                        if (c != letter) return@forEachIndexed
                        for (direction in listOf(WordDirection.HORIZONTAL, WordDirection.VERTICAL)) {
                            // The start is chosen so that index i lands on the matching cell. For
                            // example, for BAT with A on (2, 3), i is 1, giving a start of (2, 2)
                            // across or (1, 3) down.
                            val start = if (direction == WordDirection.HORIZONTAL) GridCell(cell.row, cell.col - i) else GridCell(cell.row - i, cell.col)
                            val crossings = crossingsIfFits(grid, directions, word, start, direction)
                            if (crossings > bestCrossings) {
                                best = start to direction
                                bestCrossings = crossings
                            }
                        }
                    }
                }
                // A word with no valid crossing is skipped and gets no placement.
                val spot = best ?: continue
                put(grid, directions, word, spot.first, spot.second)
                placed += clue to spot
            }
            // Shift so the top-left used cell is (0, 0).
            val minRow = grid.keys.minOfOrNull { it.row } ?: 0
            val minCol = grid.keys.minOfOrNull { it.col } ?: 0
            val shifted = placed.map { (clue, spot) -> Triple(clue, GridCell(spot.first.row - minRow, spot.first.col - minCol), spot.second) }
            // Numbers come from the distinct start cells in row-then-column order, so an across
            // word and a down word starting on the same cell share a number. For example, starts
            // (0, 0), (0, 3) and (2, 0) get 1, 2 and 3.
            val starts = shifted.map { it.second }.distinct().sortedWith(compareBy({ it.row }, { it.col }))
            val placements = shifted.map { (clue, start, direction) ->
                CrosswordPlacement(clue, start, direction, number = starts.indexOf(start) + 1)
            }
            // The size spans the used cells. Rows from -2 to 3 give 6, and an empty grid gives -1
            // - 0 + 1 = 0.
            val rows = (grid.keys.maxOfOrNull { it.row } ?: -1) - minRow + 1
            val cols = (grid.keys.maxOfOrNull { it.col } ?: -1) - minCol + 1
            return CrosswordLayout(rows, cols, placements)
        }

        private fun put(
            grid: MutableMap<GridCell, Char>,
            directions: MutableMap<GridCell, MutableSet<WordDirection>>,
            word: String,
            start: GridCell,
            direction: WordDirection,
        ) {
            word.forEachIndexed { i, c ->
                val cell = step(start, direction, i)
                grid[cell] = c
                // A crossing cell ends up holding both directions, which stops any later word from
                // running through it in either direction.
                directions.getOrPut(cell) { mutableSetOf() } += direction
            }
        }

        /**
         * i may be -1 or the word length, which reaches the cells just outside the word.
         */
        private fun step(start: GridCell, direction: WordDirection, i: Int): GridCell =
            if (direction == WordDirection.HORIZONTAL) GridCell(start.row, start.col + i) else GridCell(start.row + i, start.col)

        /**
         * How many letters the word would cross at this spot, or 0 when it does not fit: a
         * clashing letter, a letter of a word running the same way, a neighbour beside a new
         * letter, or a letter right before or after it.
         */
        private fun crossingsIfFits(
            grid: Map<GridCell, Char>,
            directions: Map<GridCell, Set<WordDirection>>,
            word: String,
            start: GridCell,
            direction: WordDirection,
        ): Int {
            // For example, a three-letter word placed across from (0, 2) needs (0, 1) and (0, 5)
            // to be empty.
            val before = step(start, direction, -1)
            val after = step(start, direction, word.length)
            if (before in grid || after in grid) return 0
            var crossings = 0
            word.forEachIndexed { i, c ->
                val cell = step(start, direction, i)
                val existing = grid[cell]
                if (existing != null) {
                    // A shared cell must hold the same letter and carry no word in this direction,
                    // so words cross only at right angles.
                    if (existing != c || direction in directions[cell].orEmpty()) return 0
                    crossings++
                } else {
                    // A new letter may not sit beside another word's letter.
                    val sides = if (direction == WordDirection.HORIZONTAL) {
                        listOf(GridCell(cell.row - 1, cell.col), GridCell(cell.row + 1, cell.col))
                    } else {
                        listOf(GridCell(cell.row, cell.col - 1), GridCell(cell.row, cell.col + 1))
                    }
                    if (sides.any { it in grid }) return 0
                }
            }
            // A return of 0 covers both a misfit and a fit with no crossings, and generate rejects
            // both.
            return crossings
        }
    }
}
