package com.belnenia.kwysva.credits

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.PublishedCreditSection

/** The credits as published, and the sections the user opened. */
data class CreditsUiState(
    val sections: List<PublishedCreditSection> = emptyList(),
    val expandedSectionIds: Set<String> = emptySet(),
    val isLoading: Boolean = false,
    val error: AppError? = null,
)
