/*
 * Draws one tappable card for a synset search result, built from a SynsetSummary and the theme
 * colours and strings taken from composition locals. The top line joins the lead member with its
 * synonym members and shows how many members remain. A part-of-speech badge sits beside that line,
 * and the English gloss goes below it. Up to four relation counts follow, each labelled through
 * relationCountLabel.
 */
package com.belnenia.kwysva.thesaurus.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.thesaurus.model.SynsetSummary
import com.belnenia.kwysva.ui.components.PosBadge
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

private const val MAX_TEASERS_IN_CARD = 4

@Composable
fun SynsetResultCard(
    synset: SynsetSummary,
    onCardClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    val stringsProvider = LocalStringResources.current

    // Falls back to a dash when the synset has no members to lead with
    val headword = synset.topMembers.firstOrNull()?.cornishText ?: "\u2014"
    // Only members after the first whose role is exactly "synonym" are kept, in order, so
    // topMembers [a, b synonym, c antonym, d synonym] gives a · b · d.
    val synonyms = synset.topMembers.drop(1).filter { it.role == "synonym" }.map { it.cornishText }
    val clusterMembers = listOf(headword) + synonyms
    val clusterLine = clusterMembers.joinToString(" · ")
    // For example, memberCount 7 with a three-member cluster shows +3. The clamp matters when
    // topMembers is empty: the dash still counts as one member, so a memberCount of 0 would
    // otherwise give -1.
    val moreCount = (synset.memberCount - clusterMembers.size).coerceAtLeast(0)
    Card(
        onClick = onCardClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = KwysvaSpacing.M, vertical = KwysvaSpacing.S),
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(
            modifier = Modifier
                .padding(KwysvaSpacing.L),
        ) {
            // Row 1: Cluster line + POS badge
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The +N suffix is only added when some members are hidden, and two spaces set it
                // apart from the last dot-separated name.
                val clusterDisplay = if (moreCount > 0) {
                    "$clusterLine  +$moreCount"
                } else {
                    clusterLine
                }
                // The weight lets the text take the remaining row width so the badge keeps its
                // natural size, and long clusters are cut with an ellipsis after two lines.
                Text(
                    text = clusterDisplay,
                    style = MaterialTheme.typography.titleMedium,
                    color = colors.primaryText,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                PosBadge(synset.pos)
            }

            Spacer(Modifier.height(KwysvaSpacing.Xs))

            // Row 2: English gloss, secondary color, 1-2 lines
            Text(
                text = synset.englishGloss,
                style = MaterialTheme.typography.bodyMedium,
                color = colors.secondaryText,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )

            // Row 3: Relation count indicators (compact chips row)
            if (synset.relationCounts.isNotEmpty()) {
                // The spacer sits inside the check, so a card with no relations has no extra gap
                // under the gloss.
                Spacer(Modifier.height(KwysvaSpacing.S))
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.Xs),
                ) {
                    // Only the first four counters, in list order, are shown, and any later ones
                    // are dropped silently.
                    synset.relationCounts.take(4).forEach { counter ->
                        val label = relationCountLabel(counter.relationType, stringsProvider)
                        Text(
                            text = "$label ${counter.count}",
                            style = MaterialTheme.typography.labelSmall,
                            color = colors.secondaryText,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Maps a relation type to its localised section label by exact, case-sensitive match, and any
 * unknown type falls back to the generic related label.
 */
private fun relationCountLabel(relationType: String, strings: StringResources): String {
    return when (relationType) {
        "hypernym" -> strings.thesaurusSectionBroader
        "hyponym" -> strings.thesaurusSectionNarrower
        "antonym" -> strings.thesaurusSectionAntonyms
        "mero_part" -> strings.thesaurusSectionParts
        "holo_part" -> strings.thesaurusSectionPartOf
        "similar" -> strings.thesaurusSectionSimilar
        "also" -> strings.thesaurusSectionSeeAlso
        else -> strings.thesaurusSectionRelated
    }
}
