/*
 * Serializable outcome of processing one answer: whether it was correct, plus optional answer
 * text, updated progress, feedback and a skip flag.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Only wasCorrect is required; the other fields default to null or false.
 */
@Serializable
data class AnswerProcessingResult(
    val wasCorrect: Boolean,
    val correctAnswerText: String? = null,
    val newProgress: UserProgressData? = null,
    val feedbackMessage: String? = null,
    val wasSkipped: Boolean = false
)
