/*
 * Draws the assignment progress card: a completed-over-total count, a progress bar, the completion
 * criteria and, when there is one, a line with the student's current standing. Unlike the other
 * assignment detail pieces, it takes no theme or strings parameters and reads both itself. The
 * criteria string is matched here to pick a criteria text. The standing comes from
 * assignmentCompletionLine, and an exhaustive when turns each of its result kinds into localized
 * text.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.AssignmentCompletionData
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColors
import resources.KwysvaCornerRadius
import resources.KwysvaElevation
import resources.KwysvaSpacing
import resources.LocalStrings

// Card showing the completion progress: count, progress bar, criteria and current standing.
@Composable
internal fun ProgressSection(
    completedCount: Int,
    totalCount: Int,
    completionFraction: Float,
    completionCriteria: String,
    completionThreshold: Int?,
    completion: AssignmentCompletionData?
) {
    // Colours come from KwysvaColors.colors rather than from a parameter, so this card does not
    // use the themeColors that the list builder holds.
    val themeColors = KwysvaColors.colors

    // LocalStrings.current reads the strings provided by the nearest ancestor in the composition.
    val strings = LocalStrings.current

    // The card fills the available width and uses the shared low elevation and the card corner
    // radius.
    Card(
        colors = CardDefaults.cardColors(
            containerColor = themeColors.cardBackground
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = KwysvaElevation.Low),
        shape = RoundedCornerShape(KwysvaCornerRadius.Card),
        modifier = Modifier.fillMaxWidth()
    ) {
        // L padding inside the card sets the content inset on all sides.
        Column(
            modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.L),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween pins the title to the start and the count to the end, whatever the card
            // width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The card title reuses the courseDetailProgress string.
                Text(
                    text = strings.courseDetailProgress,
                    color = themeColors.primaryText,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                // The counts are printed as given, so a completedCount of 3 and a totalCount of 4
                // show as 3 / 4, in accent bold at the trailing edge.
                Text(
                    text = "$completedCount / $totalCount",
                    color = themeColors.accent,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
            }

            // S spacing separates the header row from the bar.
            Spacer(modifier = Modifier.height(KwysvaSpacing.S))

            // completionFraction comes in separately from the counts, so the bar matches the "3 /
            // 4" label (0.75) only if the caller derives it from those same counts.
            LinearProgressIndicator(
                progress = { completionFraction },
                modifier = Modifier.fillMaxWidth().height(8.dp),
                color = themeColors.progressFill,
                trackColor = themeColors.secondaryBackground
            )

            // The same S spacing separates the bar from the criteria text.
            Spacer(modifier = Modifier.height(KwysvaSpacing.S))

            // Criteria are matched case-insensitively, so "xp_target" and "XP_TARGET" both pick
            // the XP text. Any unrecognised value falls back to the default text instead of
            // failing. A null threshold is shown as 0.
            val criteriaText = when (completionCriteria.uppercase()) {
                "SCORE_THRESHOLD" -> formatString(
                    strings.assignmentDetailCriteriaScoreThreshold,
                    completionThreshold ?: 0
                )

                "COMPLETE_ALL" -> strings.assignmentDetailCriteriaCompleteAll
                "XP_TARGET" -> formatString(
                    strings.assignmentDetailCriteriaXpTarget,
                    completionThreshold ?: 0
                )
                else -> strings.assignmentDetailCriteriaDefault
            }
            // The criteria line is always present, falling back to the default text, whereas the
            // standing line below may be left out.
            Text(
                text = criteriaText,
                color = themeColors.secondaryText,
                style = MaterialTheme.typography.bodySmall
            )
            // A null result from assignmentCompletionLine leaves out the standing line entirely.
            // The when has no else branch, so each new AssignmentCompletionLine kind must get a
            // string here or this stops compiling.
            val completionLine = assignmentCompletionLine(
                criteria = completionCriteria,
                threshold = completionThreshold,
                completion = completion
            )?.let { line ->
                when (line) {
                    // Complete is matched as a single object. AverageSoFar and XpSoFar are matched
                    // by type because they carry values: the score goes into
                    // assignmentAverageSoFar, and earned then target go into assignmentXpSoFar.
                    AssignmentCompletionLine.Complete -> strings.assignmentCompleteLine
                    is AssignmentCompletionLine.AverageSoFar ->
                        formatString(strings.assignmentAverageSoFar, line.score)
                    is AssignmentCompletionLine.XpSoFar ->
                        formatString(strings.assignmentXpSoFar, line.earned, line.target)
                }
            }
            // The test tag is attached only when the line is shown, so tests can assert its
            // absence when there is no standing to report.
            if (completionLine != null) {
                // The standing line uses accent and bold, matching the count in the header row.
                Text(
                    text = completionLine,
                    color = themeColors.accent,
                    style = MaterialTheme.typography.bodySmall,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.testTag("assignment-completion-line")
                )
            }

        }
    }
}
