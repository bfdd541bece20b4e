/*
 * Immutable snapshot of a dictionary search: query, language (default "kw"), results, two loading
 * flags and an optional error.
 */
package com.belnenia.kwysva.dictionary

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.DictionarySearchResult

data class DictionarySearchState(
    val query: String = "",
    val language: String = "kw",
    val results: List<DictionarySearchResult> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: AppError? = null
)
