/*
 * Serializable vocabulary word list with a total that is stored separately rather than taken from
 * words.size.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class VocabularyListData(
    val words: List<VocabularyWordData>,
    val total: Int,
)
