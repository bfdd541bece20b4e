/*
 * Wraps one guessed word for serialization.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class GuessTheWordGuessRequest(
    val guess: String,
)
