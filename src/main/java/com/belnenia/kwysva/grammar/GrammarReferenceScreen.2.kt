/*
 * Builds the grammar reference screen body from one GrammarReferenceState snapshot and a set of
 * callbacks, and keeps no state of its own beyond the list's scroll position. Three nested boxes
 * paint the full background, centre the content and cap its width. Inside them, the two filter
 * rows sit above a list area. The list area shows exactly one of loading, error, empty or list,
 * and only the list case wires paging through OnReachEnd to onLoadMore. Filter, retry, dismiss and
 * rule taps go straight up to the caller unchanged.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Notebook
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.components.OnReachEnd
import com.belnenia.kwysva.model.GrammarCategory
import resources.KwysvaSpacing
import resources.localKwysvaColors
import resources.localStringResources

/**
 * Content of the grammar reference screen: the category and difficulty filters followed by
 * the loading, error, empty or rule-list state.
 */
@Composable
fun GrammarReferenceContent(
    referenceState: GrammarReferenceState,
    onCategorySelected: (GrammarCategory?) -> Unit,
    onDifficultySelected: (Int?) -> Unit,
    onRetry: () -> Unit,
    onDismissError: () -> Unit,
    onLoadMore: () -> Unit,
    onRuleClick: (String) -> Unit,
) {
    // Read once here and shared by the page background and by the empty-state icon and text
    // colours.
    val colors = localKwysvaColors.current

    // The background is on the full-screen box so the margins beside the capped content are
    // coloured too.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.primaryBackground),
    ) {
        // Main content surface - centered and capped at a maximum width
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentWidth(Alignment.CenterHorizontally),
        ) {
            // The width cap comes before fillMaxWidth so the box fills the parent only up to
            // 1200dp; the outer wrapContentWidth then centres it on wider screens.
            Box(
                modifier = Modifier
                    .widthIn(max = 1200.dp)
                    .fillMaxWidth(),
            ) {
                // The filter rows keep their own height, and the list box below them takes what is
                // left; the m gaps separate all three.
                Column(
                    modifier = Modifier.fillMaxSize().padding(vertical = KwysvaSpacing.m),
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                ) {
                    // Category Filter
                    CategoryFilterChips(
                        selectedCategory = referenceState.selectedCategory,
                        onCategorySelected = onCategorySelected,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = KwysvaSpacing.m),
                    )

                    // Difficulty Filter
                    DifficultyFilterChips(
                        selectedDifficulty = referenceState.selectedDifficulty,
                        onDifficultySelected = onDifficultySelected,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = KwysvaSpacing.m),
                    )

                    // Rules List
                    Box(modifier = Modifier.fillMaxSize().padding(horizontal = KwysvaSpacing.m)) {
                        // Branch order sets precedence: loading hides an error, and an error hides
                        // any rules already loaded, so a stale list is never shown under either
                        // state.
                        when {
                            referenceState.isLoading -> {
                                // Only the list area is replaced, so the filter rows above stay
                                // composed and tappable while a load runs.
                                GrammarShimmerLoading()
                            }

                            // This branch is reached only when loading is false, which is why the
                            // error takes over the whole list area.
                            referenceState.error != null -> {
                                // The null check in this branch's condition is what makes the
                                // assertion hold. Retry and dismiss are forwarded as they are, so
                                // the caller decides how the state changes next.
                                ErrorDisplay(
                                    error = referenceState.error!!,
                                    onRetry = onRetry,
                                    onDismiss = onDismissError,
                                )
                            }

                            // Shown only after loading finished without an error, so an empty list
                            // means the current filters matched nothing.
                            referenceState.rules.isEmpty() -> {
                                // Empty state
                                val strings = localStringResources.current
                                // The icon, the no-rules message and the hint to adjust the
                                // filters are stacked and centred on both axes within the list
                                // area.
                                Column(
                                    modifier = Modifier.fillMaxSize().padding(KwysvaSpacing.xl),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                    verticalArrangement = Arrangement.Center,
                                ) {
                                    // The content description comes from the strings, so screen
                                    // readers announce it in the active language.
                                    Icon(
                                        imageVector = PhosphorIcons.Regular.Notebook,
                                        contentDescription = strings.grammarRefNoRulesIcon,
                                        modifier = Modifier.size(48.dp),
                                        tint = colors.tertiaryText,
                                    )
                                    // The larger l gap sets the icon apart from the text, while
                                    // the two text lines below are only s apart.
                                    Spacer(modifier = Modifier.height(KwysvaSpacing.l))
                                    Text(
                                        text = strings.grammarRefNoRulesFound,
                                        style = MaterialTheme.typography.bodyLarge,
                                        color = colors.secondaryText,
                                        textAlign = TextAlign.Center,
                                    )
                                    Spacer(modifier = Modifier.height(KwysvaSpacing.s))
                                    Text(
                                        text = strings.grammarRefAdjustFilters,
                                        style = MaterialTheme.typography.bodyMedium,
                                        color = colors.tertiaryText,
                                        textAlign = TextAlign.Center,
                                    )
                                }
                            }

                            else -> {
                                // The list state is remembered only while this branch is composed,
                                // so switching to loading, error or empty discards it and the next
                                // list starts scrolled to the top.
                                val listState = rememberLazyListState()

                                // Paging is triggered only from this branch, so onLoadMore is
                                // never requested while loading, while an error is shown, or when
                                // there are no rules.
                                listState.OnReachEnd(reachThreshold = 5) {
                                    // This block adds no check of its own, such as on
                                    // isLoadingMore. When the end counts as reached, with a
                                    // threshold of 5, is decided inside OnReachEnd.
                                    onLoadMore()
                                }

                                // Uses the same remembered listState as OnReachEnd, so the end
                                // check sees the scroll position that is actually drawn.
                                LazyColumn(
                                    modifier = Modifier.fillMaxSize(),
                                    state = listState,
                                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                                ) {
                                    // The LazyColumn receiver is handed over so the item builder
                                    // can add rows to this list.
                                    ruleListContent(
                                        referenceState = referenceState,
                                        onRuleClick = onRuleClick,
                                        lazyColumn = this,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
