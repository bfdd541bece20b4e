/*
 * Reports a fill-in session's answers and its total completion time in milliseconds.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class FillInBlankResultRequest(
    val sessionId: String,
    val answers: List<FillInBlankAnswer>,
    val completionTimeMillis: Long,
)
