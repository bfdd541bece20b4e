package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Represents a bilingual usage example.
 */
@Serializable
data class DictionaryExample(
    val english: String,
    val cornish: String,
)
