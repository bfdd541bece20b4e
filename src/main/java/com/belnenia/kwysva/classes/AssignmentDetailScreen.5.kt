/*
 * Draws the inside of an assignment item card from values the caller has already worked out:
 * status text and colour, label, type icon and launchability. One status colour tints three things
 * at different strengths: the circle behind the icon, the icon itself and the status chip. Accent
 * marks the score and the XP. Score and XP are read from the optional submission, and
 * xpTargetProgress, given the item and the submission, decides whether a target-progress label
 * replaces the plain earned-XP label. The content is a single full-width row added to the column
 * the card provides.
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
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.CaretRight
import com.adamglin.phosphoricons.regular.Check
import com.belnenia.kwysva.model.AssignmentItemData
import com.belnenia.kwysva.model.AssignmentSubmissionData
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.StringResources

// Status chip text shown inside the tinted surface of an assignment item card.
@Composable
private fun StatusLabel(statusLabel: String, statusColor: Color) {
    // The chip's Surface has no padding of its own, so this horizontal S and 2.dp vertical padding
    // set the chip's size around the text.
    Text(
        text = statusLabel,
        style = MaterialTheme.typography.labelSmall,
        color = statusColor,
        fontWeight = FontWeight.Medium,
        modifier = Modifier.padding(horizontal = KwysvaSpacing.S, vertical = 2.dp)
    )
}

// Card content of AssignmentItemCard: status icon, type label, status chip, score or XP and an open caret.
@Composable
internal fun ColumnScope.AssignmentItemCardContent(
    item: AssignmentItemData,
    status: String,
    submission: AssignmentSubmissionData?,
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    isLaunchable: Boolean,
    statusColor: Color,
    statusLabel: String,
    typeIcon: ImageVector,
    typeLabel: String
) {
    // L padding on every side frames the row inside the card, and M spacing separates the icon
    // circle, the text column and the caret.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(KwysvaSpacing.L),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.M)
    ) {
        // The status color at 15% alpha fills the circle behind the full-strength tinted icon.
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(statusColor.copy(alpha = 0.15f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // A status of "COMPLETED" in any letter case swaps the type icon for a check mark, and
            // every other status keeps the type icon. The icon is decorative, with no content
            // description; the text labels carry the meaning.
            Icon(
                imageVector = if (status.uppercase() == "COMPLETED")
                    PhosphorIcons.Regular.Check
                else
                    typeIcon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = statusColor
            )
        }

        // Weight 1f gives this column all the width the icon and caret leave over, which keeps the
        // caret pinned to the trailing edge.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The visible title is typeLabel; the item itself is used here only to work out XP
            // target progress.
            Text(
                text = typeLabel,
                style = MaterialTheme.typography.titleSmall,
                color = themeColors.primaryText,
                fontWeight = FontWeight.Bold
            )

            // A fixed 2.dp gap keeps the chip row close under the title.
            Spacer(modifier = Modifier.height(2.dp))

            // The score and XP texts are emitted only when present, so an absent text leaves no
            // extra spacedBy gap in this row.
            Row(
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.S),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The chip uses the status color at 10% alpha, lighter than the 15% behind the
                // icon.
                Surface(
                    shape = KwysvaShapes.Sm,
                    color = statusColor.copy(alpha = 0.1f)
                ) {
                    // The label is drawn in the full-strength status colour over the 10% tint of
                    // its surface.
                    StatusLabel(statusLabel, statusColor)
                }

                // The percentage is shown only when both the submission and its score are present.
                submission?.score?.let { score ->
                    Text(
                        text = "$score%",
                        style = MaterialTheme.typography.labelSmall,
                        color = themeColors.accent,
                        fontWeight = FontWeight.Bold
                    )
                }

                // This value is read up front because the else branch below tests it; it is null
                // whenever there is no submission.
                val xpEarned = submission?.xpEarned
                // Given the item and the submission, which may be null, this returns either null
                // or a value carrying earned and target XP.
                val xpProgress = xpTargetProgress(item, submission)
                // A target-progress label wins over the plain earned-XP label, so at most one XP
                // text is shown. The "+N XP" form appears only when no target progress exists and
                // xpEarned is above zero, so null or 0 XP shows nothing.
                if (xpProgress != null) {
                    // formatString gets earned first and target second, so the
                    // assignmentXpTargetProgress template must take them in that order.
                    Text(
                        text = formatString(
                            strings.assignmentXpTargetProgress,
                            xpProgress.earned,
                            xpProgress.target
                        ),
                        style = MaterialTheme.typography.labelSmall,
                        color = themeColors.accent,
                        fontWeight = FontWeight.Medium
                    )
                } else if (xpEarned != null && xpEarned > 0) {
                    // For an xpEarned of 25 this reads +25 XP; negative values also fail the check
                    // above and show nothing.
                    Text(
                        text = "+$xpEarned XP",
                        style = MaterialTheme.typography.labelSmall,
                        color = themeColors.accent,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }

        // Only launchable items get the caret, and it carries the content description that tells
        // accessibility services the card opens.
        if (isLaunchable) {
            // The caret matches the 20.dp size of the status icon and uses tertiaryText, so it
            // reads as secondary to the status colours.
            Icon(
                imageVector = PhosphorIcons.Regular.CaretRight,
                contentDescription = strings.assignmentDetailOpenItemDescription,
                modifier = Modifier.size(20.dp),
                tint = themeColors.tertiaryText
            )
        }
    }
}
