package com.belnenia.kwysva.grammar

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.network.GrammarProgressResponse

/** The user's grammar exercise record. */
data class GrammarProgressState(
    val isLoading: Boolean = false,
    val progress: GrammarProgressResponse? = null,
    val error: AppError? = null,
)
