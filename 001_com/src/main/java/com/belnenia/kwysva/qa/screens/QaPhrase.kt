package com.belnenia.kwysva.qa.screens

/**
 * Private to this file; pairs a Cornish phrase with its English text.
 */
private data class QaPhrase(
    val cornish: String,
    val english: String,
)
