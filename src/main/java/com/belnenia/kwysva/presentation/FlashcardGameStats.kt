package com.belnenia.kwysva.presentation

/** Counts for the flashcard-sprint results; accuracyPercent is known over reviewed, from 0 to 1. */
data class FlashcardGameStats(
    val totalCards: Int,
    val reviewedCount: Int,
    val knownCount: Int,
    val unknownCount: Int,
    val accuracyPercent: Float,
)
