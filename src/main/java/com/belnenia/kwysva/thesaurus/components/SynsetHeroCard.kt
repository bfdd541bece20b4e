/*
 * Renders a synset's header as a Material 3 card: a top row with the bold headword, an optional
 * translation and a part-of-speech badge, then an optional category chip and the gloss. The public
 * composable first passes the raw category string through displaySemanticCategory and builds the
 * chip only when that returns text. Each composable reads its colours from LocalKwysvaColors in
 * the current composition.
 */
package com.belnenia.kwysva.thesaurus.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.ui.components.PosBadge
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

/**
 * Synset header card showing the headword, translation, part of
 * speech, the English gloss, and a semantic-field category chip.
 *
 * The headword uses a larger headline font than the translation,
 * and the gloss is rendered below the headword row.
 *
 * Semantic category is rendered as a neutral chip below the headword
 * row. Uninformative `.all`/`.tops` categories are treated like a
 * missing tag rather than showing a useless "All" badge.
 *
 * Headword and translation are individually tappable when the parent
 * passes the corresponding click handler.
 */
@Composable
fun SynsetHeroCard(
    headword: String,
    translation: String?,
    pos: String,
    englishGloss: String,
    semanticCategory: String?,
    onHeadwordClick: (() -> Unit)?,
    onTranslationClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    // Recomputed on every recomposition. A null result skips both the spacer and the chip below,
    // so the card leaves no gap where the chip would be.
    val displayCategory = displaySemanticCategory(semanticCategory)
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = KwysvaSpacing.m),
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(
            containerColor = colors.cardBackground,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(modifier = Modifier.padding(KwysvaSpacing.l)) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
            ) {
                // The weight of 1f lets the headword and translation take the remaining width,
                // which pushes PosBadge to the trailing edge. alignByBaseline on both texts lines
                // up their baselines even though their font sizes differ.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = headword,
                        style = MaterialTheme.typography.headlineMedium.copy(
                            fontWeight = FontWeight.Bold,
                        ),
                        color = colors.primaryText,
                        modifier = Modifier
                            .alignByBaseline()
                            .then(
                                if (onHeadwordClick != null) {
                                    // Clipping comes before clickable so the ripple stays inside
                                    // the xs shape. With a null handler the text gets no click
                                    // modifier at all, so it cannot be tapped.
                                    Modifier
                                        .clip(KwysvaShapes.xs)
                                        .clickable { onHeadwordClick() }
                                } else Modifier,
                            ),
                    )
                    // A null or blank translation emits no Text, so no spacedBy gap appears after
                    // the headword. The check also smart-casts translation to non-null inside the
                    // block.
                    if (!translation.isNullOrBlank()) {
                        Text(
                            text = translation,
                            style = MaterialTheme.typography.titleMedium,
                            color = colors.secondaryText,
                            modifier = Modifier
                                .alignByBaseline()
                                .then(
                                    if (onTranslationClick != null) {
                                        Modifier
                                            .clip(KwysvaShapes.xs)
                                            .clickable { onTranslationClick() }
                                    } else Modifier,
                                ),
                        )
                    }
                }
                // A blank part of speech shows no badge, and the inner row still fills the width.
                if (pos.isNotBlank()) PosBadge(pos)
            }
            if (displayCategory != null) {
                Spacer(Modifier.height(KwysvaSpacing.s))
                SemanticCategoryChip(displayCategory)
            }
            // The gloss is always rendered, even when englishGloss is empty, so this spacing is
            // always present.
            Spacer(Modifier.height(KwysvaSpacing.m))
            Text(
                text = englishGloss,
                style = MaterialTheme.typography.bodyMedium,
                color = colors.secondaryText,
                modifier = Modifier.padding(vertical = KwysvaSpacing.xs),
            )
        }
    }
}

// Takes the part after the first '.', drops uninformative categories
// and capitalises the first letter.
private fun displaySemanticCategory(raw: String?): String? {
    if (raw.isNullOrBlank()) return null
    // The split happens at the first dot only: "noun.animal" gives "animal", then "Animal";
    // "a.b.c" keeps "b.c"; a string with no dot, such as "food", is used whole. "noun." trims to
    // empty and returns null.
    val suffix = raw
        .substringAfter('.', missingDelimiterValue = raw)
        .trim()
    // The comparison is case-insensitive, so "noun.TOPS" also returns null. Only the first
    // character is uppercased; the rest keeps its original case.
    if (suffix.isEmpty() || suffix.lowercase() in UNINFORMATIVE_CATEGORIES) return null
    return suffix.replaceFirstChar { it.uppercase() }
}

/**
 * Entries must be lowercase because they are compared against the lowercased suffix.
 */
private val UNINFORMATIVE_CATEGORIES = setOf("all", "tops")

@Composable
private fun SemanticCategoryChip(category: String) {
    val colors = LocalKwysvaColors.current
    // The background is applied before the padding so the fill covers the padded area around the
    // label.
    Box(
        modifier = Modifier
            .background(colors.secondaryBackground, KwysvaShapes.sm)
            .padding(horizontal = 10.dp, vertical = 4.dp),
    ) {
        Text(
            text = category,
            style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Medium),
            color = colors.secondaryText,
        )
    }
}
