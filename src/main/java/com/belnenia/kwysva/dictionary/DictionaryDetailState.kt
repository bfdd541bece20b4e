/*
 * Represents a dictionary entry lookup as loading, not found, failed with an AppError, or found
 * with its search result.
 */
package com.belnenia.kwysva.dictionary

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.DictionarySearchResult

sealed interface DictionaryDetailState {
    data object Loading : DictionaryDetailState
    data object NotFound : DictionaryDetailState
    data class Error(val error: AppError) : DictionaryDetailState
    data class Success(val entry: DictionarySearchResult) : DictionaryDetailState
}
