/*
 * One submitted crossword word, linked to its clue by clueNumber, with timing.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class CrosswordAnswer(
    val clueNumber: Int,
    val submittedWord: String,
    val correct: Boolean,
    val timeMs: Long,
)
