package model.game

import kotlinx.serialization.Serializable

/**
 * length is the letter count of word.
 */
@Serializable
data class HangmanQuestion(
    val id: String,
    val word: String,
    val length: Int,
    val english: String,
    val category: String,
    val difficulty: MiniGameDifficulty,
    val lemma: String? = null,
)
