package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.VocabularyFilter
import com.belnenia.kwysva.model.VocabularyWordData

/**
 * Defaults describe the initial, unloaded screen: empty list, ALL filter, no query, no errors.
 */
data class MyVocabularyState(
    val words: List<VocabularyWordData> = emptyList(),
    val total: Int = 0,
    val filter: VocabularyFilter = VocabularyFilter.ALL,
    val query: String = "",
    val isLoading: Boolean = false,
    /** Load failure. */
    val error: AppError? = null,
    /** Remove failure, kept separate from the load error so the list stays. */
    val removeError: AppError? = null,
)
