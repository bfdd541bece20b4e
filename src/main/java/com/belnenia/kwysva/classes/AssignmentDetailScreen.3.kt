/*
 * Draws one entry of an assignment's item list as a card, combining the item itself with its
 * optional submission. The item type picks an icon and a localized type label, the submission
 * status picks a status label and color, and the item's points appear as an XP figure. Status and
 * type are matched after uppercase(), so letter case in the data does not matter. Taps reach the
 * caller's onItemClick only when isLaunchableAssignmentItem accepts the item type; other items
 * render as disabled cards without the trailing caret.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Book
import com.adamglin.phosphoricons.regular.CalendarBlank
import com.adamglin.phosphoricons.regular.CaretUp
import com.adamglin.phosphoricons.regular.ClipboardText
import com.adamglin.phosphoricons.regular.ListChecks
import com.adamglin.phosphoricons.regular.Notebook
import com.adamglin.phosphoricons.regular.PuzzlePiece
import com.adamglin.phosphoricons.regular.Target
import com.adamglin.phosphoricons.regular.Translate
import com.belnenia.kwysva.model.AssignmentItemWithSubmissionData
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

@Composable
private fun AssignmentItemCard(
    itemWithSubmission: AssignmentItemWithSubmissionData,
    onItemClick: (AssignmentItemWithSubmissionData) -> Unit
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    val item = itemWithSubmission.item
    val submission = itemWithSubmission.submission
    // A missing submission counts as NOT_STARTED, and that value falls through to the else
    // branches below, as does any other unlisted status.
    val status = submission?.status ?: "NOT_STARTED"
    val isLaunchable = isLaunchableAssignmentItem(item.itemType)

    // For example, a status of "late" becomes "LATE" and takes the error color; an unlisted status
    // such as "SUBMITTED" gets the secondary text color.
    val statusColor = when (status.uppercase()) {
        "COMPLETED" -> themeColors.progressFill
        "IN_PROGRESS" -> themeColors.accent
        "LATE" -> themeColors.error
        else -> themeColors.secondaryText
    }

    // The same uppercase match as the color, so a status always gets the label that fits its
    // color; unlisted statuses show the not-started label.
    val statusLabel = when (status.uppercase()) {
        "COMPLETED" -> strings.assignmentDetailStatusCompleted
        "IN_PROGRESS" -> strings.filterInProgress
        "LATE" -> strings.assignmentDetailStatusLate
        else -> strings.assignmentDetailStatusNotStarted
    }

    // An unlisted type shows its raw itemType string as the label, e.g. "FLASHCARDS" appears
    // exactly as stored.
    val typeLabel = when (item.itemType.uppercase()) {
        "LESSON" -> strings.assignmentDetailTypeLesson
        "XP_TARGET" -> strings.assignmentDetailTypeXpTarget
        "MINI_GAME" -> strings.assignmentDetailTypeMiniGame
        "CUSTOM_QUIZ" -> strings.assignmentDetailTypeQuiz
        "GRAMMAR_EXERCISE" -> strings.assignmentDetailTypeGrammar
        "VOCAB_REVIEW" -> strings.assignmentDetailTypeVocabReview
        "DAILY_CHALLENGE" -> strings.dailyChallenge
        "VERB_CONJUGATION" -> strings.verbConjugation
        "COURSE" -> strings.quiz
        else -> item.itemType
    }

    // LESSON, VOCAB_REVIEW and COURSE share the Book icon; any unlisted type gets ClipboardText.
    val typeIcon = when (item.itemType.uppercase()) {
        "LESSON" -> PhosphorIcons.Regular.Book
        "XP_TARGET" -> PhosphorIcons.Regular.Target
        "MINI_GAME" -> PhosphorIcons.Regular.PuzzlePiece
        "CUSTOM_QUIZ" -> PhosphorIcons.Regular.ListChecks
        "GRAMMAR_EXERCISE" -> PhosphorIcons.Regular.Notebook
        "VOCAB_REVIEW" -> PhosphorIcons.Regular.Book
        "DAILY_CHALLENGE" -> PhosphorIcons.Regular.CalendarBlank
        "VERB_CONJUGATION" -> PhosphorIcons.Regular.Translate
        "COURSE" -> PhosphorIcons.Regular.Book
        else -> PhosphorIcons.Regular.ClipboardText
    }

    // The guard in onClick repeats the enabled flag, and disabledContainerColor equals the normal
    // container color, so a non-launchable card keeps the same background and differs only by the
    // missing caret.
    Card(
        onClick = {
            if (isLaunchable) onItemClick(itemWithSubmission)
        },
        enabled = isLaunchable,
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(
            containerColor = themeColors.cardBackground,
            disabledContainerColor = themeColors.cardBackground
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // The middle column is weighted, so it takes whatever width remains after the fixed 36dp
        // icon box, the spacers, the status column and the optional caret.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.md),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Type icon
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(themeColors.border),
                contentAlignment = Alignment.Center
            ) {
                // The icon has no contentDescription because the type is also given as text by
                // typeLabel.
                Icon(
                    imageVector = typeIcon,
                    contentDescription = null,
                    tint = themeColors.primaryText,
                    modifier = Modifier.size(18.dp)
                )
            }

            Spacer(Modifier.width(KwysvaSpacing.md))

            // Title + type label
            Column(modifier = Modifier.weight(1f)) {
                // The title is capped at two lines so long titles cannot make the card grow
                // without limit.
                Text(
                    text = item.title,
                    style = MaterialTheme.typography.bodyMedium,
                    color = themeColors.primaryText,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 2
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    text = typeLabel,
                    style = MaterialTheme.typography.bodySmall,
                    color = themeColors.secondaryText
                )
            }

            // This spacer separates the weighted title column from the status column, which is
            // sized to its own content.
            Spacer(Modifier.width(KwysvaSpacing.sm))

            // Status + points
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    text = statusLabel,
                    style = MaterialTheme.typography.labelSmall,
                    color = statusColor,
                    fontWeight = FontWeight.SemiBold
                )
                // Points are placed straight into the text, so points of 50 display as "+50 XP".
                Text(
                    text = "+${item.points} XP",
                    style = MaterialTheme.typography.labelSmall,
                    color = themeColors.secondaryText
                )
            }

            // The caret appears under the same condition that enables the card, so it marks
            // exactly the items a tap will open.
            if (isLaunchable) {
                Spacer(Modifier.width(KwysvaSpacing.sm))
                Icon(
                    imageVector = PhosphorIcons.Regular.CaretUp,
                    contentDescription = null,
                    tint = themeColors.accent,
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}
