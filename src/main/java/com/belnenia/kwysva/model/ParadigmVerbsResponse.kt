/*
 * Serializable response carrying a paradigm string, its verb dictionary results, and a separately
 * supplied total count.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class ParadigmVerbsResponse(
    val paradigm: String,
    val verbs: List<DictionarySearchResult>,
    val total: Int,
)
