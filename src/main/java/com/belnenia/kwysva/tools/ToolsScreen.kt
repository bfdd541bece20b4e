/*
 * Builds the Tools hub screen, which has a search bar, a vocabulary progress card and a grid of
 * tool tiles. ToolsScreen gets the vocabulary, grammar and resources view models and collects
 * their state flows. It starts their loads and turns the raw state into counts. ToolsContent
 * receives only those counts and callbacks and does the layout, so the view models' data reaches
 * the UI solely through its parameters. Navigation and search are handed back to the caller
 * through the lambdas.
 */
package com.belnenia.kwysva.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Book
import com.adamglin.phosphoricons.regular.Info
import com.adamglin.phosphoricons.regular.Notebook
import com.adamglin.phosphoricons.regular.ShareNetwork

import com.belnenia.kwysva.grammar.GrammarViewModel
import com.belnenia.kwysva.presentation.MyVocabularyViewModel
import com.belnenia.kwysva.resources.ResourcesViewModel
import com.belnenia.kwysva.tools.components.ToolTileData
import com.belnenia.kwysva.tools.components.ToolsGrid
import com.belnenia.kwysva.tools.components.ToolsSearchBar
import com.belnenia.kwysva.tools.components.ToolsVocabSnapshot
import com.belnenia.kwysva.tools.components.VocabularySnapshotCard

import kotlin.time.Clock

import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

import unnamed.KwysvaScreen

import utils.getScreenTitle

@Composable
fun ToolsScreen(
    onToolSelected: (KwysvaScreen) -> Unit,
    onSearch: (query: String, language: String) -> Unit,
    onPractiseVocabulary: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The factory lambda only runs when no view model of that type exists yet in the current
    // store, so later recompositions reuse the same instance and its loaded state.
    val vocabViewModel = viewModel { MyVocabularyViewModel() }
    val grammarViewModel = viewModel { GrammarViewModel() }
    val resourcesViewModel = viewModel { ResourcesViewModel() }
    val vocabState by vocabViewModel.state.collectAsStateWithLifecycle()
    val grammarState by grammarViewModel.referenceState.collectAsStateWithLifecycle()
    val resourcesUiState by resourcesViewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on Unit, this runs once when the screen enters composition, so grammar rules are
    // fetched once per visit while vocabulary is also refreshed by the resume handler below.
    LaunchedEffect(Unit) {
        vocabViewModel.load()
        grammarViewModel.loadGrammarRules()
    }

    // Vocabulary is reloaded on every resume, so words changed while this screen was paused are
    // reflected in the snapshot counts.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        vocabViewModel.load()
    }

    // The clock is read during composition, so the due count reflects the time of the latest
    // recomposition rather than updating as time passes.
    val nowMillis = Clock.System.now().toEpochMilliseconds()
    // Duplicates are dropped by pyYethId, keeping the first occurrence. For example, two entries
    // sharing an id, one of them mastered, count as one word. The total, however, comes straight
    // from the state and not from this list.
    val items = vocabState.words.distinctBy { it.pyYethId }
    val vocabSnapshot = ToolsVocabSnapshot(
        total = vocabState.total,
        mastered = items.count { it.isMastered },
        // A word is due once its scheduled review time has been reached.
        due = items.count { word ->
            val reviewAt = word.nextReviewAt
            reviewAt != null && reviewAt <= nowMillis
        },
    )

    // The spinner only shows when there is nothing to display. A reload with words already present
    // is reported as not loading, so the old data stays visible.
    ToolsContent(
        vocabSnapshot = vocabSnapshot,
        isVocabLoading = vocabState.isLoading && vocabState.words.isEmpty(),
        grammarRuleCount = grammarState.total,
        resourceCollectionCount = resourcesUiState.sections.size,
        onToolSelected = onToolSelected,
        onSearch = onSearch,
        onPractiseVocabulary = onPractiseVocabulary,
        modifier = modifier,
    )
}

/**
 * Apart from the search text and language, all data arrives as parameters, so this composable can
 * be driven with fixed values.
 */
@Composable
fun ToolsContent(
    vocabSnapshot: ToolsVocabSnapshot,
    isVocabLoading: Boolean,
    grammarRuleCount: Long,
    resourceCollectionCount: Int,
    onToolSelected: (KwysvaScreen) -> Unit,
    onSearch: (query: String, language: String) -> Unit,
    onPractiseVocabulary: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val kwysvaColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Both search fields use rememberSaveable, so they survive configuration changes and process
    // recreation.
    var searchQuery by rememberSaveable { mutableStateOf("") }
    // The language is always one of "kw" or "en", because the toggle below only switches between
    // these two values.
    var searchLanguage by rememberSaveable { mutableStateOf("kw") }
    // The same accent colour is shared by all four tiles.
    val accent = kwysvaColors.progressGradientStart

    val tools = listOf(
        ToolTileData(
            screen = KwysvaScreen.Dictionary,
            title = getScreenTitle(KwysvaScreen.Dictionary),
            subtitle = strings.toolsTileDictionarySubtitle,
            statText = null,
            icon = PhosphorIcons.Regular.Book,
            accent = accent,
        ),
        ToolTileData(
            screen = KwysvaScreen.Thesaurus,
            title = getScreenTitle(KwysvaScreen.Thesaurus),
            subtitle = strings.thesaurusHomeTileSubtitle,
            statText = null,
            icon = PhosphorIcons.Regular.ShareNetwork,
            accent = accent,
        ),
        ToolTileData(
            screen = KwysvaScreen.Grammar,
            title = getScreenTitle(KwysvaScreen.Grammar),
            subtitle = strings.toolsTileGrammarSubtitle,
            statText = if (grammarRuleCount > 0) {
                // The stat line appears only for a positive count; zero gives null, and the tile
                // shows no stat.
                strings.toolsRulesCount(grammarRuleCount.toInt())
            } else {
                null
            },
            icon = PhosphorIcons.Regular.Notebook,
            accent = accent,
        ),
        ToolTileData(
            screen = KwysvaScreen.Resources,
            title = getScreenTitle(KwysvaScreen.Resources),
            subtitle = strings.toolsTileResourcesSubtitle,
            statText = if (resourceCollectionCount > 0) {
                // As with grammar, a count of zero leaves the tile without a stat.
                strings.toolsCollectionsCount(resourceCollectionCount)
            } else {
                null
            },
            icon = PhosphorIcons.Regular.Info,
            accent = accent,
        ),
    )

    // Scroll is applied before padding, so the padding sits inside the scrollable area and moves
    // with the content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(KwysvaSpacing.M),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.L),
        horizontalAlignment = Alignment.Start,
    ) {
        // The query is stored as typed but trimmed only on submit; "  kernow " is sent as "kernow"
        // together with the current language.
        ToolsSearchBar(
            query = searchQuery,
            onQueryChange = { searchQuery = it },
            language = searchLanguage,
            onToggleLanguage = {
                searchLanguage = if (searchLanguage == "kw") "en" else "kw"
            },
            onSubmit = { onSearch(searchQuery.trim(), searchLanguage) },
            hint = strings.toolsSearchHint,
            cornishLabel = strings.cornish,
            englishLabel = strings.english,
        )

        // Opening the card leads to My Vocabulary, while the empty-state action leads to the
        // Dictionary so the user can start saving words.
        VocabularySnapshotCard(
            isLoading = isVocabLoading,
            snapshot = vocabSnapshot,
            title = strings.toolsVocabSnapshotTitle,
            savedLabel = strings.toolsVocabSaved,
            masteredLabel = strings.vocabFilterMastered,
            dueLabel = strings.vocabFilterDue,
            practiseCta = strings.toolsVocabReviewCta,
            emptyTitle = strings.toolsVocabEmptyTitle,
            emptyBody = strings.toolsVocabEmptyBody,
            onOpen = { onToolSelected(KwysvaScreen.MyVocabulary) },
            onPractise = onPractiseVocabulary,
            onStartCollection = { onToolSelected(KwysvaScreen.Dictionary) },
        )

        Text(
            text = strings.toolsSectionTitle,
            color = kwysvaColors.primaryText,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
        // Tiles appear in list order: Dictionary, Thesaurus, Grammar, Resources.
        ToolsGrid(tiles = tools, onToolSelected = onToolSelected)
    }
}
