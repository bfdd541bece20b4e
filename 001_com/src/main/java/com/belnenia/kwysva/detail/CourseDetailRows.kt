package com.belnenia.kwysva.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Check
import com.adamglin.phosphoricons.regular.Fire
import com.belnenia.kwysva.browse.components.ProgressRing
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

/** Full passes through a lesson that count it as completed. */
internal const val COMPLETION_CYCLES = 1

/** The lesson's mastery level as a label; a lesson with no mastery yet reads as not started. */
internal fun mapMasteryToLabel(mastery: String?, strings: StringResources): String =
    if (mastery.isNullOrBlank()) {
        strings.masteryStart
    } else {
        mastery.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }
    }

/**
 * Course banner of the detail screen: emoji and title, description, lesson count, progress ring,
 * streak and the start button. The button is left out when onStartLearning is null.
 */
@Composable
internal fun CourseHeader(
    emoji: String?,
    title: String,
    description: String,
    lessonCount: Int,
    accentColor: Color,
    progressPercent: Double,
    courseStreak: Int,
    sessionCompletedToday: Boolean,
    startLearningCta: String,
    onStartLearning: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = KwysvaSpacing.m),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
    ) {
        Text(
            text = listOfNotNull(emoji, title).joinToString(" "),
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            color = colors.primaryText,
        )
        if (description.isNotBlank()) {
            Text(text = description, style = MaterialTheme.typography.bodyMedium, color = colors.secondaryText)
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ProgressRing(progress = progressPercent, size = 40.dp, strokeWidth = 4.dp, fillColor = accentColor)
            Column {
                Text(
                    text = formatString(strings.courseDetailLessonCount, lessonCount),
                    style = MaterialTheme.typography.bodyMedium,
                    color = colors.secondaryText,
                )
                Text(
                    text = formatString(strings.courseDetailPercentComplete, (progressPercent * 100).toInt()),
                    style = MaterialTheme.typography.bodySmall,
                    color = colors.secondaryText,
                )
            }
            if (courseStreak > 0) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = PhosphorIcons.Regular.Fire,
                        contentDescription = strings.courseDetailStreakIconDescription,
                        modifier = Modifier.size(18.dp),
                        tint = Color(0xFFFF6B35),
                    )
                    Text(
                        text = formatString(strings.courseDetailDayStreak, courseStreak),
                        style = MaterialTheme.typography.bodySmall,
                        color = Color(0xFFFF6B35),
                    )
                }
            }
            if (sessionCompletedToday) {
                Icon(
                    imageVector = PhosphorIcons.Regular.Check,
                    contentDescription = strings.courseDetailPracticedToday,
                    modifier = Modifier.size(18.dp),
                    tint = colors.success,
                )
            }
        }
        if (onStartLearning != null) {
            Button(
                onClick = onStartLearning,
                modifier = Modifier.widthIn(max = 400.dp).fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = accentColor,
                    contentColor = colors.actionButtonContent,
                ),
                shape = KwysvaShapes.md,
            ) {
                Text(text = startLearningCta, fontWeight = FontWeight.Medium)
            }
        }
    }
}

/** One lesson of the course list: order, title, status or mastery, and its progress line. */
@Composable
internal fun LessonRow(
    index: Int,
    lessonId: String,
    title: String,
    status: String,
    masteryLabel: String,
    accentColor: Color,
    onClick: () -> Unit,
    showDivider: Boolean,
    progressLabel: String,
    masteryStartLabel: String,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // A lesson not yet begun shows the "not started" label; otherwise its status or mastery.
    val statusLabel = when (status) {
        "COMPLETED" -> strings.lessonDetailCompleted
        "IN_PROGRESS" -> strings.lessonDetailInProgress
        "LOCKED" -> strings.lessonDetailLocked
        else -> if (masteryLabel == masteryStartLabel) masteryStartLabel else masteryLabel
    }
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.s),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "$index",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = accentColor,
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(text = title, style = MaterialTheme.typography.bodyLarge, color = colors.primaryText)
                Text(text = progressLabel, style = MaterialTheme.typography.bodySmall, color = colors.secondaryText)
            }
            Text(
                text = statusLabel,
                style = MaterialTheme.typography.labelMedium,
                color = if (status == "COMPLETED") colors.success else colors.secondaryText,
            )
        }
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = KwysvaSpacing.m),
                color = colors.secondaryBackground,
            )
        }
    }
}
