/*
 * Renders the thesaurus search screen, switching between a two-pane layout (result list beside an
 * inline synset detail) and a single centered list, based on the width available. ThesaurusScreen
 * collects the view model's navigation events. In wide mode it stores the chosen synset id locally
 * for the detail pane; in narrow mode it passes the id to onSynsetClick. ThesaurusListPane turns
 * the view model's state, query and language flows into arguments for the stateless
 * ThesaurusListContent. That composable draws the language toggles, the search box and a body
 * chosen by the list state, and it requests the next page when the last result row scrolls into
 * view.
 */
package com.belnenia.kwysva.thesaurus

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.MagnifyingGlass
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.components.LoadingMoreIndicator
import com.belnenia.kwysva.thesaurus.components.SynsetResultCard
import com.belnenia.kwysva.thesaurus.components.ThesaurusEmptyResults
import com.belnenia.kwysva.thesaurus.components.ThesaurusLoadingShimmer
import com.belnenia.kwysva.thesaurus.components.ThesaurusSearchIdleHint
import com.belnenia.kwysva.thesaurus.model.ThesaurusListState
import com.belnenia.kwysva.thesaurus.model.ThesaurusSearchLang
import com.belnenia.kwysva.ui.components.DetailPanePlaceholder
import com.belnenia.kwysva.ui.components.LanguageToggleButton
import com.belnenia.kwysva.ui.components.SearchBox
import com.belnenia.kwysva.ui.components.TWO_PANE_MIN_WIDTH
import com.belnenia.kwysva.ui.components.TwoPaneLayout
import com.belnenia.kwysva.ui.components.dismissKeyboardOnInteraction
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * onSynsetClick is used only in narrow mode, while onOpenThesaurusSearch and
 * onSearchDictionaryWithLang reach only the inline detail pane in wide mode; onSearchDictionary
 * always goes to the list pane.
 */
@Composable
fun ThesaurusScreen(
    viewModel: ThesaurusViewModel,
    onSynsetClick: (Long) -> Unit,
    onOpenThesaurusSearch: (String) -> Unit,
    onSearchDictionary: (String) -> Unit,
    onSearchDictionaryWithLang: (query: String, dictionaryType: String) -> Unit,
) {
    val strings = LocalStringResources.current
    val themeColors = LocalKwysvaColors.current
    // Read here only to drive auto-selection in two-pane mode; the list pane collects the same
    // flow again for its own rendering.
    val state by viewModel.state.collectAsStateWithLifecycle()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColors.primaryBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            // maxWidth comes from BoxWithConstraints and is measured again on resize or rotation,
            // so the screen can switch layouts while it is showing.
            val isWideEnoughForTwoPane = maxWidth >= TWO_PANE_MIN_WIDTH
            // The collector below is keyed on Unit and never restarts, so it reads width through
            // this wrapper; a plain capture would keep routing events by the width it first saw.
            val latestIsWideEnoughForTwoPane by rememberUpdatedState(isWideEnoughForTwoPane)

            // Saved across configuration changes and recreation, and a Long? can be stored in the
            // saved-state bundle; null means nothing is selected and the placeholder is shown.
            val selectedSynsetId = rememberSaveable { mutableStateOf<Long?>(null) }

            // Started once for this box, so each event is routed by the width at the moment it
            // arrives rather than when collection began.
            LaunchedEffect(Unit) {
                viewModel.navEvents.collect { event ->
                    if (latestIsWideEnoughForTwoPane) {
                        when (event) {
                            is ThesaurusNavEvent.OpenSynsetDetail -> selectedSynsetId.value = event.synsetId
                        }
                    } else {
                        // Narrow layout has no detail pane, so the id is handed to the caller's
                        // navigation instead.
                        when (event) {
                            is ThesaurusNavEvent.OpenSynsetDetail -> onSynsetClick(event.synsetId)
                        }
                    }
                }
            }

            if (isWideEnoughForTwoPane) {
                // Auto-select the first result when nothing is selected yet, except when a
                // fully loaded search has only one result.
                LaunchedEffect(state) {
                    // Only fills an empty selection, so a synset the user picked is never replaced
                    // when new results or pages arrive.
                    if (selectedSynsetId.value == null) {
                        val successState = state as? ThesaurusListState.Success
                        // For example, Success with three synsets selects the first; Success with
                        // one synset and hasMore false leaves the placeholder; one synset with
                        // hasMore true still selects it.
                        if (successState != null && (successState.hasMore || successState.synsets.size > 1)) {
                            // firstOrNull keeps the selection null if Success ever carries an
                            // empty list.
                            selectedSynsetId.value = successState.synsets.firstOrNull()?.id
                        }
                    }
                }

                TwoPaneLayout(
                    listPane = {
                        ThesaurusListPane(
                            viewModel = viewModel,
                            onSearchDictionary = onSearchDictionary,
                        )
                    },
                    detailPane = {
                        val currentSynsetId = selectedSynsetId.value
                        if (currentSynsetId != null) {
                            // Keyed by the synset id, so each selected synset gets its own detail
                            // view model from the store, and returning to an earlier id reuses
                            // that instance for as long as the owning store lives.
                            val detailViewModel = viewModel(key = currentSynsetId.toString()) {
                                ThesaurusSynsetDetailViewModel()
                            }
                            // Remembered so the lambda keeps the same identity across
                            // recompositions; relation taps inside the detail pane change the
                            // selection in place instead of navigating away.
                            val onSelect = remember(selectedSynsetId) {
                                { synsetId: Long -> selectedSynsetId.value = synsetId }
                            }
                            ThesaurusSynsetDetailScreen(
                                synsetId = currentSynsetId,
                                viewModel = detailViewModel,
                                onRelationClick = onSelect,
                                onOpenThesaurusSearch = onOpenThesaurusSearch,
                                onSearchDictionary = onSearchDictionaryWithLang,
                            )
                        } else {
                            // Shown until auto-selection or a tap supplies an id.
                            DetailPanePlaceholder(
                                icon = PhosphorIcons.Regular.MagnifyingGlass,
                                text = strings.thesaurusDetailPanePrompt,
                            )
                        }
                    },
                )
            } else {
                // Narrow layout centers the list horizontally.
                Box(modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)) {
                    // Caps the list at 1200dp so it does not stretch across very wide single-pane
                    // windows.
                    Box(modifier = Modifier.widthIn(max = 1200.dp).fillMaxWidth()) {
                        ThesaurusListPane(
                            viewModel = viewModel,
                            onSearchDictionary = onSearchDictionary,
                        )
                    }
                }
            }
        }
    }
}

// ---------------------------------------------------------------------------
// List pane
// ---------------------------------------------------------------------------

@Composable
private fun ThesaurusListPane(
    viewModel: ThesaurusViewModel,
    onSearchDictionary: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each flow is collected separately and paused while the lifecycle is below started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val query by viewModel.query.collectAsStateWithLifecycle()
    val lang by viewModel.lang.collectAsStateWithLifecycle()

    // Forwards the view model's handlers so the content composable holds no view model reference.
    ThesaurusListContent(
        state = state,
        query = query,
        lang = lang,
        onLangChange = viewModel::onLangChange,
        onQueryChange = viewModel::onQueryChange,
        onRetry = { viewModel.retry() },
        onLoadMore = { viewModel.loadMore() },
        onSynsetClick = { viewModel.onSynsetClick(it) },
        onSearchDictionary = onSearchDictionary,
        modifier = modifier,
    )
}

/**
 * All data and callbacks come in as parameters; its only internal state is the scroll position and
 * the paging watcher.
 */
@Composable
fun ThesaurusListContent(
    state: ThesaurusListState,
    query: String,
    lang: ThesaurusSearchLang,
    onLangChange: (ThesaurusSearchLang) -> Unit,
    onQueryChange: (String) -> Unit,
    onRetry: () -> Unit,
    onLoadMore: () -> Unit,
    onSynsetClick: (Long) -> Unit,
    onSearchDictionary: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val strings = LocalStringResources.current
    // Remembered for as long as this composable stays, so scroll position carries across state
    // changes that re-show the list.
    val listState = rememberLazyListState()
    // These wrappers let the effect below, keyed only on listState, read the newest state and
    // callback without restarting the flow.
    val latestState by rememberUpdatedState(state)
    val latestOnLoadMore by rememberUpdatedState(onLoadMore)

    // Load more when the last item becomes visible
    LaunchedEffect(listState) {
        // Emits only when the index of the last visible row changes; a new state alone triggers no
        // check, because latestState is read in collect rather than inside this block.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collect { lastVisibleIndex ->
                val current = latestState
                // Worked example: with 20 synsets, lastIndex is 19, so seeing row 19 asks for
                // more. Seeing the footer at index 20 also passes the index test, but loadingMore
                // is true then, so no duplicate request is sent.
                if (lastVisibleIndex != null &&
                    current is ThesaurusListState.Success &&
                    !current.loadingMore &&
                    lastVisibleIndex >= current.synsets.lastIndex
                ) {
                    latestOnLoadMore()
                }
            }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(vertical = KwysvaSpacing.M),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
        horizontalAlignment = Alignment.Start,
    ) {
        // Both toggles take weight 1f, so they split the row width evenly.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = KwysvaSpacing.M),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
            verticalAlignment = Alignment.Top,
        ) {
            // Exactly one of the two toggles shows as selected, matching the current lang.
            LanguageToggleButton(
                text = strings.thesaurusSearchLangCornish,
                isSelected = lang == ThesaurusSearchLang.Cornish,
                onClick = { onLangChange(ThesaurusSearchLang.Cornish) },
                modifier = Modifier.weight(1f),
            )
            LanguageToggleButton(
                text = strings.thesaurusSearchLangEnglish,
                isSelected = lang == ThesaurusSearchLang.English,
                onClick = { onLangChange(ThesaurusSearchLang.English) },
                modifier = Modifier.weight(1f),
            )
        }

        // Edits go straight to onQueryChange; the search itself is triggered by whatever receives
        // that callback.
        SearchBox(
            query = query,
            onQueryChange = onQueryChange,
            placeholder = strings.thesaurusSearchHint,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = KwysvaSpacing.M),
        )

        // Taps or drags over the results area dismiss the soft keyboard opened by the search box.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .dismissKeyboardOnInteraction()
                .padding(horizontal = KwysvaSpacing.M),
            contentAlignment = Alignment.TopStart,
        ) {
            // state is a function parameter, so each branch smart-casts it and can read fields
            // such as query and error.
            when (state) {
                is ThesaurusListState.Idle -> {
                    // The second line of the hint follows the selected language.
                    ThesaurusSearchIdleHint(
                        headline = strings.thesaurusEmptyHint,
                        subline = if (lang == ThesaurusSearchLang.Cornish) {
                            strings.thesaurusEmptyHintSubCornish
                        } else {
                            strings.thesaurusEmptyHintSubEnglish
                        },
                    )
                }

                is ThesaurusListState.Loading -> {
                    ThesaurusLoadingShimmer()
                }

                is ThesaurusListState.EmptyResults -> {
                    // Uses state.query, the query that returned no results, rather than the live
                    // text box value, for both the message and the dictionary search.
                    ThesaurusEmptyResults(
                        title = strings.thesaurusNoResultsTitle,
                        quotedQueryText = strings.thesaurusEmptyResults.replace("{query}", state.query),
                        tryOtherLanguageLabel = if (lang == ThesaurusSearchLang.Cornish) {
                            // The label names the other language to try.
                            strings.thesaurusTryOtherLangToEnglish
                        } else {
                            strings.thesaurusTryOtherLangToCornish
                        },
                        onTryOtherLanguage = {
                            onLangChange(
                                if (lang == ThesaurusSearchLang.Cornish) {
                                    // Flips to the opposite language; the query text is left
                                    // unchanged.
                                    ThesaurusSearchLang.English
                                } else {
                                    ThesaurusSearchLang.Cornish
                                },
                            )
                        },
                        tryDictionaryLabel = strings.thesaurusEmptyResultsTryDictionary,
                        onTryDictionary = {
                            onSearchDictionary(state.query)
                        },
                    )
                }

                is ThesaurusListState.Error -> {
                    // Retry goes back through onRetry to the view model's retry.
                    ErrorDisplay(
                        error = state.error,
                        onRetry = onRetry,
                    )
                }

                is ThesaurusListState.Success -> {
                    // Uses the shared listState so the paging watcher sees this list's layout.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
                    ) {
                        // Keys by synset id so rows keep their identity and scroll position when a
                        // page is appended; LazyColumn requires these keys to be unique.
                        items(state.synsets, key = { it.id }) { synset ->
                            SynsetResultCard(synset = synset, onCardClick = { onSynsetClick(synset.id) })
                        }
                        // Adds a footer row while the next page loads; it sits after the last
                        // synset, at index synsets.size.
                        if (state.loadingMore) {
                            // A string key cannot collide with the Long synset keys.
                            item(key = "loading-more") { LoadingMoreIndicator() }
                        }
                    }
                }
            }
        }
    }
}
