package com.belnenia.kwysva.dictionary.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import resources.KwysvaSpacing

/**
 * Row of tappable suggestion chips for synonyms. Tapping a chip invokes
 * `onSynonymClick` with the synonym's text. Renders nothing when the
 * synonym list is empty.
 *
 * Chips are drawn with a `colorScheme.primary` border and keep the
 * order of the given list. Spacing uses the `KwysvaSpacing` tokens.
 */
@Composable
fun SynonymChipRow(
    synonyms: List<String>,
    onSynonymClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returning early emits no FlowRow at all, so the caller's modifier (padding included) takes
    // no space when there are no synonyms.
    if (synonyms.isEmpty()) return

    // Chips wrap onto new lines when the width runs out.
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
    ) {
        // Each iteration remembers its click lambda by position, keyed on the callback and
        // synonym, so a different synonym landing at an index rebuilds the lambda instead of
        // reusing a stale one.
        synonyms.forEach { synonym ->
            val onClick = remember(onSynonymClick, synonym) { { onSynonymClick(synonym) } }
            SuggestionChip(
                onClick = onClick,
                label = {
                    Text(
                        text = synonym,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                },
                border = SuggestionChipDefaults.suggestionChipBorder(
                    enabled = true,
                    borderColor = MaterialTheme.colorScheme.primary,
                    borderWidth = 1.dp,
                ),
            )
        }
    }
}
