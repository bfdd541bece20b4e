/*
 * Carries the final verb-game counts, with shorter getter names that return the stored fields
 * unchanged.
 */
package com.belnenia.kwysva.presentation

/** Counts for the verb-game results; accuracy is over the answered questions, from 0 to 1. */
data class VerbGameStats(
    val totalQuestions: Int,
    val correctAnswers: Int,
    val incorrectAnswers: Int,
    val accuracy: Float,
) {
    val correctCount: Int get() = correctAnswers

    val incorrectCount: Int get() = incorrectAnswers
}
