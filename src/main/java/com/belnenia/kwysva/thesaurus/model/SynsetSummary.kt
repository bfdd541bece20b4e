package com.belnenia.kwysva.thesaurus.model

import kotlinx.serialization.Serializable

/**
 * Lightweight synset descriptor.
 *
 * `matchedMemberId` — null unless a specific member is pointed at.
 *
 * `relationCounts` — defaults to an empty list.
 */
@Serializable
data class SynsetSummary(
    val id: Long,
    val wordnetSynsetId: String? = null,
    val source: String,
    val englishGloss: String,
    val pos: String,
    val semanticCategory: String? = null,
    val memberCount: Int,
    val topMembers: List<MemberPreview>,
    val lemmas: List<String> = emptyList(),
    val matchedMemberId: Long? = null,
    val relationCounts: List<RelationCount> = emptyList(),
    /** Defaults to true; only written when false. */
    val hasCornish: Boolean = true,
    val coveredDescendantCount: Int = 0,
)
