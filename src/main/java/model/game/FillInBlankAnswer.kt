/*
 * One answered fill-in-the-blank question, matched by questionId, with its correctness and time.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class FillInBlankAnswer(
    val questionId: String,
    val userAnswer: String,
    val isCorrect: Boolean,
    val timeSpentMillis: Long,
)
