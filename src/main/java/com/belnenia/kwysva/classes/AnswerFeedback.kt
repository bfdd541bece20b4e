package com.belnenia.kwysva.classes

/**
 * The verdict on the student's answer to a live-session question. correctAnswer is null when the
 * question did not carry it.
 */
data class AnswerFeedback(
    val isCorrect: Boolean,
    val correctAnswer: String?,
    val pointsAwarded: Int,
)
