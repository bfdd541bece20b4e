/*
 * Renders the dismissible grammar reminder as a card lightly tinted with the info colour. The card
 * holds a badge, the tip text, one italic line per example, and a right-aligned button that calls
 * onDismiss. The card keeps no state of its own, so hiding it after dismissal is up to the caller.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.belnenia.kwysva.model.GrammarExampleData
import com.belnenia.kwysva.model.GrammarTipData
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * The grammar reminder shown in a lesson: the tip (its Cornish text when the app is in Cornish),
 * the rule's examples, and a button that dismisses it.
 */
@Composable
fun GrammarTipCard(
    grammarTip: GrammarTipData,
    grammarTipExamples: List<GrammarExampleData>,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    Card(
        modifier = modifier,
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = colors.info.copy(alpha = 0.08f)),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.m),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
        ) {
            Text(
                text = strings.grammarTipCardBadge,
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.SemiBold,
                color = colors.info,
            )
            // tipKw is used only when localeCode is "kw" and tipKw is non-null. For example,
            // locale "en" always shows tip, and locale "kw" with a null tipKw falls back to tip.
            Text(
                text = (if (strings.localeCode == "kw") grammarTip.tipKw else null) ?: grammarTip.tip,
                style = MaterialTheme.typography.bodyMedium,
                color = colors.primaryText,
            )
            // Each example becomes one italic line that joins its Cornish and English text with a
            // dash. An empty list adds no lines.
            grammarTipExamples.forEach { example ->
                Text(
                    text = "${example.kernewek} — ${example.english}",
                    style = MaterialTheme.typography.bodySmall.copy(fontStyle = FontStyle.Italic),
                    color = colors.secondaryText,
                )
            }
            // Alignment.End works here because the button is a direct child of the Column. It
            // places the button at the trailing edge, which is the right edge in left-to-right
            // layouts.
            TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) {
                Text(strings.grammarTipCardGotIt)
            }
        }
    }
}
