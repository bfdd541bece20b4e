/*
 * A picture-match session: its id, difficulty and the picture questions to answer.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class PictureMatchSession(
    val sessionId: String,
    val difficulty: MiniGameDifficulty,
    val questions: List<PictureMatchQuestion>,
)
