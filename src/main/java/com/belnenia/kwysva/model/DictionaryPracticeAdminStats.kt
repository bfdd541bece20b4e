/*
 * Serializable admin totals for dictionary and practice activity; the last two counts default to
 * zero when missing from decoded input.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class DictionaryPracticeAdminStats(
    val dictionaryEntries: Long,
    val practiceSessions: Long,
    val averageAccuracy: Double,
    val activeLearners: Long,
    val wordsFromLookup: Long = 0,
    val dueWordCount: Long = 0
)
