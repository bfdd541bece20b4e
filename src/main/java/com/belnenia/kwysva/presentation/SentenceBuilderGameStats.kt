package com.belnenia.kwysva.presentation

/** Counts for the sentence-builder results; accuracy is over the answered sentences, from 0 to 1. */
data class SentenceBuilderGameStats(
    val total: Int,
    val correct: Int,
    val incorrect: Int,
    val accuracy: Float,
)
