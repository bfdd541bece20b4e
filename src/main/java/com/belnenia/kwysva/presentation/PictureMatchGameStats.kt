/*
 * Carries the final picture-match counts, with shorter getter names that return the stored fields
 * unchanged.
 */
package com.belnenia.kwysva.presentation

/** Counts for the picture-match results; accuracyRate is a fraction from 0 to 1. */
data class PictureMatchGameStats(
    val totalQuestions: Int,
    val correctAnswers: Int,
    val incorrectAnswers: Int,
    val accuracyRate: Float,
) {
    val correctCount: Int get() = correctAnswers

    val incorrectCount: Int get() = incorrectAnswers

    val accuracy: Float get() = accuracyRate
}
