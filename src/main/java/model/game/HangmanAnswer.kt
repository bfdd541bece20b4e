package model.game

import kotlinx.serialization.Serializable

/**
 * One guessed letter.
 */
@Serializable
data class HangmanAnswer(
    val letter: String,
)
