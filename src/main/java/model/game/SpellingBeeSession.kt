/*
 * A spelling-bee session: its id, difficulty and the spelling questions to answer.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class SpellingBeeSession(
    val sessionId: String,
    val difficulty: MiniGameDifficulty,
    val questions: List<SpellingBeeQuestion>,
)
