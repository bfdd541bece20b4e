package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Represents a compound-related form for a dictionary entry.
 */
@Serializable
data class DictionaryCompound(
    val type: String,
    val baseTerm: String,
    val prefix: String? = null,
    val preposition: String? = null,
    val frameTemplate: String? = null,
)
