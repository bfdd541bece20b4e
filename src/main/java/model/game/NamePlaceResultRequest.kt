/*
 * Bundles a name-the-place session's answers with its total time and difficulty for submission.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class NamePlaceResultRequest(
    val sessionId: String,
    val answers: List<NamePlaceAnswer>,
    val totalTimeMs: Long,
    val difficulty: MiniGameDifficulty,
)
