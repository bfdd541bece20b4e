/*
 * Spelling-bee answers with their total time, named totalTimeTakenMs rather than the other games'
 * totalTimeMs.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class SpellingBeeResultRequest(
    val sessionId: String,
    val answers: List<SpellingBeeAnswer>,
    val totalTimeTakenMs: Long,
)
