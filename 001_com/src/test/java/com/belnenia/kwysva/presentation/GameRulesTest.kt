package com.belnenia.kwysva.presentation

import kotlin.random.Random
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import model.game.CrosswordClue
import model.game.LetterState
import model.game.MiniGameDifficulty
import model.game.SentenceBuilderQuestion
import model.game.SentenceWord
import model.game.WordDirection
import model.game.WordScrambleQuestion
import model.game.WordSearchClue

/** The puzzle rules the games apply locally: grids, scrambles, sentence order and key colours. */
class GameRulesTest {
    @Test
    fun crosswordWordsCrossOnSharedLettersAndNeverTouchSideBySide() {
        val words = listOf("kath", "ki", "chi", "howl", "lyver", "zzz").mapIndexed { i, w -> CrosswordClue(i + 1, w, w) }
        val layout = CrosswordLayout.generate(words)
        // "zzz" shares no letter with the others, so it finds no crossing and is left out.
        val placed = layout.placements.map { it.answer }
        assertTrue("ZZZ" !in placed && placed.size >= 4 && placed.first() == "LYVER")
        layout.placements.forEach { p -> p.cells.zip(p.answer.toList()).forEach { (cell, c) -> assertEquals(c, layout.solution[cell]) } }
        // Every used cell belongs to one word, or to two running different ways.
        layout.solution.keys.forEach { cell ->
            assertTrue(layout.placementsAt(cell).map { it.direction }.let { it.size == it.toSet().size })
        }
        // Numbers follow reading order: the first start from the top left is 1.
        val first = layout.placements.map { it.start }.minWith(compareBy({ it.row }, { it.col }))
        assertEquals(1, layout.numberAt(first))
    }

    @Test
    fun wordSearchHidesEveryWordInTheDirectionsOfItsLevel() {
        val words = listOf("kath", "lyver", "gwydhen", "mor").map { WordSearchClue(it, it) }
        val easy = WordSearchGrid.generate(words, MiniGameDifficulty.EASY, Random(3))
        assertEquals(8, easy.size)
        assertTrue(easy.placements.all { it.direction != WordDirection.DIAGONAL && it.cells.first().let { c -> it.cells.last().row >= c.row && it.cells.last().col >= c.col } })
        val hard = WordSearchGrid.generate(words, MiniGameDifficulty.HARD, Random(3))
        assertEquals(4, hard.placements.size)
        hard.placements.forEach { p ->
            assertEquals(p.word, p.cells.map(hard::letterAt).joinToString(""))
            assertEquals(p, hard.wordAlong(hard.line(p.cells.last(), p.cells.first())!!))
        }
        assertEquals(null, hard.line(GridCell(0, 0), GridCell(1, 2)))
    }

    @Test
    fun scrambledTilesNeverSpellTheWordAndKeepItsLetters() {
        val question = WordScrambleQuestion("q", listOf("l", "o", "w", "a", "r", "n"), "lowarn", "fox", listOf("k"))
        repeat(20) { seed ->
            val tiles = WordScrambleViewModel.scrambleTiles(question, Random(seed))
            assertTrue(!tiles.joinToString("") { it.letter }.startsWith("lowarn"))
            assertEquals("aklnorw", tiles.map { it.letter }.sorted().joinToString(""))
        }
    }

    @Test
    fun sentenceOrderRejectsDistractorsAndWrongOrder() {
        val words = listOf(SentenceWord("a", "Yma"), SentenceWord("b", "ki"))
        val question = SentenceBuilderQuestion("q", words, listOf("a", "b"), null, listOf(SentenceWord("d", "ki")), 2)
        assertTrue(SentenceBuilderViewModel.isCorrectOrder(question, words))
        assertTrue(!SentenceBuilderViewModel.isCorrectOrder(question, words.reversed()))
        assertTrue(!SentenceBuilderViewModel.isCorrectOrder(question, listOf(words[0], SentenceWord("d", "ki"))))
    }

    @Test
    fun keyboardKeepsTheBestStateOfEachLetter() {
        val first = GuessTheWordViewModel.mergeLetterStates(emptyMap(), WordleGuess("KAKA", listOf(LetterState.CORRECT, LetterState.ABSENT, LetterState.PRESENT, LetterState.ABSENT)))
        val second = GuessTheWordViewModel.mergeLetterStates(first, WordleGuess("AB", listOf(LetterState.PRESENT, LetterState.ABSENT)))
        assertEquals(mapOf('K' to LetterState.CORRECT, 'A' to LetterState.PRESENT, 'B' to LetterState.ABSENT), second)
    }
}
