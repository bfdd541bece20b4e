/*
 * Renders a preposition's declension table as a Compose column with one row per person form, then
 * an optional definite-article row set off by a divider, then an optional mutation note. Each row
 * pairs a short person label with the inflected form and an English gloss built by joining the
 * table's English preposition with a pronoun. Plain helper functions turn person codes into labels
 * and pronouns, and mutation codes into localized abbreviations, so they can be called outside
 * composition.
 */
package com.belnenia.kwysva.dictionary.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.belnenia.kwysva.model.PrepositionDeclensionTable

import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

@Composable
fun DeclensionTableView(
    table: PrepositionDeclensionTable,
    modifier: Modifier = Modifier,
) {
    val resources = LocalStringResources.current
    val colors = LocalKwysvaColors.current

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = KwysvaSpacing.xs),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
        horizontalAlignment = Alignment.Start,
    ) {
        // Rows follow the order of table.forms, and an empty list gives no person rows while the
        // definite row and mutation note can still appear.
        for (formEntry in table.forms) {
            val person = formEntry.person
            val form = formEntry.form
            DeclensionRow(
                personLabel = declensionPersonLabel(person),
                form = form,
                gloss = declensionGloss(table.englishPreposition, declensionPronoun(person)),
            )
        }
        val definiteForm = table.definiteForm
        // Null, empty or whitespace-only definite forms are skipped, so the divider only shows
        // when a definite row follows it.
        if (!definiteForm.isNullOrBlank()) {
            HorizontalDivider(
                modifier = Modifier.padding(vertical = KwysvaSpacing.xs),
                color = colors.progressTrack.copy(alpha = 0.4f),
            )
            // The gloss uses "the" in place of a pronoun, so the preposition "with" gives "with
            // the".
            DeclensionRow(
                personLabel = resources.dictionaryDetailDeclensionDefiniteLabel,
                form = definiteForm,
                gloss = declensionGloss(table.englishPreposition, "the"),
            )
        }
        val mutationName = declensionMutationName(table.mutationType, resources)
        // Unknown or missing mutation codes map to null, which hides the whole note rather than
        // showing a label with no name.
        if (mutationName != null) {
            Text(
                text = "${resources.dictionaryDetailDeclensionMutationLabel} $mutationName",
                modifier = Modifier.padding(top = KwysvaSpacing.xs),
                style = MaterialTheme.typography.bodySmall,
                color = colors.tertiaryText,
            )
        }
    }
}

@Composable
private fun DeclensionRow(
    personLabel: String,
    form: String,
    gloss: String,
) {
    val colors = LocalKwysvaColors.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        verticalAlignment = Alignment.Top,
    ) {
        // The fixed 56dp width keeps the forms aligned in one column across rows, whatever the
        // length of each label.
        Text(
            text = personLabel,
            modifier = Modifier.width(56.dp),
            style = MaterialTheme.typography.bodySmall,
            color = colors.secondaryText,
        )
        // weight(1f) gives the form and gloss all the width left after the label and the spacing.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = form,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
                color = colors.primaryText,
            )
            Text(
                text = gloss,
                style = MaterialTheme.typography.bodySmall,
                color = colors.tertiaryText,
            )
        }
    }
}

/**
 * Only the two third-person singular codes get a space inserted, so "3sgm" becomes "3sg m". Every
 * other code, known or not, is shown unchanged.
 */
fun declensionPersonLabel(person: String): String = when (person) {
    "3sgm" -> "3sg m"
    "3sgf" -> "3sg f"
    else -> person
}

/**
 * Unrecognized codes map to an empty string, so the gloss falls back to the bare preposition once
 * it is trimmed.
 */
fun declensionPronoun(person: String): String = when (person) {
    "1sg" -> "me"
    "2sg" -> "you"
    "3sgm" -> "him"
    "3sgf" -> "her"
    "1pl" -> "us"
    "2pl" -> "you (pl)"
    "3pl" -> "them"
    else -> ""
}

/**
 * trim drops the joining space when either part is empty, so ("with", "") gives "with" and ("",
 * "them") gives "them".
 */
fun declensionGloss(englishPreposition: String, pronoun: String): String =
    "$englishPreposition $pronoun".trim()

// Maps the mutation type code to its abbreviated name; unknown or missing codes have none.
fun declensionMutationName(mutationType: Int?, strings: StringResources): String? = when (mutationType) {
    2 -> strings.abbrSoftMutation
    3 -> strings.abbrAspirateMutation
    4 -> strings.abbrHardMutation
    5 -> strings.abbrMixedMutation
    else -> null
}
