/*
 * Carries a matching-pairs session's per-question answers and its total time for submission.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class MatchingPairsResultRequest(
    val sessionId: String,
    val answers: List<MatchingPairsAnswer>,
    val totalTimeMs: Long,
)
