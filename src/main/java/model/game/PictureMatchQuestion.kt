package model.game

import kotlinx.serialization.Serializable

/**
 * Questions without options are answered by typing.
 */
@Serializable
data class PictureMatchQuestion(
    val id: String,
    val imageUrl: String,
    val correctWord: String,
    val options: List<String>? = null,
)
