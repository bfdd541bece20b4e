/*
 * Holds one dictionary entry, a Cornish pattern with its English template, as a
 * kotlinx.serialization data record.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Properties with default values may be missing from decoded input, while the others must be
 * present.
 */
@Serializable
data class WordDictionaryEntryData(
    val id: String,
    val cornishPattern: String,
    val englishTranslationTemplate: String,
    val partOfSpeech: String? = null,
    val notes: String? = null,
    val isPattern: Boolean = false,
    val cornishPlurals: List<String> = emptyList(),
    val createdAt: Long,
    val updatedAt: Long
)
