package com.belnenia.kwysva.services

import com.belnenia.kwysva.thesaurus.model.SynsetSummary
import kotlinx.serialization.Serializable

/** One page of matches; total counts them all. */
@Serializable
data class ThesaurusSearchResponse(
    val synsets: List<SynsetSummary> = emptyList(),
    val total: Int = 0,
)
