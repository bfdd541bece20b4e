/*
 * Immutable value pairing a word's text with its index, start and end.
 */
package com.belnenia.kwysva.learning

data class PhraseWord(
    val index: Int,
    val text: String,
    val start: Int,
    val end: Int
)
