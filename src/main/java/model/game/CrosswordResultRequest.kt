package model.game

import kotlinx.serialization.Serializable

/**
 * hintsUsed counts the letters revealed; each costs XP.
 */
@Serializable
data class CrosswordResultRequest(
    val sessionId: String,
    val answers: List<CrosswordAnswer>,
    val totalTimeMs: Long,
    val hintsUsed: Int = 0,
)
