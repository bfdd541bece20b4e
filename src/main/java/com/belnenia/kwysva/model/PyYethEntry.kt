package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * An entry of the PyYeth dictionary; englishTerm may hold several meanings separated by commas or
 * semicolons.
 */
@Serializable
data class PyYethEntry(
    val englishTerm: String? = null,
    val partOfSpeech: String? = null,
)
