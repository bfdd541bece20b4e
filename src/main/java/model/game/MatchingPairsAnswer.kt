/*
 * One matching-pairs result: how many attempts the pair took and the time spent.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class MatchingPairsAnswer(
    val questionId: String,
    val attempts: Int,
    val timeMs: Long,
)
