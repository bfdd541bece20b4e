/*
 * Fills the view model's UI state with translations for a clicked word, reading and writing its
 * shared _uiState, dictionaryApiService and lastFailedOperation. Lookup by entry IDs wins whenever
 * it returns anything. Otherwise the phrase lookup's source field decides whether the pattern or
 * the pyyeth result is shown, and the other is set to null. Unknown sources and thrown exceptions
 * both record LOOKUP_WORD as the operation to retry and set lookupResultError. A null lookup
 * response only raises the download prompt.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import kotlinx.coroutines.flow.update

/**
 * Resolves a clicked word by dictionary entry IDs first, then by phrase lookup. Every path clears
 * isLoadingLookupResult.
 */
internal class OnWordClickedInPhraseLookup(
    private val viewModel: LearningSessionViewModel,
    private val dictionaryEntryIds: List<String>,
    private val phrase: String,
    private val clickedWord: String,
) {
    suspend operator fun invoke() {
        try {
            // First, try dictionary entry IDs
            if (dictionaryEntryIds.isNotEmpty()) {
                // An empty list here is not an error; control falls through to the phrase lookup
                // below.
                val entries = viewModel.dictionaryApiService.getEntriesByIds(dictionaryEntryIds)
                if (entries.isNotEmpty()) {
                    // Collect the distinct English translations of the entries
                    val englishTranslations = entries.map { it.englishTranslationTemplate }.distinct()
                    viewModel._uiState.update {
                        it.copy(
                            isLoadingLookupResult = false,
                            dropdownTranslations = englishTranslations,
                            dropdownEntries = entries,
                        )
                    }
                    // Returning here skips the phrase lookup, so lookupResultToShow and
                    // pyYethResultToShow keep whatever values the state already held.
                    return
                }
            }

            // Fallback to lookup by phrase and clicked word
            val lookupResponse = viewModel.dictionaryApiService.lookup(phrase, clickedWord)

            // A null response takes the else branch, which sets showDownloadPrompt but leaves
            // lookupResultError untouched and records no retry operation.
            if (lookupResponse != null) {
                // Translations are extracted once and shared by both known sources; the
                // unknown-source branch discards them.
                val translations = viewModel.extractTranslations(lookupResponse)

                when (lookupResponse.source) {
                    "pattern" -> {
                        // Neither this branch nor the pyyeth branch sets dropdownEntries, so the
                        // copy keeps its previous value.
                        viewModel._uiState.update {
                            it.copy(
                                lookupResultToShow = lookupResponse.patternResult,
                                pyYethResultToShow = null,
                                isLoadingLookupResult = false,
                                dropdownTranslations = translations,
                            )
                        }
                    }
                    "pyyeth" -> {
                        viewModel._uiState.update {
                            it.copy(
                                lookupResultToShow = null,
                                pyYethResultToShow = lookupResponse.pyYethResult,
                                isLoadingLookupResult = false,
                                dropdownTranslations = translations,
                            )
                        }
                    }
                    else -> {
                        // Fallback to error
                        viewModel.lastFailedOperation = RetryableOperation.LOOKUP_WORD
                        // The error message embeds the raw source value that matched neither
                        // "pattern" nor "pyyeth".
                        viewModel._uiState.update {
                            it.copy(
                                isLoadingLookupResult = false,
                                lookupResultError = AppError.UnexpectedError("Unknown dictionary source: ${lookupResponse.source}"),
                                dropdownTranslations = emptyList(),
                                dropdownEntries = emptyList(),
                            )
                        }
                    }
                }
            } else {
                // No lookup result, show inline response
                viewModel._uiState.update {
                    it.copy(
                        isLoadingLookupResult = false,
                        showDownloadPrompt = true,
                        dropdownTranslations = emptyList(),
                        dropdownEntries = emptyList(),
                    )
                }
            }
        } catch (e: Exception) {
            // Any Exception from either API call or from extractTranslations lands here and clears
            // both dropdown lists.
            viewModel.lastFailedOperation = RetryableOperation.LOOKUP_WORD
            viewModel._uiState.update { currentState ->
                currentState.copy(
                    isLoadingLookupResult = false,
                    lookupResultError = e.toLoggedAppError("LearningSessionViewModel", "Failed to fetch word details"),
                    dropdownTranslations = emptyList(),
                    dropdownEntries = emptyList(),
                )
            }
        }
    }
}
