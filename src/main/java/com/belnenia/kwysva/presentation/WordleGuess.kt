/*
 * Pairs a guessed word with its letter states; evaluation returns the same list.
 */
package com.belnenia.kwysva.presentation

import model.game.LetterState

/** One scored guess of guess-the-word: the word and one state per letter. */
data class WordleGuess(
    val word: String,
    val feedback: List<LetterState>,
) {
    val evaluation: List<LetterState> get() = feedback
}
