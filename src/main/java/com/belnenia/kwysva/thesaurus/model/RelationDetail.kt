/*
 * Serializable record linking a synset, by a typed relation, to a target synset's summary.
 */
package com.belnenia.kwysva.thesaurus.model

import kotlinx.serialization.Serializable

@Serializable
data class RelationDetail(
    val id: Long,
    val relationType: String,
    val source: String,
    val targetSynset: SynsetSummary
)
