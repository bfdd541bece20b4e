package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Totals over a challenge round. accuracy is a fraction from 0 to 1; streak is the longest run of
 * correct answers.
 */
@Serializable
data class ChallengeAnswerSummary(
    val correctAnswers: Int,
    val totalQuestions: Int,
    val avgResponseMs: Long,
    val streak: Int,
    val accuracy: Float,
)
