/*
 * One built sentence: the order submitted, whether it was right, and time taken.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class SentenceBuilderAnswer(
    val questionId: String,
    val submittedOrder: List<String>,
    val correct: Boolean,
    val timeMs: Long,
)
