/*
 * Two stateless Compose list rows for a thesaurus, each a full-width Row with themed padding and
 * colors read from LocalKwysvaColors. BilingualThesaurusRow shows a bold cornish term with an
 * optional english gloss, and is tappable with a trailing caret only when onClick is given.
 * EnglishOnlyThesaurusRow shows an italic gloss with an optional count and is always tappable. In
 * both, the middle slot (secondary text or a Spacer) takes weight 1f, which pushes the caret to
 * the right edge.
 */
package com.belnenia.kwysva.thesaurus.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.CaretRight

import resources.KwysvaSpacing
import resources.LocalKwysvaColors

@Composable
fun BilingualThesaurusRow(
    cornish: String,
    english: String?,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier
) {
    val colors = LocalKwysvaColors.current
    // Click handling and its ripple are added only when a handler exists, while fillMaxWidth is
    // applied in both branches so the row's width is the same either way.
    val clickableModifier = if (onClick != null) {
        modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
    } else {
        modifier.fillMaxWidth()
    }
    // Padding comes after clickable in the chain, so the padded area is part of the tap target.
    Row(
        modifier = clickableModifier
            .padding(horizontal = KwysvaSpacing.M, vertical = KwysvaSpacing.S),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = cornish,
            style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
            color = colors.primaryText,
        )
        // Null, empty and whitespace-only glosses all take the Spacer branch; for example, english
        // = " " shows no separator. Weighted children are measured after the others, so the gloss
        // gets only the width that the term and caret leave and ellipsizes within it.
        if (!english.isNullOrBlank()) {
            Text(
                text = " · $english",
                style = MaterialTheme.typography.bodyMedium,
                color = colors.secondaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .weight(1f, fill = true)
                    .padding(start = 2.dp),
            )
        } else {
            Spacer(Modifier.weight(1f))
        }
        // This shares the onClick check with the clickable modifier, so the caret appears exactly
        // when the row responds to taps.
        if (onClick != null) {
            Icon(
                imageVector = PhosphorIcons.Regular.CaretRight,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = colors.secondaryText,
            )
        }
    }
}

@Composable
fun EnglishOnlyThesaurusRow(
    gloss: String,
    countLabel: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = LocalKwysvaColors.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = KwysvaSpacing.M, vertical = KwysvaSpacing.S),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This text has no weight, so it is measured before the count and can take most of the
        // width.
        Text(
            text = gloss,
            style = MaterialTheme.typography.bodyLarge.copy(fontStyle = FontStyle.Italic),
            color = colors.secondaryText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Unlike the bilingual row, only null is checked, so an empty countLabel still renders " ·
        // ".
        if (countLabel != null) {
            Text(
                text = " · $countLabel",
                style = MaterialTheme.typography.bodyMedium,
                color = colors.accent,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .weight(1f, fill = true)
                    .padding(start = 2.dp),
            )
        } else {
            Spacer(Modifier.weight(1f))
        }
        // onClick is required here, so the caret is always shown.
        Icon(
            imageVector = PhosphorIcons.Regular.CaretRight,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = colors.secondaryText,
        )
    }
}
