package com.belnenia.kwysva.qa.screens

/**
 * Pairs a Cornish phrase with its English text, for the fixture files of this package.
 */
internal data class QaPhrase(
    val cornish: String,
    val english: String,
)
