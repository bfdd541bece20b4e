/*
 * Draws the assignment's items. ItemProgressRow maps each item's submission status and type to a
 * colour, label and icon, then hands these with the raw item to AssignmentItemCardContent inside a
 * card. isLaunchableAssignmentItem decides whether that card reacts to taps.
 * emptyProgressCardContent receives its strings, colours and column scope as parameters instead of
 * reading them itself.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.belnenia.kwysva.model.AssignmentItemWithSubmissionData
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

// Parts of the assignment detail screen: the empty item list and the item rows.

/** Shown in place of the item rows when the assignment has none. */
@Composable
internal fun emptyProgressCardContent(strings: StringResources, themeColors: KwysvaColorScheme, columnScope: ColumnScope) {
    // Entering the column scope is what makes Modifier.align with a horizontal alignment
    // available, since that align belongs to ColumnScope.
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
    // Reads the theme and strings from composition locals, unlike emptyProgressCardContent, which
    // receives them as parameters.
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // A null submission reads as NOT_STARTED, which falls into the else branches below.
    val status = item.submission?.status ?: "NOT_STARTED"
    // Decided by item type alone, whatever the status, so a completed item stays tappable if its
    // type is launchable.
    val isLaunchable = isLaunchableAssignmentItem(item.item.itemType)
    // Statuses are upper-cased before matching, so "completed" and "COMPLETED" look the same. Any
    // unknown status gets the not-started colour and label.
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
    // Several types share the book icon. An unknown type gets the clipboard icon with its raw
    // itemType as the label, so a type without an entry still gets a row.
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
    // A non-launchable item gets a disabled card, which ignores taps. disabledContainerColor is
    // set to the same background so the card does not look greyed out.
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
        // status is passed in its original case, not upper-cased, next to the colour and label
        // derived from it.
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
