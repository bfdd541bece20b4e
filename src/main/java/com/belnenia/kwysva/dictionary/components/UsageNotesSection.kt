/*
 * Lists each usage note as its own body-text line in the primary text colour, beneath the shared
 * SectionHeader.
 */
package com.belnenia.kwysva.dictionary.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belnenia.kwysva.thesaurus.components.SectionHeader
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** The entry's usage notes under their header; an empty list draws nothing. */
@Composable
fun UsageNotesSection(
    usageNotes: List<String>,
    modifier: Modifier = Modifier,
) {
    // Returning before the Column means an empty list leaves no header and takes no space. A list
    // that holds blank strings still draws the header and empty lines.
    if (usageNotes.isEmpty()) return
    val strings = LocalStringResources.current
    val themeColors = LocalKwysvaColors.current
    Column(modifier = modifier) {
        SectionHeader(strings.dictionaryDetailSectionUsageNotes)
        // This is a nested Column so the xs gap falls only between notes, not between the header
        // and the first note.
        Column(verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs)) {
            usageNotes.forEach { note ->
                Text(text = note, style = MaterialTheme.typography.bodyMedium, color = themeColors.primaryText)
            }
        }
    }
}
