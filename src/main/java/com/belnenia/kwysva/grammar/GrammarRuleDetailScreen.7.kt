/*
 * Holds the cards that show a rule's explanation and its examples. Body and ExampleRow wrap them,
 * so callers pass only the data. ExplanationSection stacks the English description and, when there
 * is one, the Cornish description under a divider. ExampleCard pairs an example's Cornish sentence
 * with its English translation. Both cards read the theme colours and use M padding; they differ
 * in the spacing between their lines.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.belnenia.kwysva.model.GrammarExampleData
import com.belnenia.kwysva.model.GrammarRuleData
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.LocalKwysvaColors as LocalThemeColors

/**
 * The English explanation is always shown. A null or blank explanationKw leaves the card with that
 * text alone.
 */
@Composable
private fun ExplanationSection(
    rule: GrammarRuleData,
) {
    // The colours are read once and used for the text, the divider and the accent below.
    val themeColors: KwysvaColorScheme = LocalThemeColors.current

    // This card always takes the full width, whereas ExampleCard leaves its size to the caller's
    // modifier.
    Card(
        modifier = Modifier.fillMaxWidth(),
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.M),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.M)
        ) {

            // The English description is set in bodyLarge, the same style as the Cornish line. The
            // two are told apart only by colour and italics.
            Text(
                text = rule.description,
                style = MaterialTheme.typography.bodyLarge,
                color = themeColors.primaryText
            )

            // The Cornish explanation is optional and only shown when it has text
            rule.descriptionKw
                ?.takeIf { it.isNotBlank() }
                ?.let { explanationKw ->
                    HorizontalDivider(color = themeColors.progressTrack)
                    // The divider sits inside the same let as the text, so it never appears
                    // without the Cornish text beneath it.
                    Text(
                        text = explanationKw,
                        style = MaterialTheme.typography.bodyLarge,
                        color = themeColors.accent,
                        fontStyle = FontStyle.Italic
                    )
                }
        }
    }
}

/**
 * The caller's modifier goes only on the Card, so the caller controls the card's size and
 * placement. The inner column always fills the card's width.
 */
@Composable
private fun ExampleCard(
    example: GrammarExampleData,
    modifier: Modifier = Modifier,
) {
    val themeColors: KwysvaColorScheme = LocalThemeColors.current

    Card(
        modifier = modifier,
    ) {
        // Xs spacing keeps each Cornish line close to its English translation.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.M),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.Xs)
        ) {
            // The Cornish sentence is semibold and in a larger style than its translation, so it
            // reads as the main line.
            Text(
                text = example.kernewek,
                style = MaterialTheme.typography.bodyLarge,
                color = themeColors.primaryText,
                fontWeight = FontWeight.SemiBold
            )
            // The translation uses the secondary colour and the smaller bodyMedium style, so it
            // sits beneath the sentence as a gloss.
            Text(
                text = example.english,
                style = MaterialTheme.typography.bodyMedium,
                color = themeColors.secondaryText
            )
        }
    }
}

// The rule's body and its example rows, under the names GrammarRuleDetailScreenKt.kt's
// RuleDetailContent calls them by.
@Composable
internal fun Body(rule: GrammarRuleData) = ExplanationSection(rule)

/**
 * ExampleRow passes no modifier, so the card gets the default Modifier and no size or placement
 * from the caller.
 */
@Composable
internal fun ExampleRow(example: GrammarExampleData) = ExampleCard(example)
