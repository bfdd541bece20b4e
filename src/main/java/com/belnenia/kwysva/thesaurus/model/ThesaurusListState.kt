/*
 * Sealed states of a synset list search, running from idle through loading to paged results, an
 * empty result or an error.
 */
package com.belnenia.kwysva.thesaurus.model

import com.belnenia.kwysva.model.AppError

sealed interface ThesaurusListState {
    data object Idle : ThesaurusListState
    data object Loading : ThesaurusListState
    data class Success(
        val synsets: List<SynsetSummary>,
        val total: Int,
        val hasMore: Boolean,
        val loadingMore: Boolean = false
    ) : ThesaurusListState

    /**
     * Keeps the query that matched nothing.
     */
    data class EmptyResults(val query: String) : ThesaurusListState
    data class Error(val error: AppError) : ThesaurusListState
}
