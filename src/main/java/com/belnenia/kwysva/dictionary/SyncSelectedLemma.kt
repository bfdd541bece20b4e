package com.belnenia.kwysva.dictionary

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.belnenia.kwysva.model.DictionarySearchResult

// Falls back to the first result when the current selection is absent from the results.
internal suspend fun syncSelectedLemma(
    searchResults: State<List<DictionarySearchResult>>,
    selectedLemmaId: MutableState<String?>,
    selectedByLearner: MutableState<Boolean>
) {
    val ids = searchResults.value.map { it.primaryLemmaId }
    if (selectedLemmaId.value == null || !ids.contains(selectedLemmaId.value)) {
        // With empty results this clears the selection to null; the automatic pick is not counted
        // as the learner's.
        selectedLemmaId.value = ids.firstOrNull()
        selectedByLearner.value = false
    }
}
