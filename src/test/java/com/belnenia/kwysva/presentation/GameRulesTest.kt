/*
 * Checks the three local puzzle builders: crossword placement, word-search grids per difficulty,
 * and scrambled letter tiles. Each test builds a puzzle from fixed words and, where randomness is
 * used, a seeded Random, then checks invariants on the result.
 */
package com.belnenia.kwysva.presentation

import kotlin.random.Random
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import model.game.CrosswordClue
import model.game.MiniGameDifficulty
import model.game.WordDirection
import model.game.WordScrambleQuestion
import model.game.WordSearchClue

/** The puzzles the games build locally: crossword layout, word-search grid and letter tiles. */
class GameRulesTest {
    @Test
    fun crosswordWordsCrossOnlyOnMatchingLetters() {
        // "zzz" shares no letter with any other word, so it cannot cross and must be left out; the
        // longest word, LYVER, is placed first, and answers come back upper-cased.
        val layout = CrosswordLayout.generate(listOf("kath", "ki", "chi", "howl", "lyver", "zzz").mapIndexed { i, w -> CrosswordClue(i, w, w) })
        val placed = layout.placements.map { it.answer }
        assertTrue("ZZZ" !in placed && placed.size >= 4 && placed.first() == "LYVER")
        // Reading each placement's cells back through solution must spell its answer, so any
        // shared crossing cell holds the same letter for both words.
        layout.placements.forEach { p -> assertEquals(p.answer, p.cells.map { layout.solution[it] }.joinToString("")) }
        // A cell may belong to two words only if they run in different directions.
        layout.solution.keys.forEach { cell -> assertTrue(layout.placementsAt(cell).map { it.direction }.let { it.size == it.toSet().size }) }
    }

    @Test
    fun wordSearchHidesEveryWordInTheDirectionsOfItsLevel() {
        val words = listOf("kath", "lyver", "gwydhen", "mor").map { WordSearchClue(it, it) }
        val easy = WordSearchGrid.generate(words, MiniGameDifficulty.EASY, Random(3))
        // EASY gives an 8-wide grid with no diagonals, and each word runs forward, so its last
        // cell is never above or left of its first.
        assertTrue(easy.size == 8 && easy.placements.all { it.direction != WordDirection.DIAGONAL && it.cells.last().row >= it.cells[0].row && it.cells.last().col >= it.cells[0].col })
        val hard = WordSearchGrid.generate(words, MiniGameDifficulty.HARD, Random(3))
        assertEquals(4, hard.placements.size)
        hard.placements.forEach { p -> assertEquals(p.word, p.cells.map(hard::letterAt).joinToString("")) }
        // (0,0) to (1,2) is neither a row, a column nor a diagonal, so no line exists between
        // them.
        assertEquals(null, hard.line(GridCell(0, 0), GridCell(1, 2)))
    }

    @Test
    fun scrambledTilesNeverSpellTheWordAndKeepItsLetters() {
        val question = WordScrambleQuestion("q", "lowarn".map { "$it" }, "lowarn", "fox", listOf("k"))
        repeat(20) { seed ->
            val tiles = WordScrambleViewModel.scrambleTiles(question, Random(seed)).joinToString("") { it.letter }
            // The tiles hold the word's letters plus the extra "k", so sorted they read "aklnorw";
            // across 20 seeds they must never begin with the word itself.
            assertTrue(!tiles.startsWith("lowarn") && tiles.toList().sorted().joinToString("") == "aklnorw")
        }
    }
}
