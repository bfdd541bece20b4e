/*
 * Draws the header at the top of a rule's detail. It shows the main title, then an optional italic
 * second title, then a row with a tinted category tag and a neutral difficulty tag. Every element
 * takes its colours and strings from the theme values read once at the start. The category label
 * comes from categoryDisplayName, and the difficulty goes through a localized template.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.GrammarRuleData
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

// Header of a rule: its titles, its category and its difficulty level, laid out
// in a column with a row of tags below the titles.
@Composable
internal fun RuleHeaderSection(rule: GrammarRuleData) {
    // The colours and strings are read once and shared by every text and tag below.
    val c = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    Column(
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
        horizontalAlignment = Alignment.Start,
    ) {
        // The main title is always shown, bold and in the headline style. It is the only line of
        // the header that is never skipped.
        Text(
            text = rule.title,
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            color = c.primaryText,
        )
        // The second title is shown only when it is non-null and not blank, so a blank value adds
        // no empty italic line and no extra gap from the column spacing.
        rule.titleKw?.takeIf { it.isNotBlank() }?.let {
            // The accent colour links this line to the category tag, which uses the same colour.
            Text(
                text = it,
                style = MaterialTheme.typography.titleLarge,
                fontStyle = FontStyle.Italic,
                color = c.accent,
            )
        }
        // This spacedBy sets the gap between the two tags. The column's own spacedBy sets the gap
        // above the row.
        Row(
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The category tag's background is the accent colour at 12% opacity, a light tint of
            // the same colour as its label.
            Box(
                modifier = Modifier
                    .background(c.accent.copy(alpha = 0.12f), KwysvaShapes.sm)
                    .padding(horizontal = 10.dp, vertical = 5.dp),
            ) {
                Text(
                    text = categoryDisplayName(rule.category),
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Medium,
                    color = c.accent,
                )
            }
            // Same shape and padding as the category tag, so the two tags line up at the same
            // height in the row.
            Box(
                modifier = Modifier
                    .background(c.secondaryBackground, KwysvaShapes.sm)
                    .padding(horizontal = 10.dp, vertical = 5.dp),
            ) {
                // The difficulty level is inserted into a localized template rather than shown as
                // a bare number.
                Text(
                    text = formatString(strings.grammarDifficultyLevel, rule.difficultyLevel),
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Medium,
                    color = c.secondaryText,
                )
            }
        }
    }
}
