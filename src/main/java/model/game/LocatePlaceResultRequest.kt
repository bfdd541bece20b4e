/*
 * Bundles a locate-the-place session's answers with its total time and difficulty for submission.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class LocatePlaceResultRequest(
    val sessionId: String,
    val answers: List<LocatePlaceAnswer>,
    val totalTimeMs: Long,
    val difficulty: MiniGameDifficulty,
)
