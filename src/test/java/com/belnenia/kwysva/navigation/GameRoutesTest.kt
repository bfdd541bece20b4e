/*
 * Checks that gameRouteWithDifficulty turns a games-hub screen and the picked difficulty into a
 * typed route holding the difficulty's name, and returns null for screens without one. It also
 * checks that difficultyOf falls back to MEDIUM for text it cannot read.
 */
package com.belnenia.kwysva.navigation

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import model.game.MiniGameDifficulty
import unnamed.KwysvaScreen

/** Which route carries the difficulty picked in the games hub. */
class GameRoutesTest {
    @Test
    fun thePickedDifficultyTravelsInTheTypedRoute() {
        assertEquals(HangmanRoute("HARD"), gameRouteWithDifficulty(KwysvaScreen.Hangman, MiniGameDifficulty.HARD))
        assertEquals(DictionaryPracticeRoute("EASY"), gameRouteWithDifficulty(KwysvaScreen.DictionaryPractice, MiniGameDifficulty.EASY))
        // Games without a difficulty dialog open by name.
        assertNull(gameRouteWithDifficulty(KwysvaScreen.FlashcardSprint, MiniGameDifficulty.EASY))
        // Unreadable text gives MEDIUM instead of throwing.
        assertEquals(MiniGameDifficulty.MEDIUM, difficultyOf("nonsense"))
    }
}
