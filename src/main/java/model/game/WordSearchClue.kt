/*
 * A word to hide in the grid, paired with the clue that goes with it.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class WordSearchClue(
    val word: String,
    val clue: String,
)
