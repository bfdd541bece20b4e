/*
 * Serializable body carrying a pyYethId and a source string, both required.
 */
package com.belnenia.kwysva.network

import kotlinx.serialization.Serializable

@Serializable
internal data class AddVocabularyRequestDto(
    val pyYethId: String,
    val source: String
)
