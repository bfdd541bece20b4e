/*
 * Reports all answers of a listening session, with its total time in milliseconds.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class ListeningChallengeResultRequest(
    val sessionId: String,
    val answers: List<ListeningChallengeAnswer>,
    val totalTimeMs: Long,
)
