/*
 * A hangman game on one word, with the number of wrong guesses allowed.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class HangmanSession(
    val sessionId: String,
    val currentWord: HangmanQuestion,
    val maxWrongGuesses: Int,
)
