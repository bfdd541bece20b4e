/*
 * Serializable answer to a question, where an omitted timeSpentMs becomes null and an omitted
 * skipped becomes false.
 */
package com.belnenia.kwysva.network

import kotlinx.serialization.Serializable

@Serializable
data class DictionaryPracticeAnswerRequest(
    val questionId: String,
    val userAnswer: String,
    val wasCorrect: Boolean,
    val timeSpentMs: Long? = null,
    val skipped: Boolean = false
)
