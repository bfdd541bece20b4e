/*
 * Holds one learnable entry as an immutable, serializable record that pairs Cornish and English
 * text with optional media, grammatical properties, display flags and links to other entries.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * When decoding, any field with a default may be missing from the input and takes that default,
 * but id, cornishText, englishText, authorId, createdAt and updatedAt have no default, so input
 * lacking any of them fails to decode.
 */
@Serializable
data class LearnableItemData(
    val id: String,
    val cornishText: String,
    val englishText: String,
    val audioUrlCornish: String? = null,
    val audioUrls: List<String> = emptyList(),
    val imageUrl: String? = null,
    val partOfSpeech: String? = null,
    val tags: String? = null,
    val notes: String? = null,
    val authorId: String,
    val status: ContentStatus? = null,
    val createdAt: Long,
    val updatedAt: Long,
    
    // GENERAL NOUN PROPERTIES
    val number: GrammaticalNumber = GrammaticalNumber.SINGULAR,
    val gender: GrammaticalGender? = null,
    val animacy: Animacy? = null,
    
    // PREDICATE PROPERTIES
    val subject: GrammaticalPerson? = null,
    val tense: GrammaticalTense? = null,
    
    val showMetadata: Boolean = false,
    val links: List<LearnableItemLinkData> = emptyList()
)
