package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import kotlinx.coroutines.flow.update

/**
 * Resolves a clicked word by dictionary entry IDs first, then by phrase lookup. Every path clears
 * isLoadingWordDefinition.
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
                val entries = viewModel.dictionaryApiService.getEntriesByIds(dictionaryEntryIds)
                // An empty result falls through to the phrase lookup instead of showing an empty
                // list.
                if (entries.isNotEmpty()) {
                    // Collect the distinct English translations of the entries
                    val englishTranslations = entries.map { it.englishTranslationTemplate }.distinct()
                    viewModel._uiState.update {
                        it.copy(
                            isLoadingWordDefinition = false,
                            wordDefinitionList = englishTranslations,
                            structuredWordDefinitionList = entries,
                        )
                    }
                    // Skips the phrase lookup once the IDs have resolved.
                    return
                }
            }

            // Fallback to lookup by phrase and clicked word
            val lookupResponse = viewModel.dictionaryApiService.lookup(phrase, clickedWord)

            if (lookupResponse != null) {
                val translations = viewModel.extractTranslations(lookupResponse)

                when (lookupResponse.source) {
                    "pattern" -> {
                        // Each source branch nulls the other's result, so only one of
                        // patternDefinition or suggestion is set.
                        viewModel._uiState.update {
                            it.copy(
                                patternDefinition = lookupResponse.patternResult,
                                suggestion = null,
                                isLoadingWordDefinition = false,
                                wordDefinitionList = translations,
                            )
                        }
                    }
                    "pyyeth" -> {
                        viewModel._uiState.update {
                            it.copy(
                                patternDefinition = null,
                                suggestion = lookupResponse.pyYethResult,
                                isLoadingWordDefinition = false,
                                wordDefinitionList = translations,
                            )
                        }
                    }
                    else -> {
                        // Fallback to error
                        viewModel.lastFailedOperation = RetryableOperation.LOOKUP_WORD
                        // Clears all definition lists so stale results from an earlier word are
                        // not shown next to the error.
                        viewModel._uiState.update {
                            it.copy(
                                isLoadingWordDefinition = false,
                                error = AppError.UnexpectedError("Unknown dictionary source: ${lookupResponse.source}"),
                                wordDefinition = null,
                                wordDefinitionList = emptyList(),
                                structuredWordDefinitionList = emptyList(),
                            )
                        }
                    }
                }
            } else {
                // No lookup result, show inline response
                viewModel._uiState.update {
                    // A null response is not treated as a failure. No error or retry operation is
                    // recorded.
                    it.copy(
                        isLoadingWordDefinition = false,
                        showInlineResponse = true,
                        wordDefinition = null,
                        wordDefinitionList = emptyList(),
                        structuredWordDefinitionList = emptyList(),
                    )
                }
            }
        } catch (e: Exception) {
            // Failures from either service call are retried as a word lookup.
            viewModel.lastFailedOperation = RetryableOperation.LOOKUP_WORD
            viewModel._uiState.update { currentState ->
                currentState.copy(
                    isLoadingWordDefinition = false,
                    error = e.toLoggedAppError("LearningSessionViewModel", "Failed to fetch word details"),
                    wordDefinition = null,
                    wordDefinitionList = emptyList(),
                    structuredWordDefinitionList = emptyList(),
                )
            }
        }
    }
}
