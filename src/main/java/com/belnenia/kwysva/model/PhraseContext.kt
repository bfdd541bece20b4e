/*
 * Serializable value pairing a phrase with two lemma ids and an annotation string.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class PhraseContext(
    val phrase: String,
    val firstLemmaId: String,
    val secondLemmaId: String,
    val annotation: String
)
