package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Where a matched verb form sits in its conjugation table. A null or blank tense or person
 * matches any cell.
 */
@Serializable
data class ConjugationContext(
    val matchedForm: String,
    val mood: String,
    val tense: String? = null,
    val person: String? = null,
)
