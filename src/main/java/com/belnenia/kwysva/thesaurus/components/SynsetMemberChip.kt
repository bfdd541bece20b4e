/*
 * Renders one synset member as a clickable outlined suggestion chip, styled by
 * SynsetMemberChipVariant. Two exhaustive when expressions map the variant to an outline colour
 * and a label font style. A new variant therefore has to be handled in both before the code
 * compiles. The click handler is passed straight through to the chip.
 */
package com.belnenia.kwysva.thesaurus.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import resources.KwysvaSpacing

@Composable
fun SynsetMemberChip(
    cornishText: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    variant: SynsetMemberChipVariant = SynsetMemberChipVariant.SYNONYM,
) {
    val borderColor = when (variant) {
        SynsetMemberChipVariant.SYNONYM -> MaterialTheme.colorScheme.primary
        SynsetMemberChipVariant.DIALECT_VARIANT -> MaterialTheme.colorScheme.tertiary
    }
    val fontStyle = when (variant) {
        SynsetMemberChipVariant.SYNONYM -> FontStyle.Normal
        SynsetMemberChipVariant.DIALECT_VARIANT -> FontStyle.Italic
    }

    SuggestionChip(
        onClick = onClick,
        label = {
            Text(
                text = cornishText,
                style = MaterialTheme.typography.bodyMedium.copy(fontStyle = fontStyle),
            )
        },
        modifier = modifier.padding(end = KwysvaSpacing.S),
        border = SuggestionChipDefaults.suggestionChipBorder(
            enabled = true,
            borderColor = borderColor,
            borderWidth = 1.dp,
        ),
    )
}
