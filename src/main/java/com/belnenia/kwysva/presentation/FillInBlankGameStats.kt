package com.belnenia.kwysva.presentation

/** Counts for the fill-in-the-blank results; accuracy is a fraction from 0 to 1. */
data class FillInBlankGameStats(
    val totalQuestions: Int,
    val correctCount: Int,
    val incorrectCount: Int,
    val accuracy: Float,
)
