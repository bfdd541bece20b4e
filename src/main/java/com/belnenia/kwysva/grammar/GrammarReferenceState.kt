package com.belnenia.kwysva.grammar

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.GrammarCategory
import com.belnenia.kwysva.model.GrammarRuleData

/**
 * The rule list of the grammar reference. A null category or difficulty means no filter;
 * currentPage is the last page loaded, counted from 0, and hasNext says whether more rules match.
 */
data class GrammarReferenceState(
    val rules: List<GrammarRuleData> = emptyList(),
    val total: Long = 0,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: AppError? = null,
    val selectedCategory: GrammarCategory? = null,
    val selectedDifficulty: Int? = null,
    val currentPage: Int = 0,
    val pageSize: Int = 20,
    val hasNext: Boolean = false,
)
