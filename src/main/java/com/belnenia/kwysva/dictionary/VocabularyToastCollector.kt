package com.belnenia.kwysva.dictionary

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector
import resources.StringResources

/**
 * Shows a snackbar telling whether the entry was added to or removed from the vocabulary.
 */
internal class VocabularyToastCollector(
    private val snackbarHostState: SnackbarHostState,
    private val strings: StringResources
) : FlowCollector<Boolean> {
    /**
     * true means added, false removed; showSnackbar suspends until dismissed, so later values wait
     * their turn.
     */
    override suspend fun emit(value: Boolean) {
        snackbarHostState.showSnackbar(
            message = if (value) strings.addedToVocabulary else strings.removedFromVocabulary
        )
    }
}
