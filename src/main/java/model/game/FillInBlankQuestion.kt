package model.game

import kotlinx.serialization.Serializable

/**
 * Questions without options are answered by typing.
 */
@Serializable
data class FillInBlankQuestion(
    val id: String,
    val sentence: String,
    val correctAnswer: String,
    val hint: String,
    val options: List<String>? = null,
)
