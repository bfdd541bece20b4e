/*
 * Renders a card listing a word's mutated forms, one row per mutation state, for non-verb entries
 * only. The related forms are filtered and keyed by their lowercased form type, then mapped onto
 * the fixed state order so every state gets a row even without a form. Each row shows the
 * title-cased state name, the form or a dash, and text built from a localized trigger label.
 */
package com.belnenia.kwysva.dictionary.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.belnenia.kwysva.model.RelatedForm

import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

/**
 * This order sets both which form types are accepted and the order of the rows.
 */
private val orderedMutationStates = listOf("soft", "hard", "aspirate", "mixed")

/**
 * Keys must match the entries of orderedMutationStates, or a row's trigger label lookup falls back
 * to an empty string.
 */
@Composable
private fun mutationTriggerLabels(strings: StringResources): Map<String, String> = mapOf(
    "soft" to strings.mutationTriggerSoft,
    "hard" to strings.mutationTriggerHard,
    "aspirate" to strings.mutationTriggerAspirate,
    "mixed" to strings.mutationTriggerMixed,
)

@Composable
fun MutationParadigmCard(
    relatedForms: List<RelatedForm>,
    isVerb: Boolean,
    modifier: Modifier = Modifier,
    showTitle: Boolean = true,
) {
    // Verbs render nothing at all, not even the title.
    if (isVerb) return
    val strings = LocalStringResources.current
    // Matching is case-insensitive, so "Soft" counts as "soft". With duplicate types, associateBy
    // keeps the last form of that type.
    val byType = relatedForms
        .filter { it.formType.lowercase() in orderedMutationStates }
        .associateBy { it.formType.lowercase() }
    // With no matching forms the card is skipped entirely instead of showing four dashes.
    if (byType.isEmpty()) return
    val triggerLabels = mutationTriggerLabels(strings)
    // One row per mutation state in fixed order; states without a form keep a null form.
    val rows = orderedMutationStates.map { state ->
        MutationRow(
            state = state.replaceFirstChar { it.titlecase() },
            triggerLabel = triggerLabels[state].orEmpty(),
            form = byType[state]?.form,
        )
    }
    val themeColors = LocalKwysvaColors.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(KwysvaShapes.md)
            .background(themeColors.secondaryBackground.copy(alpha = 0.5f))
            .padding(KwysvaSpacing.m),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
        horizontalAlignment = Alignment.Start,
    ) {
        if (showTitle) {
            Text(strings.mutationsTitle, color = themeColors.secondaryText, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold))
        }
        rows.forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Fixed widths of 72 and 120 dp keep the three columns aligned across rows.
                Text(row.state, modifier = Modifier.width(72.dp), color = themeColors.secondaryText, style = MaterialTheme.typography.bodySmall)
                Text(
                    row.form ?: "—",
                    modifier = Modifier.width(120.dp),
                    color = if (row.form != null) themeColors.primaryText else themeColors.tertiaryText,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(mutationTriggerText(row.triggerLabel), color = themeColors.tertiaryText, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
