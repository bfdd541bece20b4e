/*
 * Renders one dictionary entry by collecting the view model's flows and passing them to
 * DictionaryDetailContent. The entry state, vocabulary membership, and conjugation and declension
 * tables with their failure flags are collected with lifecycle awareness, and the extras are
 * bundled into one object. Two effects run alongside rendering: one records a lookup when the
 * entry reaches Success, and the other streams vocabulary messages into a snackbar host shared
 * with the content.
 */
package com.belnenia.kwysva.dictionary

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnenia.kwysva.util.LocalAutoAddLookedUpWords
import resources.LocalStringResources

// Part-of-speech labels that have no gender axis.
private val NON_GENDERED_POS = setOf(
    "prep", "preposition",
    "verb", "v", "vb",
    "adverb", "adv",
    "conjunction", "conj",
    "pronoun", "pron",
    "interjection", "intj", "interj",
    "particle", "ptcl",
    "numeral", "num", "number",
    "article", "art",
    "determiner", "det",
)

/**
 * Dictionary lemma detail screen.
 */
@Composable
fun DictionaryDetailScreen(
    lemmaId: String,
    viewModel: DictionaryDetailViewModel,
    onSearchDictionary: (query: String, language: String) -> Unit,
    onNavigateToThesaurus: (lemmaId: String) -> Unit,
    onCourseClick: (courseType: String, lemma: String) -> Unit,
    onParadigmClick: (paradigmId: String) -> Unit = {},
    recordAsLookup: Boolean = true,
) {
    val strings = LocalStringResources.current
    // Each delegated read recomposes the screen when its flow emits, and collection pauses while
    // the lifecycle is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val isInVocabulary by viewModel.isInVocabulary.collectAsStateWithLifecycle()
    val conjugationTable by viewModel.conjugationTable.collectAsStateWithLifecycle()
    val conjugationLoadFailed by viewModel.conjugationLoadFailed
        .collectAsStateWithLifecycle()
    val declensionTable by viewModel.declensionTable.collectAsStateWithLifecycle()
    val declensionLoadFailed by viewModel.declensionLoadFailed
        .collectAsStateWithLifecycle()

    // remember keeps a single host across recompositions, so the message collector and the content
    // use the same snackbar host.
    val snackbarHostState = remember { SnackbarHostState() }

    // Record this lookup once the entry has loaded, unless the
    // "auto add looked-up words" setting is off or this screen is not
    // meant to record lookups.
    val autoAddLookedUpWords = LocalAutoAddLookedUpWords.current
    // Keying on this boolean rather than on the state means a lookup is recorded on each change
    // into Success, not on every new state object.
    val entryLoaded = state is DictionaryDetailState.Success
    // The effect restarts whenever any key changes, so switching the setting on after the entry
    // has loaded still records the lookup.
    LaunchedEffect(entryLoaded, autoAddLookedUpWords, recordAsLookup) {
        if (entryLoaded && autoAddLookedUpWords && recordAsLookup) {
            viewModel.recordLookup()
        }
    }

    // Show vocabulary messages as localised snackbars.
    LaunchedEffect(Unit) {
        // Keyed on Unit, this collection starts once and stays suspended until the screen leaves
        // composition.
        viewModel.vocabularyMessages.collect(VocabularyToastCollector(snackbarHostState, strings))
    }

    // This object is rebuilt on every recomposition from the latest collected values.
    val extras = DictionaryDetailExtras(
        isInVocabulary = isInVocabulary,
        conjugationTable = conjugationTable,
        conjugationLoadFailed = conjugationLoadFailed,
        declensionTable = declensionTable,
        declensionLoadFailed = declensionLoadFailed,
    )

    DictionaryDetailContent(
        state = state,
        extras = extras,
        onRetry = viewModel::retry,
        onToggleVocabulary = viewModel::toggleVocabulary,
        onSearchDictionary = onSearchDictionary,
        onNavigateToThesaurus = onNavigateToThesaurus,
        onCourseClick = onCourseClick,
        onParadigmClick = onParadigmClick,
        snackbarHostState = snackbarHostState,
    )
}
