/*
 * Renders one recommendation as a clickable card: a leading icon chosen by the item's type, its
 * title, and a trailing caret. Colours come from the theme's composition local and the spoken
 * label from the string local. The caller's click handler is wired both into the Card and into a
 * semantics onClick action, so assistive services get a labelled action that does the same thing
 * as a tap.
 */
package com.belnenia.kwysva.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Book
import com.adamglin.phosphoricons.regular.CaretRight
import com.adamglin.phosphoricons.regular.PuzzlePiece
import com.adamglin.phosphoricons.regular.TrendUp
import model.RecommendationItem
import model.RecommendationType
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Full-width row card for one recommendation: an icon for its type, its title and a chevron.
 * What a click does is up to the caller.
 */
@Composable
fun RecommendationCard(
    item: RecommendationItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // The when covers every RecommendationType with no else branch, so adding a type makes this
    // fail to compile until the new type is given an icon.
    val icon = when (item.type) {
        RecommendationType.COURSE -> PhosphorIcons.Regular.Book
        RecommendationType.MINI_GAME -> PhosphorIcons.Regular.PuzzlePiece
        RecommendationType.DIFFICULTY_SUGGESTION -> PhosphorIcons.Regular.TrendUp
    }
    // The semantics action runs the same onClick and returns true to report the action as handled.
    // Its label gives screen readers a spoken name for the click.
    Card(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .semantics { onClick(label = strings.recommendationCardViewDescription) { onClick(); true } },
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(
            containerColor = colors.cardBackground,
            contentColor = colors.cardContentColor,
        ),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.m),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both icons have null descriptions because they are decorative; the title and the
            // click label carry the meaning.
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = colors.accent,
                modifier = Modifier.size(28.dp),
            )
            // weight(1f) gives the title all the space left between the two fixed-size icons, so
            // the caret stays at the right edge. Long titles wrap to two lines, then end in an
            // ellipsis.
            Text(
                text = item.title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                color = colors.primaryText,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            Icon(
                imageVector = PhosphorIcons.Regular.CaretRight,
                contentDescription = null,
                tint = colors.secondaryText,
                modifier = Modifier.size(20.dp),
            )
        }
    }
}
