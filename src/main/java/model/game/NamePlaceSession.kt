package model.game

import kotlinx.serialization.Serializable

/**
 * inputMode is the mode the session was requested with, "MCQ" or "TYPED".
 */
@Serializable
data class NamePlaceSession(
    val sessionId: String,
    val questions: List<NamePlaceQuestion>,
    val difficulty: MiniGameDifficulty,
    val mapStyleUrl: String? = null,
    val inputMode: String = "MCQ",
)
