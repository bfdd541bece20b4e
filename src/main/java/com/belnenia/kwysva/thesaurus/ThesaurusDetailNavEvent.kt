/*
 * Closed set of detail-screen navigation events, so a when over it, as in the collector, must
 * handle every case.
 */
package com.belnenia.kwysva.thesaurus

sealed interface ThesaurusDetailNavEvent {
    data class OpenSynsetDetail(val synsetId: Long) : ThesaurusDetailNavEvent
    data class OpenThesaurusSearch(val query: String) : ThesaurusDetailNavEvent
    data class ShowSenseDisambiguation(val synsetIds: List<Long>) : ThesaurusDetailNavEvent
    /**
     * Carries no data, and the collector ignores it.
     */
    data object Back : ThesaurusDetailNavEvent
}
