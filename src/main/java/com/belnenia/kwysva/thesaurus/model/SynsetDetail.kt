/*
 * Carries one synset's full detail as a serializable value: gloss, part of speech, member words,
 * relations, sibling synsets and their parent synsets.
 */
package com.belnenia.kwysva.thesaurus.model

import kotlinx.serialization.Serializable

/**
 * Properties with defaults are optional when decoding, so input without siblings or canonical
 * member still parses with empty lists, false or null.
 */
@Serializable
data class SynsetDetail(
    val id: Long,
    val wordnetSynsetId: String? = null,
    val source: String,
    val englishGloss: String,
    val pos: String,
    val semanticCategory: String? = null,
    val canonicalMember: MemberDetail? = null,
    val members: List<MemberDetail>,
    val relations: List<RelationDetail>,
    val siblings: List<SynsetSummary> = emptyList(),
    val siblingsHasMore: Boolean = false,
    val siblingParents: List<SynsetSummary> = emptyList(),
)
