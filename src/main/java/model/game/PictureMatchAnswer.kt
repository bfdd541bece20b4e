package model.game

import kotlinx.serialization.Serializable

/**
 * A null submittedWord means the question went unanswered.
 */
@Serializable
data class PictureMatchAnswer(
    val questionId: String,
    val submittedWord: String?,
    val correct: Boolean,
    val timeMs: Long,
)
