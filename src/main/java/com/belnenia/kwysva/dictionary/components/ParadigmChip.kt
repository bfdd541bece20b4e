/*
 * Shows a suggestion chip with a tertiary border that names a paradigm and passes it to the
 * callback when tapped. When the paradigm is null, nothing is drawn.
 */
package com.belnenia.kwysva.dictionary.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import resources.LocalStringResources

@Composable
fun ParadigmChip(
    paradigm: String?,
    onParadigmClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    if (paradigm == null) return
    val strings = LocalStringResources.current
    // Keyed on the callback and the paradigm, the click lambda stays the same instance across
    // recompositions until either changes, so the chip isn't given a new onClick each time.
    val openParadigm = remember(onParadigmClick, paradigm) { { onParadigmClick(paradigm) } }
    val chipBorder = MaterialTheme.colorScheme.tertiary
    SuggestionChip(
        onClick = openParadigm,
        label = { Text(strings.dictionaryDetailParadigmChipLabel(paradigm), style = MaterialTheme.typography.bodyMedium) },
        modifier = modifier,
        border = SuggestionChipDefaults.suggestionChipBorder(
            enabled = true,
            borderColor = chipBorder,
            borderWidth = 1.dp,
        ),
    )
}
