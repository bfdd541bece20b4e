/*
 * Renders the top of a dictionary entry's detail view: a card with the word, an optional
 * pronunciation line and a part-of-speech row whose comma-joined meanings can be tapped, plus a
 * button that adds the entry to the vocabulary or edits it there. Both composables are private and
 * hold no state of their own. The caller supplies the meanings list, the vocabulary flag and the
 * callbacks. Text and colours come from LocalStringResources and LocalKwysvaColors, so both must
 * be composed under providers for those locals.
 */
package com.belnenia.kwysva.dictionary

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belnenia.kwysva.model.DictionarySearchResult
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Takes meanings as a separate list rather than reading them from entry, so the caller decides
 * which meanings show and what the tap callback receives.
 */
@Composable
private fun DictionaryHeroCard(
    entry: DictionarySearchResult,
    meanings: List<String>,
    onMeaningClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Here strings serves only the accessibility description of the tappable meanings text.
    val strings = LocalStringResources.current
    val themeColors = LocalKwysvaColors.current

    // The caller's modifier is applied first, then full width with an M inset on each side, so the
    // card never touches the screen edges.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = KwysvaSpacing.M),
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // Only vertical padding is set on the column; each child adds its own horizontal L inset,
        // which keeps the word, pronunciation, divider and row aligned on one edge.
        Column(modifier = Modifier.padding(vertical = KwysvaSpacing.L)) {
            // Huge word
            Text(
                text = entry.word,
                style = MaterialTheme.typography.headlineLarge.copy(
                    fontWeight = FontWeight.Bold,
                    fontSize = 40.sp,
                ),
                color = themeColors.primaryText,
                modifier = Modifier.padding(horizontal = KwysvaSpacing.L),
            )

            // Pronunciation display (if any metadata exists)
            val pronunciationDisplay = remember(entry.metadata) { entry.pronunciationDisplay }
            // The remembered value is keyed on entry.metadata, so pronunciationDisplay is read
            // again only when metadata changes. A null result drops the line and its XS top gap
            // entirely.
            if (pronunciationDisplay != null) {
                Text(
                    text = pronunciationDisplay,
                    style = MaterialTheme.typography.bodyLarge,
                    color = themeColors.secondaryText,
                    modifier = Modifier.padding(
                        top = KwysvaSpacing.XS,
                        start = KwysvaSpacing.L,
                    ),
                )
            }

            // Divider and part of speech with meanings
            if (entry.partOfSpeech != null && meanings.isNotEmpty()) {
                // Reached only when both partOfSpeech and meanings passed the check above. Empty
                // meanings hide the part of speech too. The divider sits above the row, with its inset.
                HorizontalDivider(
                    color = themeColors.divider,
                    modifier = Modifier.padding(horizontal = KwysvaSpacing.L),
                )
                // The gap between the divider and the row is this XL spacer plus the row's own S
                // vertical padding.
                Spacer(modifier = Modifier.height(KwysvaSpacing.XL))
                Row(
                    modifier = Modifier.padding(
                        horizontal = KwysvaSpacing.L,
                        vertical = KwysvaSpacing.S,
                    ),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.S),
                ) {
                    // The !! relies on the partOfSpeech null check in the enclosing condition.
                    Text(
                        text = entry.partOfSpeech!!,
                        style = MaterialTheme.typography.bodyLarge,
                        color = themeColors.accent,
                        fontWeight = FontWeight.SemiBold,
                    )

                    // Meanings, tappable
                    Text(
                        text = meanings.joinToString(", "),
                        style = MaterialTheme.typography.bodyLarge,
                        color = themeColors.primaryText,
                        modifier = Modifier
                            .clickable { onMeaningClick(meanings.joinToString(", ")) }
                            .semantics {
                                // Screen readers get this localized string as the description of
                                // the tappable meanings. A tap passes the same comma-joined text
                                // that is shown, e.g. ["run", "go"] gives "run, go".
                                contentDescription = strings.dictionaryA11ySearchDetail
                            },
                    )
                }
            }
        }
    }
}

/**
 * Both variants call the same onToggle, so the caller decides what adding or editing actually
 * does. Only the look and the label follow isInVocabulary.
 */
@Composable
private fun VocabularyButton(
    isInVocabulary: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val strings = LocalStringResources.current
    val themeColors = LocalKwysvaColors.current

    // An entry already in the vocabulary gets the quieter outlined style with the edit label.
    // Otherwise a filled accent button invites adding it.
    if (isInVocabulary) {
        OutlinedButton(
            onClick = onToggle,
            modifier = modifier,
            shape = KwysvaShapes.md,
        ) {
            Text(
                text = strings.detailEditVocab,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
            )
        }
    } else {
        // Only this filled variant overrides its container colour with the theme accent. The
        // outlined one keeps the Material defaults.
        Button(
            onClick = onToggle,
            modifier = modifier,
            shape = KwysvaShapes.md,
            colors = ButtonDefaults.buttonColors(
                containerColor = themeColors.accent,
            ),
        ) {
            Text(
                text = strings.detailAddToVocab,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
            )
        }
    }
}
