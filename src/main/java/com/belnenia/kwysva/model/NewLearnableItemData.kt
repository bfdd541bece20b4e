/*
 * Carries the data for a new learnable item as a serializable value: only the Cornish and English
 * texts are required, and every other field has a default, mostly null, with SINGULAR number and
 * showMetadata false.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, input that omits a defaulted property decodes using that default.
 */
@Serializable
data class NewLearnableItemData(
    val cornishText: String,
    val englishText: String,
    val audioUrlCornish: String? = null,
    val audioUrls: List<String>? = null, // Array of audio URLs
    val imageUrl: String? = null,
    val partOfSpeech: String? = null,
    val tags: String? = null,
    val notes: String? = null,
    val number: GrammaticalNumber = GrammaticalNumber.SINGULAR,
    val gender: GrammaticalGender? = null,
    val animacy: Animacy? = null,
    val subject: GrammaticalPerson? = null,
    val tense: GrammaticalTense? = null,
    val showMetadata: Boolean = false,
    val links: List<LearnableItemLinkData>? = null
)
