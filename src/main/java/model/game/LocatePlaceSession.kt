package model.game

import kotlinx.serialization.Serializable

/**
 * A null mapStyleUrl leaves the map style to the screen.
 */
@Serializable
data class LocatePlaceSession(
    val sessionId: String,
    val questions: List<LocatePlaceQuestion>,
    val difficulty: MiniGameDifficulty,
    val mapStyleUrl: String? = null,
)
