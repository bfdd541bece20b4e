package com.belnenia.kwysva.navigation

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import model.game.MiniGameDifficulty
import unnamed.KwysvaScreen

/** Which screen a game type opens, and which route carries the difficulty picked for a game. */
class GameRoutesTest {
    @Test
    fun gameTypesOpenTheirScreensWhateverTheirCase() {
        assertEquals(KwysvaScreen.CrosswordPuzzle, gameScreenForType("CROSSWORD"))
        assertEquals(KwysvaScreen.VerbConjugationGame, gameScreenForType("verb_game"))
        assertNull(gameScreenForType("CUSTOM_QUIZ"))
    }

    @Test
    fun thePickedDifficultyTravelsInTheTypedRoute() {
        assertEquals(HangmanRoute("HARD"), gameRouteWithDifficulty(KwysvaScreen.Hangman, MiniGameDifficulty.HARD))
        assertEquals(DictionaryPracticeRoute("EASY"), gameRouteWithDifficulty(KwysvaScreen.DictionaryPractice, MiniGameDifficulty.EASY))
        // Games without a difficulty dialog open by name.
        assertNull(gameRouteWithDifficulty(KwysvaScreen.FlashcardSprint, MiniGameDifficulty.EASY))
        assertEquals(MiniGameDifficulty.MEDIUM, difficultyOf("nonsense"))
    }
}
