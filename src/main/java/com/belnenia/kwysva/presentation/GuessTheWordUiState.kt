/*
 * Holds the guess-the-word screen as one immutable value that the view model replaces by copy. The
 * session fixes the word length and the attempt count. The guesses, the typed word and the
 * keyboard map grow during play. The won and lost flags end the game and feed the derived complete
 * and can-submit checks.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.AppError
import model.game.GuessTheWordResultResponse
import model.game.GuessTheWordSession
import model.game.LetterState

/**
 * UI state of guess-the-word. The hidden word stays on the server; [revealedWord] is set once the
 * game is won or lost. [letterStates] colours the keyboard, best state per letter.
 */
data class GuessTheWordUiState(
    val isLoading: Boolean = false,
    val error: AppError? = null,
    val session: GuessTheWordSession? = null,
    val guesses: List<WordleGuess> = emptyList(),
    /** The letters typed for the next guess, upper case. */
    val currentWord: String = "",
    val attemptsRemaining: Int = 0,
    val letterStates: Map<Char, LetterState> = emptyMap(),
    val isSessionActive: Boolean = false,
    val isSubmittingGuess: Boolean = false,
    val currentHint: String? = null,
    val hintXpCostPercent: Int = DEFAULT_HINT_XP_COST_PERCENT,
    val isFetchingHint: Boolean = false,
    val isWon: Boolean = false,
    val isLost: Boolean = false,
    val revealedWord: String? = null,
    val resultResponse: GuessTheWordResultResponse? = null,
    val isSubmittingResult: Boolean = false,
) {
    /**
     * Until a session arrives, maxAttempts and wordLength read 0. Typing is then blocked, because
     * an empty word already fills a row of length zero.
     */
    val isInitialized: Boolean get() = session != null

    val maxAttempts: Int get() = session?.maxAttempts ?: 0

    val wordLength: Int get() = session?.wordLength ?: 0

    /**
     * Counts only scored guesses; a failed submit adds none.
     */
    val attemptsUsed: Int get() = guesses.size

    /** One-based number of the guess being typed. */
    val currentAttemptNumber: Int get() = (guesses.size + 1).coerceAtMost(maxAttempts)

    /**
     * This getter and the other plain getters below are aliases of stored fields and add no logic
     * of their own.
     */
    val currentGuess: String get() = currentWord

    val keyboardStates: Map<Char, LetterState> get() = letterStates

    val hintText: String? get() = currentHint

    val isGameWon: Boolean get() = isWon

    val isGameLost: Boolean get() = isLost

    val isGameComplete: Boolean get() = isWon || isLost

    val correctWord: String? get() = revealedWord

    val gameResult: GuessTheWordResultResponse? get() = resultResponse

    /** A full word can be sent while the game runs and no other guess is on its way. */
    val canSubmitGuess: Boolean
        get() = session != null && currentWord.length == wordLength && !isSubmittingGuess && !isGameComplete

    companion object {
        /** Share of the game's XP a hint costs, until the server names its own. */
        const val DEFAULT_HINT_XP_COST_PERCENT = 20
    }
}
