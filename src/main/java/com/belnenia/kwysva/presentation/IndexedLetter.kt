package com.belnenia.kwysva.presentation

/** A letter tile of the word scramble; [index] tells apart tiles with the same letter. */
data class IndexedLetter(
    val index: Int,
    val letter: String,
)
