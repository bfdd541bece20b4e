/*
 * Renders the top card of a dictionary entry: the headword with an optional part-of-speech badge,
 * the meanings as tappable words, and an italic gender line. The meanings are passed in separately
 * and wrapped into a copy of the entry before they reach TranslationsBlock, which reports taps to
 * onMeaningClick. Gender is shown only for parts of speech outside NON_GENDERED_POS, and common
 * abbreviations are turned into localised labels.
 */
package com.belnenia.kwysva.dictionary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.belnenia.kwysva.model.DictionarySearchResult
import com.belnenia.kwysva.ui.components.PosBadge
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStrings

/** Parts of speech for which the gender line is hidden. */
private val NON_GENDERED_POS = setOf(
  "adj", "adjective",
  "adv", "adverb",
  "intj", "interjection",
  "prep", "preposition",
  "pron", "pronoun",
  "conj", "conjunction",
  "particle"
)

    /**
     * From entry the card reads only term, pos and gender; the meanings it shows come solely from
     * the meanings parameter.
     */
    @Composable
    internal fun DictionaryHeroCard(
        entry: DictionarySearchResult,
        meanings: List<String>,
        onMeaningClick: (String) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        val themeColors = LocalKwysvaColors.current
        val strings = LocalStrings.current
        // The container colour is appSurface from the app's colour scheme, not the Material card
        // default.
        Card(
            modifier = modifier,
            colors = CardDefaults.cardColors(containerColor = themeColors.appSurface),
        ) {
            // L padding frames all three sections. A section adds its own spacer only when it
            // renders, so missing sections leave no gaps.
            Column(Modifier.padding(KwysvaSpacing.L)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.S),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weight 1 makes the term fill the remaining row width, keeping the badge at
                    // the trailing edge.
                    Text(
                        entry.term,
                        style = MaterialTheme.typography.headlineMedium.copy(
                            fontWeight = FontWeight.Bold
                        ),
                        color = themeColors.primaryText,
                        modifier = Modifier.weight(1f),
                    )
                    // A blank or whitespace-only part of speech shows no badge.
                    if (entry.pos.isNotBlank()) PosBadge(entry.pos)
                }

                // Translations block, fed with the meanings shown on this card.
                if (meanings.isNotEmpty()) {
                    // The spacer sits inside the check, so an empty meanings list leaves no gap
                    // under the header.
                    Spacer(Modifier.height(KwysvaSpacing.S))
                    // The block gets a copy of the entry whose meanings are this card's list, not
                    // the entry's own meanings.
                    TranslationsBlock(
                        entry = entry.copy(translations = meanings),
                        onTranslationClick = onMeaningClick,
                    )
                }

                // Grammatical gender, hidden for parts of speech listed in NON_GENDERED_POS
                // regardless of whatever the gender field happens to contain.
                val posIsNonGendered = entry.pos.lowercase().trim() in NON_GENDERED_POS
                // Gender is dropped when the part of speech is non-gendered. The part of speech is
                // trimmed and lowercased first, so " Adj" also matches. The gender itself is only
                // lowercased, so unrecognised values are shown as stored.
                val gender = entry.gender?.takeIf { !posIsNonGendered }
                // Worked cases: for pos "noun" and gender "Masc", lowercase gives "masc" and the
                // masculine label shows. For gender "n" no branch matches, so "n" shows unchanged.
                // For pos "Adjective", gender is already null here even if the field holds "f".
                if (gender != null) {
                    // Normalise common abbreviations to readable labels.
                    val genderLabel = when (gender.lowercase()) {
                        "m", "masc", "masculine" -> strings.dictionaryDetailGenderMasculine
                        "f", "fem", "feminine" -> strings.dictionaryDetailGenderFeminine
                        "m/f", "mf" -> strings.dictionaryDetailGenderMasculineFeminine
                        else -> gender
                    }
                    // The spacer appears only when a gender line follows.
                    Spacer(Modifier.height(KwysvaSpacing.Xs))
                    // Smaller italic text in the secondary colour sets the gender apart from the
                    // headword and the meanings above it.
                    Text(
                        genderLabel,
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontStyle = FontStyle.Italic
                        ),
                        color = themeColors.secondaryText,
                    )
                }
            }
        }
    }
