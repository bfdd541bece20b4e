/*
 * A serializable record of one vocabulary word: its Cornish and English terms, plus review-stage
 * progress, counts and timestamps.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Because cornishPlurals has a default, decoding still succeeds when the input omits that field.
 */
@Serializable
data class VocabularyWordData(
    val pyYethId: String,
    val cornishTerm: String,
    val englishTerm: String,
    val partOfSpeech: String?,
    val currentStageIndex: Int,
    val isMastered: Boolean,
    val timesSeen: Int,
    val timesCorrect: Int,
    val accuracyPercent: Int,
    val nextReviewAt: Long?,
    val firstSeenAt: Long,
    val source: String,
    val cornishPlurals: List<String> = emptyList(),
)
