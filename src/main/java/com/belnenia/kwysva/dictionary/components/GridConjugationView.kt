/*
 * Draws a verb's conjugation table as a grid. When there is more than one distinct mood, a tab row
 * switches between them. Below it, a header row lists the selected mood's tenses, followed by one
 * row per person that occurs in that mood. Each cell shows the affirmative form for that tense and
 * person. The selected tab is remembered per lemmaId and starts on the mood of matchedContext, and
 * each cell passes its mood, tense and person to matchedCellModifier.
 */
package com.belnenia.kwysva.dictionary.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import com.belnenia.kwysva.model.ConjugationContext
import com.belnenia.kwysva.model.VerbConjugationTable
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

@Composable
fun GridConjugationView(
    table: VerbConjugationTable,
    matchedContext: ConjugationContext? = null,
    modifier: Modifier = Modifier
) {
    val colors = LocalKwysvaColors.current
    // Moods keep the order in which they first appear in conjugations, and a position in this list
    // is also the tab index.
    val moods: List<String> = table.conjugations.map { it.mood }.distinct()
    // An empty table draws nothing, which also keeps the moods[selectedMoodIndex] lookup below
    // from running on an empty list.
    if (moods.isEmpty()) return

    // Start on the tab of the matched mood, falling back to the first one
    val initialMood = matchedContext?.mood?.let { matchedMood ->
        moods.indexOfFirst { it.equals(matchedMood, ignoreCase = true) }
            .takeIf { it >= 0 }
    } ?: 0
    // Keyed on lemmaId, so switching to another lemma resets the tab to initialMood. A new
    // matchedContext on the same lemma keeps whatever tab the user picked.
    var selectedMoodIndex by remember(table.lemmaId) { mutableStateOf(initialMood) }
    val selectedMood: String = moods[selectedMoodIndex]

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = KwysvaSpacing.s),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)
    ) {
        // With a single mood no tab row is shown, and the grid shows that mood directly.
        if (moods.size > 1) {
            PrimaryTabRow(selectedTabIndex = selectedMoodIndex) {
                moods.forEachIndexed { index, mood ->
                    Tab(
                        selected = index == selectedMoodIndex,
                        onClick = { selectedMoodIndex = index },
                        text = {
                            Text(mood.replaceFirstChar { it.titlecase() })
                        }
                    )
                }
            }
        }

        // Unlike the case-insensitive match for the starting tab, this mood filter compares
        // strings exactly.
        val moodForms = table.conjugations.filter { it.mood == selectedMood }
        // Forms without a tense get no column, and the columns follow each tense's first
        // appearance.
        val tenses: List<String> = moodForms.mapNotNull { it.tense }.distinct()
        // Rows keep this fixed person order but include only persons used in the mood. For
        // example, a mood with only 2sg and 2pl forms gets exactly those two rows.
        val persons: List<String> = listOf(
            "1sg", "2sg", "3sg", "1pl", "2pl", "3pl", "impersonal"
        ).filter { person -> moodForms.any { it.person == person } }

        val personStyle = MaterialTheme.typography.bodyMedium.copy(
            fontWeight = FontWeight.Medium
        )
        // One width is shared by the header spacer and every person label, so the tense columns
        // line up across all rows.
        val personLabelWidth = conjugationPersonWidth(persons, personStyle)

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
            verticalAlignment = Alignment.Top
        ) {
            Spacer(Modifier.width(personLabelWidth))
            // Every header cell has weight 1f like the form cells, so each header sits above its
            // column. For example, "past_perfect" is shown as "Past perfect".
            tenses.forEach { tense: String ->
                Text(
                    text = tense.replace("_", " ")
                        .replaceFirstChar { it.titlecase() },
                    modifier = Modifier.weight(1f),
                    color = colors.secondaryText,
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontWeight = FontWeight.SemiBold
                    )
                )
            }
        }

        persons.forEach { person: String ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = person,
                    modifier = Modifier.width(personLabelWidth),
                    color = colors.secondaryText,
                    softWrap = false,
                    style = personStyle
                )
                // Only affirmative forms fill cells, and when several match, the first one in the
                // list wins. A missing form shows an em dash.
                tenses.forEach { tense: String ->
                    val cellForm = moodForms.firstOrNull { form ->
                        form.tense == tense && form.person == person && !form.negative
                    }
                    // The clip is applied before matchedCellModifier, so anything that modifier
                    // draws is clipped to KwysvaShapes.sm.
                    val cellModifier = Modifier
                            .weight(1f)
                            .clip(KwysvaShapes.sm).matchedCellModifier(
                        matchedContext = matchedContext,
                        mood = selectedMood,
                        tense = tense,
                        person = person,
                        isNegative = false
                    )
                    Box(cellModifier, contentAlignment = Alignment.TopStart) {
                        Text(
                            text = cellForm?.form ?: "—",
                            modifier = Modifier.padding(KwysvaSpacing.xs),
                            color = colors.primaryText,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    }
}
