/*
 * Packages a picture-match session's answers and its total time for submission.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class PictureMatchResultRequest(
    val sessionId: String,
    val answers: List<PictureMatchAnswer>,
    val totalTimeMs: Long,
)
