package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Book
import com.adamglin.phosphoricons.regular.CalendarBlank
import com.adamglin.phosphoricons.regular.ClipboardText
import com.adamglin.phosphoricons.regular.ListChecks
import com.adamglin.phosphoricons.regular.Notebook
import com.adamglin.phosphoricons.regular.PuzzlePiece
import com.adamglin.phosphoricons.regular.Target
import com.adamglin.phosphoricons.regular.Translate
import com.belnenia.kwysva.model.AssignmentCompletionData
import com.belnenia.kwysva.model.AssignmentItemWithSubmissionData
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

// Parts of the assignment detail screen: the loading view, the error bar, the progress card's
// content and the item rows.

@Composable
internal fun LoadingIndicator() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            modifier = Modifier.size(48.dp),
            color = LocalKwysvaColors.current.progressFill,
            strokeWidth = 4.dp,
        )
    }
}

/** A card pinned to the bottom with the error and its retry and dismiss actions; none without an error. */
@Composable
internal fun ClassFeatureBottomClosingOverlay(
    errorMessage: String?,
    errorTitle: String,
    onRetry: () -> Unit,
    onDismissError: () -> Unit,
) {
    if (errorMessage == null) return
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    Box(modifier = Modifier.fillMaxSize().padding(KwysvaSpacing.m), contentAlignment = Alignment.BottomCenter) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = KwysvaShapes.card,
            colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp),
        ) {
            Column(modifier = Modifier.padding(KwysvaSpacing.l), verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
                Text(errorTitle, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = themeColors.error)
                Text(errorMessage, style = MaterialTheme.typography.bodyMedium, color = themeColors.secondaryText)
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onDismissError) { Text(strings.close) }
                    Button(onClick = onRetry) { Text(strings.retry) }
                }
            }
        }
    }
}

/**
 * The progress card's content: items done out of all, the bar, what the assignment asks for and,
 * once the server reports it, where the student stands against that.
 */
@Composable
internal fun ColumnScope.progressContent(
    completionFraction: Float,
    themeColors: KwysvaColorScheme,
    completionCriteria: String,
    strings: StringResources,
    completionThreshold: Int?,
    completion: AssignmentCompletionData?,
    completedCount: Int,
    totalCount: Int,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.l)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(strings.courseDetailProgress, color = themeColors.primaryText, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Text("$completedCount / $totalCount", color = themeColors.accent, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        }
        Spacer(modifier = Modifier.height(KwysvaSpacing.s))
        LinearProgressIndicator(
            progress = { completionFraction },
            modifier = Modifier.fillMaxWidth().height(8.dp),
            color = themeColors.progressFill,
            trackColor = themeColors.secondaryBackground,
        )
        Spacer(modifier = Modifier.height(KwysvaSpacing.s))
        val criteriaText = when (completionCriteria.uppercase()) {
            "SCORE_THRESHOLD" -> formatString(strings.assignmentDetailCriteriaScoreThreshold, completionThreshold ?: 0)
            "COMPLETE_ALL" -> strings.assignmentDetailCriteriaCompleteAll
            "XP_TARGET" -> formatString(strings.assignmentDetailCriteriaXpTarget, completionThreshold ?: 0)
            else -> strings.assignmentDetailCriteriaDefault
        }
        Text(criteriaText, color = themeColors.secondaryText, style = MaterialTheme.typography.bodySmall)
        val completionLine = when (val line = assignmentCompletionLine(completionCriteria, completionThreshold, completion)) {
            null -> null
            AssignmentCompletionLine.Complete -> strings.assignmentCompleteLine
            is AssignmentCompletionLine.AverageSoFar -> formatString(strings.assignmentAverageSoFar, line.score)
            is AssignmentCompletionLine.XpSoFar -> formatString(strings.assignmentXpSoFar, line.earned, line.target)
        }
        if (completionLine != null) {
            Text(completionLine, color = themeColors.accent, style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.Bold)
        }
    }
}

/** Shown in place of the item rows when the assignment has none. */
@Composable
internal fun emptyProgressCardContent(strings: StringResources, themeColors: KwysvaColorScheme, columnScope: ColumnScope) {
    with(columnScope) {
        Text(
            text = strings.assignmentDetailNoItems,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(KwysvaSpacing.l),
            color = themeColors.secondaryText,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * One item of the assignment with the student's status on it. Only launchable items respond to a
 * tap; a missing submission counts as not started.
 */
@Composable
internal fun ItemProgressRow(
    item: AssignmentItemWithSubmissionData,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    val status = item.submission?.status ?: "NOT_STARTED"
    val isLaunchable = isLaunchableAssignmentItem(item.item.itemType)
    val statusColor = when (status.uppercase()) {
        "COMPLETED" -> themeColors.progressFill
        "IN_PROGRESS" -> themeColors.accent
        "LATE" -> themeColors.error
        else -> themeColors.secondaryText
    }
    val statusLabel = when (status.uppercase()) {
        "COMPLETED" -> strings.assignmentDetailStatusCompleted
        "IN_PROGRESS" -> strings.filterInProgress
        "LATE" -> strings.assignmentDetailStatusLate
        else -> strings.assignmentDetailStatusNotStarted
    }
    val (typeIcon, typeLabel) = when (item.item.itemType.uppercase()) {
        "LESSON" -> PhosphorIcons.Regular.Book to strings.assignmentDetailTypeLesson
        "XP_TARGET" -> PhosphorIcons.Regular.Target to strings.assignmentDetailTypeXpTarget
        "MINI_GAME" -> PhosphorIcons.Regular.PuzzlePiece to strings.assignmentDetailTypeMiniGame
        "CUSTOM_QUIZ" -> PhosphorIcons.Regular.ListChecks to strings.assignmentDetailTypeQuiz
        "GRAMMAR_EXERCISE" -> PhosphorIcons.Regular.Notebook to strings.assignmentDetailTypeGrammar
        "VOCAB_REVIEW" -> PhosphorIcons.Regular.Book to strings.assignmentDetailTypeVocabReview
        "DAILY_CHALLENGE" -> PhosphorIcons.Regular.CalendarBlank to strings.dailyChallenge
        "VERB_CONJUGATION" -> PhosphorIcons.Regular.Translate to strings.verbConjugation
        "COURSE" -> PhosphorIcons.Regular.Book to strings.quiz
        else -> PhosphorIcons.Regular.ClipboardText to item.item.itemType
    }
    Card(
        onClick = onClick,
        enabled = isLaunchable,
        modifier = modifier.fillMaxWidth(),
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(
            containerColor = themeColors.cardBackground,
            disabledContainerColor = themeColors.cardBackground,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        AssignmentItemCardContent(
            item = item.item,
            status = status,
            submission = item.submission,
            strings = strings,
            themeColors = themeColors,
            isLaunchable = isLaunchable,
            statusColor = statusColor,
            statusLabel = statusLabel,
            typeIcon = typeIcon,
            typeLabel = typeLabel,
        )
    }
}
