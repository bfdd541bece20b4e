/*
 * Composables for the grammar reference filter rows and rule cards. Each one reads the theme
 * colours and strings from composition locals once, then hands them to a plain builder function
 * that adds the chips or the card body, so those builders do no lookups of their own. The caller
 * owns the selection state, and a selection travels back only through the callbacks.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.GrammarCategory
import com.belnenia.kwysva.model.GrammarRuleData
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** Filter row for grammar categories; a null selection means no category filter. */
@Composable
internal fun CategoryFilterChips(
    selectedCategory: GrammarCategory?,
    onCategorySelected: (GrammarCategory?) -> Unit,
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    LazyRow(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
        // this is the LazyRow's LazyListScope. The builder adds the All chip first and then one
        // chip per category to it.
        categoryChipsContent(selectedCategory, onCategorySelected, themeColors, strings, this)
    }
}

/** Filter row for difficulty levels 1 to 5; a null selection means no level filter. */
@Composable
internal fun DifficultyFilterChips(
    selectedDifficulty: Int?,
    onDifficultySelected: (Int?) -> Unit,
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    LazyRow(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
        // Same pattern as the category row; difficultyChipsContent adds the All Levels chip and
        // the five level chips.
        difficultyChipsContent(selectedDifficulty, onDifficultySelected, themeColors, strings, this)
    }
}

/** One clickable summary card for a rule. */
@Composable
internal fun GrammarRuleCard(
    rule: GrammarRuleData,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // The body is an extension on ColumnScope, so it is called here inside the Card's column
        // content.
        GrammarRuleCardContent(rule, themeColors, strings)
    }
}
