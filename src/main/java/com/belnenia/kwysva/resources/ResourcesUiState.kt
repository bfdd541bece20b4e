package com.belnenia.kwysva.resources

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.PublishedSectionData

/** The published resource sections and which of them are open, by section id. */
data class ResourcesUiState(
    val sections: List<PublishedSectionData> = emptyList(),
    val expandedSectionIds: Set<String> = emptySet(),
    val isLoading: Boolean = false,
    val error: AppError? = null,
)
