/*
 * Lays out the assignment header inside a column scope owned by the caller: the title, an optional
 * description, and a row of two badges. The caller works out the overdue flag, and it is used
 * twice: here for the badge surface tint, and inside assignmentDueStatus for the icon and label
 * colours. The item count badge is formatted from assignment.itemCount and stays neutral in either
 * case.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.belnenia.kwysva.model.AssignmentSummaryData
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.StringResources

// Content of the assignment header card: its title, description, and a row holding the
// overdue badge and the item count.
@Composable
internal fun ColumnScope.assignmentHeaderCard(
    assignment: AssignmentSummaryData,
    themeColors: KwysvaColorScheme,
    isOverdue: Boolean,
    strings: StringResources
) {
    // This inner Column carries its own padding, so the card's caller needs no padding around this
    // content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(KwysvaSpacing.l),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title has no line limit, so a long title wraps over several lines and pushes the
        // rest of the card down.
        Text(
            text = assignment.title,
            color = themeColors.primaryText,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold
        )

        // A null or blank description is skipped together with its spacer, so the title sits
        // directly above the badge row.
        assignment.description?.takeIf { it.isNotBlank() }?.let { description ->
            Spacer(modifier = Modifier.height(KwysvaSpacing.s))
            // The description uses secondaryText at body size, so it reads as subordinate to the
            // bold headline above it.
            Text(
                text = description,
                color = themeColors.secondaryText,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        // This gap is always added, whether or not a description was shown.
        Spacer(modifier = Modifier.height(KwysvaSpacing.m))

        // Centring the badges vertically lines them up, even though the due badge holds a 14.dp
        // icon and text while the count badge holds text only.
        Row(
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both badge tints use the same 10% alpha, so only the base colour signals overdue;
            // the overdue content inside receives the same flag.
            Surface(
                shape = KwysvaShapes.sm,
                color = if (isOverdue) themeColors.error.copy(alpha = 0.1f) else themeColors.accent.copy(
                    alpha = 0.1f
                )
            ) {
                // No padding is added around this call because assignmentDueStatus pads its own
                // row.
                assignmentDueStatus(
                    isOverdue = isOverdue, themeColors = themeColors, strings = strings
                )
            }

            // This badge uses secondaryBackground whatever the overdue flag is. Its text gets the
            // same m and xs padding as the due badge's row, so the two badges have matching
            // insets.
            Surface(
                shape = KwysvaShapes.sm, color = themeColors.secondaryBackground
            ) {
                // The count is passed to formatString as the only argument for the
                // classDetailAssignmentItemCount template.
                Text(
                    text = formatString(strings.classDetailAssignmentItemCount, *arrayOf(assignment.itemCount)),
                    modifier = Modifier.padding(
                        horizontal = KwysvaSpacing.m,
                        vertical = KwysvaSpacing.xs
                    ),
                    color = themeColors.secondaryText,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
    }
}
