/*
 * Composables for a grammar reference screen: two horizontally scrolling filter rows, one for
 * category and one for difficulty, plus a clickable card that summarises a single rule. The filter
 * rows hold no state of their own. Each chip's selection is computed from the value passed in, and
 * a tap reports a new value through the callback, with null meaning "all", so the caller owns the
 * current filter and must pass the updated value back. The card chooses its title by the active
 * language and colours its two chips from the rule's category and difficulty.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.GrammarCategory
import com.belnenia.kwysva.model.GrammarRuleData
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Builds an "all" chip followed by six category chips. CONDITIONAL and NUMBERS, which the card
 * colours, get no chip here. The selected colours in this row are set separately from the card's
 * category colours, so a change to one mapping does not carry over to the other.
 */
@Composable
private fun CategoryFilterChips(
    selectedCategory: GrammarCategory?,
    onCategorySelected: (GrammarCategory?) -> Unit,
    modifier: Modifier = Modifier
) {
    // Theme colours and strings are read from composition locals, so this row recomposes when
    // either provider changes.
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)
    ) {
        // Selected only when the filter is null, and tapping it sends null to clear the category.
        // No selected colour is passed, so the chip keeps its own default.
        item {
            KwysvaSelectionChip(
                text = strings.grammarAll,
                isSelected = selectedCategory == null,
                onClick = { onCategorySelected(null) }
            )
        }
        item {
            KwysvaSelectionChip(
                text = strings.grammarCategoryNoun,
                isSelected = selectedCategory == GrammarCategory.NOUN,
                onClick = { onCategorySelected(GrammarCategory.NOUN) },
                selectedContainerColor = themeColors.categoryNoun
            )
        }
        item {
            KwysvaSelectionChip(
                text = strings.grammarCategoryVerb,
                isSelected = selectedCategory == GrammarCategory.VERB,
                onClick = { onCategorySelected(GrammarCategory.VERB) },
                selectedContainerColor = themeColors.categoryVerb
            )
        }
        item {
            KwysvaSelectionChip(
                text = strings.grammarCategoryAdjective,
                isSelected = selectedCategory == GrammarCategory.ADJECTIVE,
                onClick = { onCategorySelected(GrammarCategory.ADJECTIVE) },
                selectedContainerColor = themeColors.categoryAdjective
            )
        }
        item {
            KwysvaSelectionChip(
                text = strings.grammarCategoryTense,
                isSelected = selectedCategory == GrammarCategory.TENSE,
                onClick = { onCategorySelected(GrammarCategory.TENSE) },
                selectedContainerColor = themeColors.categoryTense
            )
        }
        item {
            KwysvaSelectionChip(
                text = strings.grammarCategorySyntax,
                isSelected = selectedCategory == GrammarCategory.SYNTAX,
                onClick = { onCategorySelected(GrammarCategory.SYNTAX) },
                selectedContainerColor = themeColors.categoryPronoun // Reuse pronoun color for syntax
            )
        }
        item {
            KwysvaSelectionChip(
                text = strings.grammarCategoryNegation,
                isSelected = selectedCategory == GrammarCategory.NEGATION,
                onClick = { onCategorySelected(GrammarCategory.NEGATION) },
                selectedContainerColor = themeColors.incorrect
            )
        }
    }
}

/**
 * Offers an "all" chip and one chip per difficulty level from 1 to 5, and reports the chosen level
 * or null to the caller.
 */
@Composable
private fun DifficultyFilterChips(
    selectedDifficulty: Int?,
    onDifficultySelected: (Int?) -> Unit,
    modifier: Modifier = Modifier
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)
    ) {
        item {
            KwysvaSelectionChip(
                text = strings.grammarAll,
                isSelected = selectedDifficulty == null,
                onClick = { onDifficultySelected(null) }
            )
        }
        // The five indices 0 to 4 become levels 1 to 5. For example, index 2 gives level 3, which
        // is shown with the pending colour and sends 3 when tapped. Levels 4 and 5 both fall to
        // the incorrect colour.
        items(5) { index ->
            val level = index + 1
            KwysvaSelectionChip(
                text = "$level",
                isSelected = selectedDifficulty == level,
                onClick = { onDifficultySelected(level) },
                selectedContainerColor = when (level) {
                    1 -> themeColors.correct
                    2 -> themeColors.accent
                    3 -> themeColors.pending
                    else -> themeColors.incorrect
                }
            )
        }
    }
}

/**
 * Shows one rule as a full-width card: title, category chip and difficulty chip on the left, and a
 * chevron on the right. The whole surface calls onClick.
 */
@Composable
internal fun GrammarRuleCard(
    rule: GrammarRuleData,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    // clickable sits after fillMaxWidth in the chain, so the touch target spans the full card
    // width rather than just its content.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.l)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text column all width left over after the icon, which keeps
                // the chevron pinned to the right edge even with long titles.
                Column(modifier = Modifier.weight(1f)) {
                    // Only RUSSIAN shows titleRu. Every other language falls back to title.
                    Text(
                        text = if (strings.language == Language.RUSSIAN) rule.titleRu else rule.title,
                        style = MaterialTheme.typography.titleMedium,
                        color = themeColors.textPrimary
                    )
                    Spacer(modifier = Modifier.height(KwysvaSpacing.xs))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        KwysvaChip(
                            text = strings.getGrammarCategoryName(rule.category),
                            containerColor = when (rule.category) {
                                GrammarCategory.NOUN -> themeColors.categoryNoun
                                GrammarCategory.VERB -> themeColors.categoryVerb
                                GrammarCategory.ADJECTIVE -> themeColors.categoryAdjective
                                GrammarCategory.TENSE -> themeColors.categoryTense
                                GrammarCategory.NEGATION -> themeColors.categoryNeu
                                GrammarCategory.CONDITIONAL -> themeColors.categoryTense
                                GrammarCategory.NUMBERS -> themeColors.categoryFem
                                GrammarCategory.SYNTAX -> themeColors.categoryMasc
                            }
                        )
                        // The label comes from grammarDifficulty, which formats the rule's numeric
                        // difficulty.
                        KwysvaChip(
                            text = strings.grammarDifficulty(rule.difficulty),
                            containerColor = when (rule.difficulty) {
                                1 -> themeColors.correct
                                2 -> themeColors.pending
                                else -> themeColors.incorrect
                            }
                        )
                    }
                }
                Icon(
                    imageVector = Icons.Default.ChevronRight,
                    contentDescription = strings.grammarViewDetails
                )
            }
        }
    }
}
