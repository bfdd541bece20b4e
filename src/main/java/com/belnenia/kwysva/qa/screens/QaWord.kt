/*
 * Pairs a Cornish word with its English text, and unlike QaPhrase it has public visibility.
 */
package com.belnenia.kwysva.qa.screens

data class QaWord(val cornish: String, val english: String)
