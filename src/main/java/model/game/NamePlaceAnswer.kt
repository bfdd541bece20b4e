/*
 * One name-the-place answer: the text submitted, whether it was correct, and time spent.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class NamePlaceAnswer(
    val questionId: String,
    val submittedAnswer: String,
    val isCorrect: Boolean,
    val timeSpentMs: Long,
)
