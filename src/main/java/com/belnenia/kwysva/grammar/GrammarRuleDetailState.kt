package com.belnenia.kwysva.grammar

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.GrammarRuleDetailResponse

/** One rule with its exercises and tips, once loaded. */
data class GrammarRuleDetailState(
    val isLoading: Boolean = false,
    val detail: GrammarRuleDetailResponse? = null,
    val error: AppError? = null,
)
