/*
 * Holds the hangman screen as one immutable value that the view model replaces by copy. The
 * session fixes the wrong-guess limit. The guess set and list, the wrong count and the revealed
 * letters grow during play, and the counters below are computed from them.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.AppError
import model.game.GameAchievement
import model.game.HangmanAnswer
import model.game.HangmanQuestion
import model.game.HangmanSession
import model.game.MiniGameResultResponse

/**
 * UI state of hangman. [currentLetters] has one entry per letter of the word: the letter once
 * guessed, null while hidden. [guesses] keeps every guessed letter in the order it was tried.
 */
data class HangmanUiState(
    val isLoading: Boolean = false,
    val error: AppError? = null,
    val session: HangmanSession? = null,
    val currentQuestion: HangmanQuestion? = null,
    val guessedLetters: Set<String> = emptySet(),
    val guesses: List<HangmanAnswer> = emptyList(),
    val wrongGuesses: Int = 0,
    val currentLetters: List<String?> = emptyList(),
    val currentHint: String? = null,
    val isSessionActive: Boolean = false,
    val isComplete: Boolean = false,
    val gameWon: Boolean = false,
    val isSubmittingResult: Boolean = false,
    val completionResult: MiniGameResultResponse? = null,
    val unlockedAchievements: List<GameAchievement> = emptyList(),
) {
    /**
     * Reads 0 until a session loads, which also keeps progress at 0f instead of dividing by zero.
     */
    val maxWrongGuesses: Int get() = session?.maxWrongGuesses ?: 0

    /**
     * Never negative; with no session both sides are 0, so this reads 0.
     */
    val wrongGuessesLeft: Int get() = (maxWrongGuesses - wrongGuesses).coerceAtLeast(0)

    val gameResult: MiniGameResultResponse? get() = completionResult

    /** Share of the allowed wrong guesses used up, for the drawing: 4 of 8 gives 0.5. */
    val progress: Float get() = if (maxWrongGuesses > 0) wrongGuesses.toFloat() / maxWrongGuesses else 0f
}
