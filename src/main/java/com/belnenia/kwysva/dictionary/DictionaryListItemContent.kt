/*
 * Renders one row of a lazy dictionary list by looking up the search result at the given index and
 * passing it to DictionaryEntryCard with remembered callbacks.
 */
package com.belnenia.kwysva.dictionary

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belnenia.kwysva.model.DictionarySearchResult

internal class DictionaryListItemContent(
    private val items: List<DictionarySearchResult>,
    private val selectedLanguage: String,
    private val onItemClick: (String) -> Unit,
    private val onSearchOtherLanguage: (String, String) -> Unit,
    private val onSearchSameLanguage: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val result = items[index]
        // Keyed on the callback and the result, so recomposition reuses the lambda until either
        // changes.
        val onClick = remember(onItemClick, result) {
            { onItemClick(result.primaryLemmaId) }
        }
        // Rebuilt when selectedLanguage changes: "kw" maps to "en", and any other language maps to
        // "kw".
        val onSearchOther = remember(selectedLanguage, onSearchOtherLanguage) {
            { translation: String ->
                val oppositeLanguage = if (selectedLanguage == "kw") "en" else "kw"
                onSearchOtherLanguage(translation, oppositeLanguage)
            }
        }
        DictionaryEntryCard(
            result,
            selectedLanguage,
            onClick,
            onSearchOther,
            onSearchSameLanguage
        )
    }
}
