package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Links the characters startIndex until endIndex (end-exclusive) of an item's Cornish text to a
 * word-dictionary entry.
 */
@Serializable
data class LearnableItemLinkData(
    val startIndex: Int,
    val endIndex: Int,
    val dictionaryEntryId: String,
)
