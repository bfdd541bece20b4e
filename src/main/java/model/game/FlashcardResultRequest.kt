/*
 * Reports one flashcard session's answers with the total time in milliseconds.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class FlashcardResultRequest(
    val sessionId: String,
    val answers: List<FlashcardAnswer>,
    val totalTimeMs: Long,
)
