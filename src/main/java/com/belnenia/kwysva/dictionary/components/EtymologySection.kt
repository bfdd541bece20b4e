/*
 * Draws an entry's etymology as a section: the shared thesaurus SectionHeader over one italic body
 * line in the secondary text colour.
 */
package com.belnenia.kwysva.dictionary.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import com.belnenia.kwysva.thesaurus.components.SectionHeader
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** Where the word comes from, under its header; a null or blank etymology draws nothing. */
@Composable
fun EtymologySection(
    etymology: String?,
    modifier: Modifier = Modifier,
) {
    // Whitespace-only text counts as blank, so a value of three spaces hides the whole section,
    // header included. In that case the modifier is never applied.
    if (etymology.isNullOrBlank()) return
    val strings = LocalStringResources.current
    Column(modifier = modifier) {
        SectionHeader(strings.dictionaryDetailSectionEtymology)
        Text(
            text = etymology,
            style = MaterialTheme.typography.bodyMedium.copy(fontStyle = FontStyle.Italic),
            color = LocalKwysvaColors.current.secondaryText,
        )
    }
}
