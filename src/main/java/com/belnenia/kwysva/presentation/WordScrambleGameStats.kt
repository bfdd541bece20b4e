package com.belnenia.kwysva.presentation

/** Counts for the word-scramble results; accuracy is over the answered words, from 0 to 1. */
data class WordScrambleGameStats(
    val totalAnswers: Int,
    val totalCorrect: Int,
    val totalIncorrect: Int,
    val accuracy: Float,
)
