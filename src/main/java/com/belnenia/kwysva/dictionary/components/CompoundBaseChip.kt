/*
 * Renders what a compound word is built from as a wrapping row: a label, a bordered chip for the
 * base term that the user can tap, and an optional annotation in parentheses. The composable reads
 * strings and colors from composition locals and passes them to buildCompoundAnnotation. That
 * function picks the prefix, the preposition or both, depending on the compound's type. A tap
 * hands the base term back through the caller's callback, and no state is kept here.
 */
package com.belnenia.kwysva.dictionary.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.DictionaryCompound
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

/**
 * Shows what a compound word is built from: a "compound of" label, a
 * chip with the base term (secondary border) that reports taps on the
 * base term, and, when present, the prefix / preposition as an inline
 * annotation. Renders nothing when [compound] is null.
 */
@Composable
fun CompoundBaseChip(
    compound: DictionaryCompound?,
    onBaseTermClick: (baseTerm: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returning before any locals are read means a null compound emits no layout at all.
    if (compound == null) return
    val strings = LocalStringResources.current
    val colors = LocalKwysvaColors.current
    val annotation = buildCompoundAnnotation(compound, strings)

    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs, Alignment.CenterVertically),
    ) {
        Text(
            text = "${strings.dictionaryDetailCompoundOf}:",
            style = MaterialTheme.typography.bodySmall,
            color = colors.secondaryText,
        )
        SuggestionChip(
            onClick = { onBaseTermClick(compound.baseTerm) },
            label = {
                Text(
                    text = compound.baseTerm,
                    style = MaterialTheme.typography.bodyMedium,
                )
            },
            border = SuggestionChipDefaults.suggestionChipBorder(
                enabled = true,
                borderColor = MaterialTheme.colorScheme.secondary,
                borderWidth = 1.dp,
            ),
        )
        // The builder returns an empty string when no part applies, so this check leaves out the
        // trailing text entirely.
        if (annotation.isNotBlank()) {
            Text(
                text = annotation,
                style = MaterialTheme.typography.bodySmall,
                color = colors.secondaryText,
            )
        }
    }
}

private fun buildCompoundAnnotation(compound: DictionaryCompound, strings: StringResources): String {
    val parts = mutableListOf<String>()
    // The type is matched case-insensitively. "prefix" shows only the prefix, "verb_preposition"
    // shows only the preposition, and any other type shows whichever of the two is non-null. For
    // example, an unknown type with prefix "ab" and preposition "mit" gives "(<prefix label>: ab,
    // <preposition label>: mit)".
    when (compound.type.lowercase()) {
        "prefix" -> compound.prefix?.let { parts += "${strings.dictionaryDetailCompoundPrefix}: $it" }
        "verb_preposition" -> compound.preposition?.let {
            parts += "${strings.dictionaryDetailCompoundPreposition}: $it"
        }
        else -> {
            compound.prefix?.let { parts += "${strings.dictionaryDetailCompoundPrefix}: $it" }
            compound.preposition?.let { parts += "${strings.dictionaryDetailCompoundPreposition}: $it" }
        }
    }
    // Parentheses are added only around a non-empty list, so the empty case stays "".
    return if (parts.isEmpty()) "" else "(${parts.joinToString(", ")})"
}
