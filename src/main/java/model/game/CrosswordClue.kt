/*
 * One numbered crossword clue with its answer, delivered inside a CrosswordSession.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class CrosswordClue(
    val number: Int,
    val clue: String,
    val answer: String,
)
