/*
 * Immutable serializable record of one member's Cornish text, role, verification status, display
 * order and optional lexicon links.
 */
package com.belnenia.kwysva.thesaurus.model

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent when decoding and then become null or an empty list; the
 * others are required.
 */
@Serializable
data class MemberDetail(
    val id: Long,
    val cornishText: String,
    val role: String,
    val verificationStatus: String,
    val confidence: Double? = null,
    val displayOrder: Int,
    val pyyethLexiconId: String? = null,
    val pyyethSenseIndex: Int? = null,
    val sourceEnglishGloss: String? = null,
    val otherSenseSynsetIds: List<Long> = emptyList()
)
