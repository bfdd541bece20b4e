/*
 * Serializable payload for one answer to a learnable item; only the item ID, question type and
 * correctness must be given, the rest default.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class SubmitAnswerRequest(
    val learnableItemId: String,
    val questionTypeAnswered: QuestionType,
    val isCorrect: Boolean,
    val submittedAnswer: String? = null,
    val skipped: Boolean = false,
    val courseId: String? = null
)
