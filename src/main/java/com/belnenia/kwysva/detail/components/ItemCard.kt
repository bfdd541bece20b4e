/*
 * Draws one lesson item as a clickable card: bold Cornish text above the English text, with a
 * mastered label at the end of the row when the item is mastered. The whole card is the click
 * target. The caller's modifier is applied first, and fillMaxWidth is added to it.
 */
package com.belnenia.kwysva.detail.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.belnenia.kwysva.model.ItemProgressData
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** An item of a lesson as a card: Cornish and English text, marked once mastered. */
@Composable
fun ItemCard(
    item: ItemProgressData,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Passing onClick to the Card makes the whole surface clickable, so a tap anywhere on it calls
    // onClick.
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.m),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all the width the label does not use, so the label
            // stays at the row's end and long text wraps instead of pushing it out.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = item.cornish,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = colors.primaryText,
                )
                Text(text = item.english, style = MaterialTheme.typography.bodyMedium, color = colors.secondaryText)
            }
            // A non-mastered item shows no label, and the text column then takes the full row
            // width.
            if (item.mastered) {
                Text(
                    text = strings.vocabFilterMastered,
                    style = MaterialTheme.typography.labelMedium,
                    color = colors.success,
                )
            }
        }
    }
}
