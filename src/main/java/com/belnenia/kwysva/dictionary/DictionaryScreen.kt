/*
 * Puts together the dictionary search screen from view-model flows. The flows are collected,
 * packed into a DictionarySearchState and handed to DictionaryListContent, whose callbacks lead
 * straight back to the view model. A LaunchedEffect keyed on the query waits out the debounce
 * before it calls performSearch. Window width picks the layout: at 840 dp or more, TwoPaneLayout
 * shows the list beside a detail pane driven by a locally remembered selection; below that, a tap
 * leaves the screen through onOpenEntry. The download dialog is drawn on top only while the view
 * model asks for it and also has a progress value.
 */
package com.belnenia.kwysva.dictionary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.BookOpen
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.components.LoadingMoreIndicator
import com.belnenia.kwysva.components.OnReachEnd
import com.belnenia.kwysva.model.DictionarySearchResult
import com.belnenia.kwysva.ui.components.DetailPanePlaceholder
import com.belnenia.kwysva.ui.components.LanguageToggleButton
import com.belnenia.kwysva.ui.components.SearchBox
import com.belnenia.kwysva.ui.components.TwoPaneLayout
import com.belnenia.kwysva.utils.formatString
import kotlinx.coroutines.delay
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** Pause after the last keystroke before the query is searched. */
private const val SEARCH_DEBOUNCE_MS = 300L

/** From this width the selected entry opens beside the result list. */
private val TWO_PANE_MIN_WIDTH = 840.dp

/**
 * Dictionary search (Cornish↔English) with paging and the offline-dictionary download dialog. On
 * a wide window the selected entry shows in a detail pane; otherwise a tap calls onOpenEntry.
 */
@Composable
fun DictionaryScreen(
    onOpenEntry: (lemmaId: String) -> Unit,
    onNavigateToThesaurus: (term: String) -> Unit,
    onCourseClick: (courseId: String, courseTitle: String) -> Unit,
    onParadigmClick: (paradigm: String) -> Unit,
    initialQuery: String = "",
    initialLanguage: String = "kw",
    viewModel: DictionaryViewModel = viewModel { DictionaryViewModel(initialQuery, initialLanguage) },
) {
    // Collection pauses while the lifecycle is below STARTED and resumes with the latest value.
    val query by viewModel.searchQuery.collectAsStateWithLifecycle()
    val language by viewModel.selectedLanguage.collectAsStateWithLifecycle()
    // Results are kept as the State object rather than a delegated value, because
    // syncSelectedLemma below takes the State itself.
    val resultsState = viewModel.searchResults.collectAsStateWithLifecycle()
    val loading by viewModel.searchLoading.collectAsStateWithLifecycle()
    val loadingMore by viewModel.isLoadingMore.collectAsStateWithLifecycle()
    val error by viewModel.error.collectAsStateWithLifecycle()
    val showDownloadDialog by viewModel.showDownloadDialog.collectAsStateWithLifecycle()
    val downloadProgress by viewModel.downloadProgress.collectAsStateWithLifecycle()

    // Searches once typing pauses; a change of query restarts the wait.
    LaunchedEffect(query) {
        // Each change of query cancels the pending wait, so fast typing of "abc" leaves only the
        // effect for "abc" to reach performSearch after 300 ms. The effect also runs on first
        // composition, so initialQuery is searched after the same delay.
        delay(SEARCH_DEBOUNCE_MS)
        viewModel.performSearch()
    }

    val state = DictionarySearchState(
        query = query,
        language = language,
        results = resultsState.value,
        isLoading = loading,
        isLoadingMore = loadingMore,
        error = error,
    )

    // The selection lives in this composable, not in the view model, so it is lost when the screen
    // leaves the composition. selectedByLearner stays false until a list tap sets it.
    val selectedLemmaId = remember { mutableStateOf<String?>(null) }
    val selectedByLearner = remember { mutableStateOf(false) }
    // Runs again each time the results list changes, passing the State and both selection holders
    // to syncSelectedLemma.
    LaunchedEffect(resultsState.value) { syncSelectedLemma(resultsState, selectedLemmaId, selectedByLearner) }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // maxWidth is the width this box was measured with, so the layout follows resizes and
        // rotations: at 839 dp the screen has one pane, at 840 dp it has two.
        val twoPane = maxWidth >= TWO_PANE_MIN_WIDTH
        val list: @Composable () -> Unit = {
            DictionaryListContent(
                state = state,
                onQueryChange = viewModel::updateSearchQuery,
                onPickDirection = viewModel::setLanguage,
                onSearch = viewModel::performSearch,
                onLoadMore = viewModel::loadMoreResults,
                onOpenEntry = { lemmaId ->
                    if (twoPane) {
                        // In two-pane mode a tap only changes the selection; the detail pane
                        // recomposes with the new lemma and no navigation happens.
                        selectedLemmaId.value = lemmaId
                        selectedByLearner.value = true
                    } else {
                        onOpenEntry(lemmaId)
                    }
                },
                onRetry = viewModel::retry,
            )
        }
        if (twoPane) {
            TwoPaneLayout(
                listPane = list,
                detailPane = {
                    val lemmaId = selectedLemmaId.value
                    if (lemmaId == null) {
                        DetailPanePlaceholder(
                            icon = PhosphorIcons.Regular.BookOpen,
                            text = LocalStringResources.current.dictionaryEmptyPrompt,
                        )
                    } else {
                        // Keyed on lemmaId: picking another entry builds a new
                        // DictionaryDetailViewModel, and recompositions with the same id reuse the
                        // old one. Because it is held by remember, it is dropped when the pane
                        // leaves the composition.
                        val detailViewModel = remember(lemmaId) { DictionaryDetailViewModel(lemmaId) }
                        // A search started from the detail pane updates the list view model's
                        // query and language, and the changed query then goes through the debounce
                        // effect above.
                        DictionaryDetailScreen(
                            lemmaId = lemmaId,
                            viewModel = detailViewModel,
                            onSearchDictionary = { term, direction ->
                                viewModel.updateSearchQuery(term)
                                viewModel.setLanguage(direction)
                            },
                            onNavigateToThesaurus = onNavigateToThesaurus,
                            onCourseClick = onCourseClick,
                            onParadigmClick = onParadigmClick,
                            // Only entries the learner opened count as look-ups.
                            recordAsLookup = selectedByLearner.value,
                        )
                    }
                },
            )
        } else {
            list()
        }
    }

    // Copied to a local so the null check can smart-cast the delegated value.
    val progress = downloadProgress
    if (showDownloadDialog && progress != null) {
        DictionaryDownloadDialog(
            downloadProgress = progress,
            onDownload = viewModel::startDownload,
            onCancel = viewModel::hideDownloadDialog,
            onRetry = viewModel::startDownload,
        )
    }
}

/**
 * The search box, the direction switch and the results: a loader, the error, a prompt for an empty
 * query, "no results", or the paged list of entries.
 */
@Composable
fun DictionaryListContent(
    state: DictionarySearchState,
    onQueryChange: (String) -> Unit,
    onPickDirection: (String) -> Unit,
    onSearch: () -> Unit,
    onLoadMore: () -> Unit,
    onOpenEntry: (lemmaId: String) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val strings = LocalStringResources.current
    val colors = LocalKwysvaColors.current
    Column(
        modifier = modifier.fillMaxSize().padding(KwysvaSpacing.m),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
    ) {
        // The placeholder follows the selected language: "kw" gets the Cornish prompt and any
        // other code gets the English one.
        SearchBox(
            query = state.query,
            onQueryChange = onQueryChange,
            placeholder = if (state.language == "kw") {
                strings.dictionarySearchPlaceholderCornish
            } else {
                strings.dictionarySearchPlaceholderEnglish
            },
            modifier = Modifier.fillMaxWidth(),
        )
        // Each button reports a fixed code. isSelected compares against state.language, so a code
        // other than "kw" or "en" leaves neither button highlighted.
        Row(horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
            LanguageToggleButton(
                text = strings.cornish,
                isSelected = state.language == "kw",
                onClick = { onPickDirection("kw") },
            )
            LanguageToggleButton(
                text = strings.english,
                isSelected = state.language == "en",
                onClick = { onPickDirection("en") },
            )
        }
        Box(modifier = Modifier.fillMaxSize()) {
            // The order of the branches sets precedence: loading hides an error, an error hides
            // the prompt, and a blank query shows the prompt even when old results remain. For
            // example, the query "  " with 20 stale results shows the prompt.
            when {
                state.isLoading -> CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = colors.progressFill,
                )
                state.error != null -> ErrorDisplay(error = state.error, onRetry = onRetry)
                state.query.isBlank() -> EmptyMessage(
                    title = strings.dictionaryEmptyPrompt,
                    subtitle = if (state.language == "kw") {
                        strings.dictionaryEmptySubtitleCornish
                    } else {
                        strings.dictionaryEmptySubtitleEnglish
                    },
                )
                state.results.isEmpty() -> EmptyMessage(
                    title = strings.dictionaryNoResultsTitle,
                    subtitle = formatString(strings.dictionaryNoResultsSubtitle, state.query),
                )
                else -> {
                    // The list state is remembered only while this branch is shown, so a switch to
                    // the loader and back starts the list at the top again.
                    val listState = rememberLazyListState()
                    listState.OnReachEnd(reachThreshold = 5, onReachEnd = onLoadMore)
                    // A translation tap changes the term and the language and leaves the search to
                    // the debounce effect. A related-form tap keeps the language and also calls
                    // onSearch at once, so it does not wait for the debounce.
                    val itemContent = DictionaryListItemContent(
                        items = state.results,
                        selectedLanguage = state.language,
                        onItemClick = onOpenEntry,
                        // A translation is searched in the other language, a related form in this one.
                        onSearchOtherLanguage = { term, language ->
                            onQueryChange(term)
                            onPickDirection(language)
                        },
                        onSearchSameLanguage = { term ->
                            onQueryChange(term)
                            onSearch()
                        },
                    )
                    LazyColumn(
                        state = listState,
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                    ) {
                        // Items are indexed by position in state.results. The key lambda joins
                        // position and primaryLemmaId, so the fourth result gets "3:" followed by
                        // its lemma id.
                        items(
                            count = state.results.size,
                            key = DictionaryListItemKey({ index, item -> "$index:${(item as DictionarySearchResult).primaryLemmaId}" }, state.results),
                            contentType = DictionaryListContentType(state.results),
                        ) { index -> itemContent(this, index) }
                        // The spinner row is appended only while a further page loads. Its fixed
                        // key has no colon, so it cannot equal any "index:id" key of the results.
                        if (state.isLoadingMore) {
                            item(key = "loading-more") { LoadingMoreIndicator() }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A centred title and subtitle that fill the results box, used both for the empty-query prompt and
 * for the no-results case.
 */
@Composable
private fun EmptyMessage(title: String, subtitle: String) {
    val colors = LocalKwysvaColors.current
    Column(
        modifier = Modifier.fillMaxSize().padding(KwysvaSpacing.xl),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium,
            color = colors.primaryText,
            textAlign = TextAlign.Center,
        )
        Text(
            text = subtitle,
            style = MaterialTheme.typography.bodyMedium,
            color = colors.secondaryText,
            textAlign = TextAlign.Center,
        )
    }
}
