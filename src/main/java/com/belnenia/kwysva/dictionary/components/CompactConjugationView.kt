/*
 * Renders a verb's conjugation table as stacked blocks, one for each mood-and-tense pair. Each
 * block has a bold header, a column-heading row when negatives exist, and one row per person.
 * Entries are grouped by mood and tense, then by person, and persons appear in a fixed order.
 * conjugationPersonWidth sets one label width per block so that form cells and note indents line
 * up. Each form cell passes matchedContext together with its own mood, tense, person and polarity
 * to matchedCellModifier.
 */
package com.belnenia.kwysva.dictionary.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import com.belnenia.kwysva.model.ConjugationContext
import com.belnenia.kwysva.model.VerbConjugationTable
import resources.KwysvaSpacing
import resources.localKwysvaColors
import resources.localStringResources

@Composable
internal fun CompactConjugationView(
    table: VerbConjugationTable,
    matchedContext: ConjugationContext? = null,
    modifier: Modifier = Modifier,
) {
    val strings = localStringResources.current
    val colors = localKwysvaColors.current
    // The header uses secondaryText on dark themes and accent otherwise.
    val headerColor = if (colors.isDark) colors.secondaryText else colors.accent

    // A null tense becomes "", so a mood's tenseless entries share the key (mood, ""). groupBy
    // keeps first-appearance order, so blocks follow the order of table.conjugations. For example,
    // entries (indicative, present) and (indicative, null) make two blocks.
    val byMoodTense = table.conjugations.groupBy { it.mood to (it.tense ?: "") }

    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = KwysvaSpacing.s),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        horizontalAlignment = Alignment.Start,
    ) {
        byMoodTense.forEach { (moodTense, entries) ->
            val (mood, tense) = moodTense
            // Polarity is decided per block: a block with no negative entry gets a single form
            // column and no column-heading row.
            val hasNegatives = entries.any { it.negative }
            // Person keys outside the fixed list below are grouped here but never rendered.
            val byPerson = entries.groupBy { it.person }
            // Fixed display order; persons without forms are skipped
            val orderedPersons = listOf("1sg", "2sg", "3sg", "1pl", "2pl", "3pl", "impersonal")
                .filter { it in byPerson.keys }

            // The width is measured from this block's shown person labels only, so it can differ
            // between blocks.
            val personColumnWidth = conjugationPersonWidth(
                persons = orderedPersons,
                style = MaterialTheme.typography.bodySmall,
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = formatMoodTense(mood, tense),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontWeight = FontWeight.Bold,
                    ),
                    color = headerColor,
                )
                // Shown only for blocks with negatives, matching the second form cell added in
                // each person row.
                if (hasNegatives) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(start = KwysvaSpacing.l),
                        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The spacer takes the person label's width, and the row uses the same
                        // start padding and spacing as the person rows. This places the two
                        // headings over the two weighted form columns.
                        Spacer(modifier = Modifier.width(personColumnWidth))
                        Text(
                            text = strings.conjugationAffirmative,
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.bodySmall,
                            color = colors.secondaryText,
                        )
                        Text(
                            text = strings.conjugationNegative,
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.bodySmall,
                            color = colors.secondaryText,
                        )
                    }
                }
                // Every person here passed the filter against byPerson, so orEmpty only guards the
                // lookup's nullable type.
                orderedPersons.forEach { person ->
                    val personEntries = byPerson[person].orEmpty()
                    // Only the first affirmative and first negative entry per person are shown,
                    // and later duplicates are ignored.
                    val affirmative = personEntries.firstOrNull { !it.negative }
                    val negative = personEntries.firstOrNull { it.negative }
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(start = KwysvaSpacing.l),
                        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = person,
                            modifier = Modifier.width(personColumnWidth),
                            style = MaterialTheme.typography.bodySmall,
                            color = colors.secondaryText,
                            softWrap = false,
                        )
                        // A person with no affirmative form shows an em dash, which keeps the
                        // row's columns aligned.
                        Text(
                            text = affirmative?.form ?: "—",
                            modifier = Modifier.weight(1f).matchedCellModifier(
                                matchedContext = matchedContext,
                                mood = mood,
                                tense = tense,
                                person = person,
                                isNegative = false,
                            ),
                            style = MaterialTheme.typography.bodyMedium,
                            color = colors.primaryText,
                        )
                        // When hasNegatives is true, a person lacking a negative form still gets a
                        // dash cell.
                        if (hasNegatives) {
                            Text(
                                text = negative?.form ?: "—",
                                modifier = Modifier.weight(1f).matchedCellModifier(
                                    matchedContext = matchedContext,
                                    mood = mood,
                                    tense = tense,
                                    person = person,
                                    isNegative = true,
                                ),
                                style = MaterialTheme.typography.bodyMedium,
                                color = colors.primaryText,
                            )
                        }
                    }
                    // Only the affirmative entry's notes are shown. The indent l + label width + m
                    // starts the note at the first form column.
                    affirmative?.notes?.let { notes ->
                        Text(
                            text = notes,
                            modifier = Modifier.padding(
                                start = KwysvaSpacing.l + personColumnWidth + KwysvaSpacing.m,
                            ),
                            style = MaterialTheme.typography.bodySmall,
                            color = colors.tertiaryText,
                        )
                    }
                }
            }
            // A divider follows every block, including the last.
            HorizontalDivider(color = colors.progressTrack.copy(alpha = 0.4f))
        }
    }
}

/**
 * Builds the header from mood and tense, replacing underscores in the tense with spaces. trim
 * drops the trailing space left by an empty tense. For example, ("indicative", "past_perfect")
 * gives "Indicative past perfect", and ("imperative", "") gives "Imperative".
 */
private fun formatMoodTense(mood: String, tense: String): String {
    val combined = "${mood} ${tense.replace("_", " ")}".trim()
    // Only the first character changes. It is title-cased when lowercase and otherwise kept, so
    // the rest of the text keeps its case.
    return combined.replaceFirstChar { c -> if (c.isLowerCase()) c.titlecase() else c.toString() }
}
