/*
 * Reports a finished guess-the-word session by id, with its total time.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class GuessTheWordResultRequest(
    val sessionId: String,
    val totalTimeMs: Long,
)
