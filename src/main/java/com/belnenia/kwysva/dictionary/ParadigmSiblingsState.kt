/*
 * Models the states of a paradigm's sibling-verb list: loading, a non-empty result, no verbs, or a
 * failure.
 */
package com.belnenia.kwysva.dictionary

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.DictionarySearchResult

sealed interface ParadigmSiblingsState {
    data object Loading : ParadigmSiblingsState
    /**
     * total is passed on separately from the verbs list.
     */
    data class Success(val paradigm: String, val verbs: List<DictionarySearchResult>, val total: Int) : ParadigmSiblingsState
    data object Empty : ParadigmSiblingsState
    data class Error(val error: AppError) : ParadigmSiblingsState
}
