/*
 * A matching-pairs session: its id, its difficulty level and the questions to pair up.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class MatchingPairsSession(
    val sessionId: String,
    val difficulty: MiniGameDifficulty,
    val questions: List<MatchingPairsQuestion>,
)
