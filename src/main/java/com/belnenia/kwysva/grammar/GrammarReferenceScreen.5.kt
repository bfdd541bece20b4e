/*
 * Holds the list and chip builders used by the grammar reference screen, plus small glue functions
 * around GrammarViewModel. The builders are plain functions that take a LazyListScope and add
 * items to it, so they run inside a LazyColumn or LazyRow content block. Composition happens only
 * inside each item's own lambda. A selection leaves only through the callbacks: each chip compares
 * the selection it is given with its own entry, and a tap reports that entry, or null for the
 * leading All chip. The private wrappers pass their arguments unchanged to the matching
 * composables.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavHostController
import com.belnenia.kwysva.model.GrammarCategory
import com.belnenia.kwysva.model.GrammarRuleData
import resources.KwysvaColorScheme
import resources.StringResources

/**
 * extras is not read; every instance starts from a no-argument GrammarViewModel.
 */
internal fun createGrammarViewModel(extras: CreationExtras) = GrammarViewModel()

/**
 * Passes null through unchanged; in the chips below, null stands for the All selection.
 */
private fun updateCategory(viewModel: GrammarViewModel, category: GrammarCategory?) = viewModel.setCategory(category)

private fun updateDifficulty(viewModel: GrammarViewModel, difficulty: Int?) = viewModel.setDifficulty(difficulty)

/**
 * Reading value during composition makes the caller recompose when the state changes.
 */
private fun currentReferenceState(referenceState: State<GrammarReferenceState>) = referenceState.value

@Composable
private fun recomposeGrammarReferenceScreen(navController: NavHostController, onRuleClick: (String) -> Unit, viewModel: GrammarViewModel) {
    GrammarReferenceScreen(navController, onRuleClick, viewModel)
}

// Rules are keyed by their id so list items keep their identity across pages
private fun ruleKey(index: Int, rule: GrammarRuleData) = rule.id

/**
 * Reads rules and isLoadingMore only from the given snapshot, so the list shows exactly what the
 * state holds. A new page appears once the caller passes a state whose rules list is longer.
 */
internal fun ruleListContent(
    referenceState: GrammarReferenceState,
    onRuleClick: (String) -> Unit,
    lazyColumn: LazyListScope,
) {
    val rules = referenceState.rules
    // Rule ids must be unique and must differ from "loading-more", because the lazy list throws on
    // duplicate keys.
    lazyColumn.itemsIndexed(
        items = rules,
        key = { index, rule -> ruleKey(index, rule) },
    ) { _, rule ->
        GrammarRuleCard(
            rule = rule,
            onClick = { onRuleClick(rule.id) },
        )
    }

    // "Loading More..." footer
    if (referenceState.isLoadingMore) {
        // Added after the rules, so the footer only ever sits at the end of the list and drops out
        // once isLoadingMore turns false.
        lazyColumn.item(key = "loading-more") {
            // The 16dp padding and centring keep the small spinner and its label in the middle of
            // a full-width row at the end of the list.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Vertical centring lines up the 16dp spinner with the small label text, and the
                // 8dp spacer keeps them apart.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "Loading More...",
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }
}

@Composable
private fun recomposeGrammarReferenceContent(
    referenceState: GrammarReferenceState,
    onCategorySelected: (GrammarCategory?) -> Unit,
    onDifficultySelected: (Int?) -> Unit,
    onRetry: () -> Unit,
    onDismissError: () -> Unit,
    onLoadMore: () -> Unit,
    onRuleClick: (String) -> Unit,
) {
    GrammarReferenceContent(referenceState, onCategorySelected, onDifficultySelected, onRetry, onDismissError, onLoadMore, onRuleClick)
}

/**
 * Adds items to the given LazyListScope instead of composing directly, so it must be called from a
 * LazyRow's content block. The All chip is selected exactly when selectedCategory is null.
 */
internal fun categoryChipsContent(
    selectedCategory: GrammarCategory?,
    onCategorySelected: (GrammarCategory?) -> Unit,
    themeColors: KwysvaColorScheme,
    strings: StringResources,
    lazyRow: LazyListScope,
) {
    // The All chip is added first, so it always leads the row and the category chips follow it.
    lazyRow.item {
        // Remembering the lambda keyed on the callback keeps one onClick instance for the All chip
        // until onCategorySelected changes, so the chip is not handed a new lambda on every
        // recomposition.
        val onClick = remember(onCategorySelected) { { onCategorySelected(null) } }
        // The colours below are the only difference between selected and unselected chips.
        // selectedCategory is either null or one entry, so exactly one chip in the row is marked
        // at a time.
        FilterChip(
            selected = selectedCategory == null,
            onClick = onClick,
            label = {
                Text(
                    text = strings.filterAll,
                    style = MaterialTheme.typography.labelMedium,
                )
            },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = themeColors.accent,
                selectedLabelColor = themeColors.primaryText,
            ),
        )
    }

    // One chip per enum entry, in declaration order, after the All chip; adding an entry adds a
    // chip.
    val categories = GrammarCategory.entries
    // items has no key here, so the chips are identified by position, which stays stable because
    // enum entries are fixed. Each chip's onClick is a new lambda on every composition, unlike the
    // remembered lambda of the All chip.
    lazyRow.items(categories) { category ->
        FilterChip(
            selected = selectedCategory == category,
            onClick = { onCategorySelected(category) },
            label = {
                Text(
                    text = categoryDisplayName(category, strings),
                    style = MaterialTheme.typography.labelMedium,
                )
            },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = themeColors.accent,
                selectedLabelColor = themeColors.primaryText,
            ),
        )
    }
}

@Composable
private fun recomposeCategoryFilterChips(selectedCategory: GrammarCategory?, onCategorySelected: (GrammarCategory?) -> Unit, modifier: Modifier) {
    CategoryFilterChips(selectedCategory, onCategorySelected, modifier)
}

/**
 * Same layout as the category row: a chip for null first, then one chip per level.
 */
internal fun difficultyChipsContent(
    selectedDifficulty: Int?,
    onDifficultySelected: (Int?) -> Unit,
    themeColors: KwysvaColorScheme,
    strings: StringResources,
    lazyRow: LazyListScope,
) {
    lazyRow.item {
        // Same as the category row: one remembered lambda per onDifficultySelected instance.
        val onClick = remember(onDifficultySelected) { { onDifficultySelected(null) } }
        // When selected, the difficulty chips use the accent at 0.8 alpha, a lighter tone than the
        // full accent of the category chips.
        FilterChip(
            selected = selectedDifficulty == null,
            onClick = onClick,
            label = {
                Text(
                    text = strings.grammarRefAllLevels,
                    style = MaterialTheme.typography.labelMedium,
                )
            },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = themeColors.accent.copy(alpha = 0.8f),
                selectedLabelColor = themeColors.primaryText,
            ),
        )
    }

    // Inclusive range, so there are five chips, 1 through 5; null, not 0, is what means no level
    // filter.
    val difficulties = (1..5).toList()
    // Each chip shows the bare number rather than difficultyLabel and reports that same number;
    // for example, tapping the third chip calls onDifficultySelected(3).
    lazyRow.items(difficulties) { level ->
        FilterChip(
            selected = selectedDifficulty == level,
            onClick = { onDifficultySelected(level) },
            label = {
                Text(
                    text = level.toString(),
                    style = MaterialTheme.typography.labelMedium,
                )
            },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = themeColors.accent.copy(alpha = 0.8f),
                selectedLabelColor = themeColors.primaryText,
            ),
        )
    }
}

@Composable
private fun recomposeDifficultyFilterChips(selectedDifficulty: Int?, onDifficultySelected: (Int?) -> Unit, modifier: Modifier) {
    DifficultyFilterChips(selectedDifficulty, onDifficultySelected, modifier)
}
