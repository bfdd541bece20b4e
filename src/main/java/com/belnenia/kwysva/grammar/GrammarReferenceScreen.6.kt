/*
 * Draws the inside of a rule card as a padded column: the bold title, an optional italic Kw title,
 * a two-line explanation, then a row of badges. The function is an extension on ColumnScope, so it
 * can only be called inside column content, which is how the card calls it. The category and
 * difficulty text go through categoryDisplayName and difficultyLabel, so the badge wording follows
 * the strings passed in. The example count uses formatString with a singular or a plural template.
 * Text that runs too long is cut with an ellipsis after a fixed number of lines, which keeps every
 * card's height bounded.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.GrammarRuleData
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.StringResources

// Content of a grammar rule card: titles, explanation, category, difficulty and example count.
@Composable
internal fun ColumnScope.GrammarRuleCardContent(rule: GrammarRuleData,
    themeColors: KwysvaColorScheme, strings: StringResources) {
    // The spacedBy gap is placed only between rows that are actually drawn, so a skipped Kw title
    // or example count leaves no doubled gap.
    Column(modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.m),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
        // Title
        Text(
            text = rule.title,
            style = MaterialTheme.typography.titleMedium,
            color = themeColors.primaryText,
            fontWeight = FontWeight.Bold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )

        // Kw title (if available)
        rule.titleKw?.let { kwTitle ->
            if (kwTitle.isNotBlank()) {
                // A null and a blank Kw title are treated alike: neither adds a line, so the card
                // has no empty italic row.
                Text(
                    text = kwTitle,
                    style = MaterialTheme.typography.bodyMedium,
                    color = themeColors.accent,
                    fontStyle = FontStyle.Italic,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        // Explanation
        Text(
            text = rule.description,
            style = MaterialTheme.typography.bodyMedium,
            color = themeColors.secondaryText,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )

        // Footer: category badge, difficulty and example count
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)
        ) {
            // Category badge
            Box(
                modifier = Modifier
                    .background(
                        color = themeColors.accent.copy(alpha = 0.12f),
                        shape = KwysvaShapes.sm
                    )
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            ) {
                // The badge shows the name resolved through the current strings, not the raw
                // category value.
                Text(
                    text = categoryDisplayName(rule.category, strings),
                    style = MaterialTheme.typography.labelSmall,
                    color = themeColors.accent,
                    fontWeight = FontWeight.Medium
                )
            }

            // Difficulty
            Box(
                modifier = Modifier
                    .background(
                        color = themeColors.secondaryBackground,
                        shape = KwysvaShapes.sm
                    )
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            ) {
                // The difficulty level is also shown as a label from the current strings, not as
                // the stored value.
                Text(
                    text = difficultyLabel(rule.difficultyLevel, strings),
                    style = MaterialTheme.typography.labelSmall,
                    color = themeColors.secondaryText,
                    fontWeight = FontWeight.Medium
                )
            }

            // Example count
            if (rule.examples.isNotEmpty()) {
                // The example count only shows when there are examples, so zero never reaches this
                // choice. Exactly one example uses the singular string; 2 or more use the plural,
                // so 3 examples give the plural text filled with 3.
                val exampleText = if (rule.examples.size == 1)
                    // With one example this gives the singular template filled with 1. The plural
                    // template below receives the same size argument; for example, 4 examples fill
                    // it with 4.
                    formatString(strings.grammarRefExampleCount, rule.examples.size.toInt())
                else
                    formatString(strings.grammarRefExamplesCount, rule.examples.size.toInt())

                // The count is plain tertiary text with no background, so it reads as secondary to
                // the two badges.
                Text(
                    text = exampleText,
                    style = MaterialTheme.typography.labelSmall,
                    color = themeColors.tertiaryText
                )
            }
        }
    }
}
