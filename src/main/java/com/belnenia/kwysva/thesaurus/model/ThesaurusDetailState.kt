/*
 * Sealed set of outcomes for loading one synset's detail; a `when` over it must handle all four
 * cases.
 */
package com.belnenia.kwysva.thesaurus.model

import com.belnenia.kwysva.model.AppError

sealed interface ThesaurusDetailState {
    data object Loading : ThesaurusDetailState
    data class Success(val detail: SynsetDetail) : ThesaurusDetailState
    data object NotFound : ThesaurusDetailState
    data class Error(val error: AppError) : ThesaurusDetailState
}
