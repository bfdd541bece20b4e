/*
 * Draws the inside of an assignment card as a ColumnScope extension, so it can only be called
 * where a ColumnScope receiver is in scope, such as a card's content lambda. It reads no
 * composition locals: the theme colors and strings arrive as arguments. Whether the assignment is
 * overdue is decided by the caller, since nothing here looks at a due date. Every part is tinted
 * from cardContentColor at full, 0.7 or 0.15 alpha, except an overdue label, so changing that one
 * color recolors the whole card.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.CaretRight
import com.adamglin.phosphoricons.regular.ClipboardText
import com.belnenia.kwysva.model.AssignmentSummaryData
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources

// Body of an assignment card: a row with a clipboard badge, the title,
// the item count and a due or overdue label, and a chevron at the end.
@Composable
private fun ColumnScope.assignmentCardContent(
    themeColors: KwysvaColorScheme,
    strings: StringResources,
    assignment: AssignmentSummaryData,
    isOverdue: Boolean
) {
    // The row pads by KwysvaSpacing.l on every side and puts a KwysvaSpacing.m gap between each of
    // its three children, so there are two gaps. The title column therefore gets the full width
    // minus 2·l for padding, 40dp for the badge, 20dp for the chevron and 2·m for the gaps.
    // Centering vertically keeps the badge and chevron level with the middle of the text column,
    // whether the title takes one line or two.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.l),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)
    ) {
        // Assignment icon
        Box(
            modifier =
                Modifier
                    .size(40.dp)
                    .background(
                        themeColors.cardContentColor.copy(alpha = 0.15f),
                        CircleShape
                    ),
            contentAlignment = Alignment.Center
        ) {
            // A null description keeps the badge out of accessibility output; the title beside it
            // already names the assignment.
            Icon(
                imageVector = PhosphorIcons.Regular.ClipboardText,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = themeColors.cardContentColor
            )
        }

        // weight(1f) gives this column only the width left after the 40dp badge, the 20dp chevron
        // and the spacing, so a long title wraps or ellipsizes instead of pushing the chevron out
        // of the row.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            // Two lines with an ellipsis cap the card's height however long the title is.
            Text(
                text = assignment.title,
                style = MaterialTheme.typography.titleMedium,
                color = themeColors.cardContentColor,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )

            // Small gap so the title and the meta row don't touch.
            Spacer(modifier = Modifier.height(KwysvaSpacing.xs))

            // Overdue is marked by both a different label and the error color; otherwise the
            // status shares the muted 0.7 alpha of the item count.
            Row(
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Item count
                Text(
                    text = formatString(
                        strings.classDetailAssignmentItemCount,
                        *arrayOf(assignment.itemCount)
                    ),
                    style = MaterialTheme.typography.bodySmall,
                    color = themeColors.cardContentColor.copy(alpha = 0.7f)
                )

                // Due date status
                Text(
                    text = if (isOverdue) strings.classDetailOverdue else strings.classDetailDue,
                    style = MaterialTheme.typography.labelSmall,
                    color = if (isOverdue) themeColors.error else themeColors.cardContentColor.copy(alpha = 0.7f),
                    fontWeight = FontWeight.Medium
                )
            }
        }

        // This chevron carries the card's only content description, so screen readers announce the
        // view action here rather than on the badge.
        Icon(
            imageVector = PhosphorIcons.Regular.CaretRight,
            contentDescription = strings.classDetailViewAssignment,
            modifier = Modifier.size(20.dp),
            tint = themeColors.cardContentColor.copy(alpha = 0.7f)
        )
    }
}
