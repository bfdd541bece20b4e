/*
 * Immutable value describing one sense by synset id, headword and gloss.
 */
package com.belnenia.kwysva.thesaurus

data class SenseOption(
    val synsetId: Long,
    val headword: String,
    val gloss: String,
)
