/*
 * Builds the dictionary-detail block that lists a headword's noun forms. NounFormsSection drops
 * plural rows, then emits a header and one NounFormRow for each remaining form. Each row shows the
 * term followed by small pill tags drawn by NounFormTag. Colors and labels are read from the
 * LocalKwysvaColors and LocalStringResources composition locals.
 */
package com.belnenia.kwysva.dictionary.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.DictionaryNounForm
import com.belnenia.kwysva.thesaurus.components.SectionHeader
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

/**
 * Renders the noun-forms of a headword (collective, singulative,
 * dual, singular, ...) with their grammatical-gender and mutation
 * tags. The section hides itself when there is nothing to show.
 */
@Composable
fun NounFormsSection(
    nounForms: List<DictionaryNounForm>,
    modifier: Modifier = Modifier,
) {
    // Rows whose `kind` is "plural" are not rendered here; when only
    // plurals remain, the section renders nothing.
    val visibleForms = nounForms.filter { it.kind != "plural" }
    if (visibleForms.isEmpty()) return
    val s = LocalStringResources.current
    Column(modifier = modifier) {
        SectionHeader(s.dictionaryDetailSectionForms)
        Column(verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs)) {
            // Rows keep the input order and are separated by KwysvaSpacing.xs.
            for (form in visibleForms) {
                NounFormRow(form)
            }
        }
    }
}

@Composable
private fun NounFormRow(
    form: DictionaryNounForm,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    val s = LocalStringResources.current
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With weight(1f), the tags are measured first and the term gets all the remaining width,
        // so the tags stay at the end of the row.
        Text(
            text = form.term,
            style = MaterialTheme.typography.bodyLarge,
            color = colors.primaryText,
            modifier = Modifier.weight(1f),
        )
        // The kind tag is always present. The lookup lowercases the slug, so "Dual" gets the dual
        // label. A kind of "Plural" gets past the case-sensitive filter above and is shown with
        // the plural label.
        NounFormTag(localizedNounKind(form.kind, s))
        // Gender and mutation are shown as given, without localization, and only when non-null, so
        // each row has one to three tags.
        form.gender?.let { NounFormTag(it) }
        form.mutation?.let { NounFormTag(it) }
    }
}

/**
 * Resolve the noun `kind` slug to a localized display label.
 * Unknown slugs fall through with the raw slug.
 */
private fun localizedNounKind(kind: String, s: StringResources): String =
    when (kind.lowercase()) {
        "collective" -> s.dictionaryDetailNounKindCollective
        "dual" -> s.dictionaryDetailNounKindDual
        "plural" -> s.dictionaryDetailNounKindPlural
        "singular" -> s.dictionaryDetailNounKindSingular
        "singulative" -> s.dictionaryDetailNounKindSingulative
        else -> kind
    }

@Composable
private fun NounFormTag(label: String) {
    val colors = LocalKwysvaColors.current
    // The background is the secondaryText color at 12% alpha, a faint tint of the label's own
    // color.
    Surface(
        shape = KwysvaShapes.xs,
        color = colors.secondaryText.copy(alpha = 0.12f),
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelSmall,
            color = colors.secondaryText,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        )
    }
}
