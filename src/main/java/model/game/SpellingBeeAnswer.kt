/*
 * One spelling attempt: the text typed, whether it was correct, and time taken.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class SpellingBeeAnswer(
    val questionId: String,
    val typedText: String,
    val isCorrect: Boolean,
    val timeTakenMs: Long,
)
