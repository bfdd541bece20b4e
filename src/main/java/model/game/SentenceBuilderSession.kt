/*
 * A sentence-builder session, keyed by id rather than the sessionId the other games use.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class SentenceBuilderSession(
    val id: String,
    val difficulty: MiniGameDifficulty,
    val questions: List<SentenceBuilderQuestion>,
)
