/*
 * Carries a sentence-builder session's answers and its total time for submission.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class SentenceBuilderResultRequest(
    val sessionId: String,
    val answers: List<SentenceBuilderAnswer>,
    val totalTimeMs: Long,
)
