package model.game

import kotlinx.serialization.Serializable

/**
 * A null replaysAllowedPerQuestion means unlimited replays.
 */
@Serializable
data class ListeningChallengeSession(
    val id: String,
    val difficulty: MiniGameDifficulty,
    val questions: List<ListeningChallengeQuestion>,
    val replaysAllowedPerQuestion: Int? = null,
)
