/*
 * Serializable noun form with kind and term; gender and mutation default to null when absent.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class DictionaryNounForm(
    val kind: String,
    val term: String,
    val gender: String? = null,
    val mutation: String? = null
)
