/*
 * Shows a verb table's present and past participles as labelled lines. ParticiplesRow pairs each
 * non-null form with its localized label from the composition-local strings. It passes each pair
 * to the private ParticipleLine, which draws a muted label beside a bold form.
 */
package com.belnenia.kwysva.dictionary.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.belnenia.kwysva.model.VerbConjugationTable

import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Presents the verb's non-finite forms (present / past participle) stacked at the
 * start of their column, one labelled line each. Emits nothing when the table has
 * neither form.
 */
@Composable
fun ParticiplesRow(table: VerbConjugationTable, modifier: Modifier = Modifier) {
    val strings = LocalStringResources.current
    // listOfNotNull drops a missing form but keeps present before past, so a table with only
    // pastParticiple yields a single line.
    val participles = listOfNotNull(
        table.presentParticiple?.let { strings.presentParticiple to it },
        table.pastParticiple?.let { strings.pastParticiple to it }
    )
    // Returning before Column means the caller's modifier is never applied, so any padding or size
    // it carries takes no space either.
    if (participles.isEmpty()) return
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
        horizontalAlignment = Alignment.Start
    ) {
        participles.forEach { (label, form) -> ParticipleLine(label = label, form = form) }
    }
}

@Composable
private fun ParticipleLine(label: String, form: String) {
    val colors = LocalKwysvaColors.current
    Row(
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodyMedium,
            color = colors.secondaryText
        )
        // Copying bodyMedium with only the weight changed keeps the form the same size as its
        // label, so the Top-aligned pair lines up.
        Text(
            text = form,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
        )
    }
}
