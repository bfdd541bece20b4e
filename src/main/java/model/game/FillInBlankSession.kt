package model.game

import kotlinx.serialization.Serializable

/**
 * A null timeLimitSeconds means the session is untimed.
 */
@Serializable
data class FillInBlankSession(
    val sessionId: String,
    val difficulty: MiniGameDifficulty,
    val questions: List<FillInBlankQuestion>,
    val timeLimitSeconds: Int? = null,
)
