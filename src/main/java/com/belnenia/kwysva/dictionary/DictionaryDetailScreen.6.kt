/*
 * Holds small helpers for the dictionary detail screen. There are builders that turn a tapped term
 * into a dictionary search with a language code, a row of plural chips, and one-line readers that
 * pull the current value out of a Compose State. The search builders return closures over the
 * given callback, so callers can hand them straight to click handlers; each ends in
 * onSearchDictionary with the term and either "kw" or "en". For an entry whose direction name
 * starts with "KW", a tapped translation is searched as "en"; every other direction searches it as
 * "kw".
 */
package com.belnenia.kwysva.dictionary

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.belnenia.kwysva.dictionary.components.DictionaryFormChip
import com.belnenia.kwysva.model.DictionarySearchResult
import com.belnenia.kwysva.model.PrepositionDeclensionTable
import com.belnenia.kwysva.model.VerbConjugationTable
import resources.StringResources

// Term handler that ignores the term it is given.
private fun ignoreTerm(): (String) -> Unit = { }

/**
 * Returns the value current at call time; when called during composition, that read makes the
 * caller recompose when the state changes.
 */
private fun readState(stateDelegate: State<DictionaryDetailState>): DictionaryDetailState {
    // The by delegate calls State.getValue, so this local holds the value current at this moment,
    // and that value is returned.
    val state by stateDelegate
    return state
}

/**
 * Same pattern as readState: a single read of the current value.
 */
private fun readIsInVocabulary(isInVocabularyDelegate: State<Boolean>): Boolean {
    val isInVocabulary by isInVocabularyDelegate
    return isInVocabulary
}

/**
 * Reads the conjugation table once, in the same way as readState.
 */
private fun readConjugationTable(conjugationTableDelegate: State<VerbConjugationTable>): VerbConjugationTable {
    val conjugationTable by conjugationTableDelegate
    return conjugationTable
}

private fun readConjugationLoadFailed(conjugationLoadFailedDelegate: State<Boolean>): Boolean {
    val conjugationLoadFailed by conjugationLoadFailedDelegate
    return conjugationLoadFailed
}

/**
 * Reads the declension table once, in the same way as readState.
 */
private fun readDeclensionTable(declensionTableDelegate: State<PrepositionDeclensionTable>): PrepositionDeclensionTable {
    val declensionTable by declensionTableDelegate
    return declensionTable
}

private fun readDeclensionLoadFailed(declensionLoadFailedDelegate: State<Boolean>): Boolean {
    val declensionLoadFailed by declensionLoadFailedDelegate
    return declensionLoadFailed
}

// Searches a tapped term in the language opposite to the entry's source language.
internal fun searchTranslatedTerm(
    onSearchDictionary: (String, String) -> Unit,
    entry: DictionarySearchResult,
): (String) -> Unit = { t ->
    onSearchDictionary(t, if (entry.direction.name.startsWith("KW")) "en" else "kw")
}

/**
 * The base term is always searched as "kw", whatever direction the entry was looked up in.
 */
internal fun searchBaseTerm(onSearchDictionary: (String, String) -> Unit): (String) -> Unit = { baseTerm ->
    onSearchDictionary(baseTerm, "kw")
}

// One chip per plural form; tapping a chip looks the plural up in the dictionary.
@Composable
internal fun FlowRowScope.PluralChips(
    plurals: List<String>,
    strings: StringResources,
    onSearchDictionary: (String, String) -> Unit,
) {
    // An empty list renders no chips. Each click handler is remembered per plural and callback, so
    // it is rebuilt only when one of them changes.
    plurals.forEach { plural ->
        DictionaryFormChip(
            plural,
            strings.dictionaryDetailNounKindPlural,
            remember(onSearchDictionary, plural) { { onSearchDictionary(plural, "kw") } },
        )
    }
}
