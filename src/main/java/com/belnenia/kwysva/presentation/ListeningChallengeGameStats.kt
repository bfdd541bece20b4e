package com.belnenia.kwysva.presentation

/** Counts for the listening-challenge results; accuracyPercent is a fraction from 0 to 1. */
data class ListeningChallengeGameStats(
    val totalQuestions: Int,
    val correctCount: Int,
    val wrongCount: Int,
    val accuracyPercent: Float,
)
