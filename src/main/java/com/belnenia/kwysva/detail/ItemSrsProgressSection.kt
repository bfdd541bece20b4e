/*
 * Renders the item-detail card for spaced-repetition progress: a heading, a five-stage pipeline
 * and, once progress exists, four stats for streak, times seen, last review and next review.
 * SrsProgressSection reads theme colors and strings from composition locals. It hands the progress
 * fields to the private SrsPipeline and StatItem composables and to two time formatters. The
 * pipeline reads completed stages from the bitmask lifecycleStages and highlights
 * currentStageIndex. The formatters compare epoch-millisecond timestamps with currentTimeMillis
 * when they run, and nothing here triggers a new composition as time passes, so the labels keep
 * their computed text until the caller recomposes.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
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
import com.adamglin.phosphoricons.regular.Calendar
import com.adamglin.phosphoricons.regular.Check
import com.adamglin.phosphoricons.regular.Clock
import com.adamglin.phosphoricons.regular.Eye
import com.adamglin.phosphoricons.regular.Fire
import com.belnenia.kwysva.model.ItemProgressInfo
import com.belnenia.kwysva.utils.currentTimeMillis
import com.belnenia.kwysva.utils.formatString

import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

/**
 * Draws the progress card for one item; a null progress is treated as an item never studied and
 * shows only the empty pipeline and a hint.
 */
@Composable
fun SrsProgressSection(progress: ItemProgressInfo?) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    val shapes = KwysvaShapes.lg
    // Uses the palette's second entry as the card color, falling back to cardBackground when the
    // palette has fewer than two entries.
    val cardContainerColor = colors.cardPalette.getOrElse(1) { colors.cardBackground }
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = shapes,
        colors = CardDefaults.cardColors(containerColor = cardContainerColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.l),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = strings.itemDetailYourProgress,
                color = colors.cardContentColor,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )

            // With index -1 no stage counts as current and with mask 0 none counts as completed,
            // so all five dots and connectors render in the track color.
            if (progress == null) {
                SrsPipeline(
                    currentStageIndex = -1,
                    lifecycleStages = 0
                )
                Text(
                    text = strings.itemDetailNotStartedYet,
                    color = colors.cardContentColor.copy(alpha = 0.6f),
                    style = MaterialTheme.typography.bodyMedium
                )
            } else {
                SrsPipeline(
                    currentStageIndex = progress.currentStageIndex,
                    lifecycleStages = progress.lifecycleStages
                )

                Column(
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The streak turns to the warning color only for a positive count, so a
                        // broken streak of 0 looks muted like the other stats.
                        StatItem(
                            icon = PhosphorIcons.Regular.Fire,
                            label = formatString(strings.itemDetailCorrectInARow, progress.timesCorrectInARow),
                            color = if (progress.timesCorrectInARow > 0) colors.warning else colors.cardContentColor.copy(alpha = 0.6f),
                            modifier = Modifier.weight(1f)
                        )
                        StatItem(
                            icon = PhosphorIcons.Regular.Eye,
                            label = formatString(strings.itemDetailSeenCount, progress.timesSeen),
                            color = colors.cardContentColor.copy(alpha = 0.6f),
                            modifier = Modifier.weight(1f)
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each stat takes weight 1f, so the two stats in a row split its width
                        // evenly regardless of label length.
                        StatItem(
                            icon = PhosphorIcons.Regular.Clock,
                            label = formatRelativeTime(progress.lastReviewedAt, strings),
                            color = colors.cardContentColor.copy(alpha = 0.6f),
                            modifier = Modifier.weight(1f)
                        )
                        StatItem(
                            icon = PhosphorIcons.Regular.Calendar,
                            label = formatNextReview(progress.nextReviewAt, strings),
                            color = colors.cardContentColor.copy(alpha = 0.6f),
                            modifier = Modifier.weight(1f)
                        )
                    }
                }
            }
        }
    }
}

/**
 * The label count fixes the pipeline at five stages, so only bits 0 to 4 of lifecycleStages are
 * read and currentStageIndex is meaningful only from 0 to 4.
 */
private val stageLabels = listOf("Intro", "1", "2", "3", "Master")

/**
 * Lays out dots and connectors in one row; only the connectors carry weight, so dots keep their
 * fixed size and the four connectors share the leftover width equally.
 */
@Composable
private fun SrsPipeline(
    currentStageIndex: Int,
    lifecycleStages: Int
) {
    val colors = LocalKwysvaColors.current

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        stageLabels.forEachIndexed { index, label ->
            // Bit n of lifecycleStages marks stage n as completed
            val isCompleted = (lifecycleStages and (1 shl index)) != 0
            val isCurrent = index == currentStageIndex

            // A connector sits before every stage except the first and is filled when either stage
            // it joins is completed, e.g. mask 0b00011 fills the connectors into stages 1 and 2
            // and leaves the rest as track.
            if (index > 0) {
                val connectorColor = if (isCompleted || (lifecycleStages and (1 shl (index - 1))) != 0) {
                    colors.progressFill
                } else {
                    colors.progressTrack
                }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(3.dp)
                        .background(connectorColor)
                )
            }

            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs)
            ) {
                // Current wins over completed, so a completed current stage gets the larger accent
                // dot and no check mark.
                val dotSize = if (isCurrent) 20.dp else 16.dp
                val dotColor = when {
                    isCurrent -> colors.accent
                    isCompleted -> colors.progressFill
                    else -> colors.progressTrack
                }

                Box(
                    modifier = Modifier
                        .size(dotSize)
                        .background(dotColor, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // The check appears only on completed stages that are not current, matching
                    // the dot color order above.
                    if (isCompleted && !isCurrent) {
                        Icon(
                            imageVector = PhosphorIcons.Regular.Check,
                            contentDescription = null,
                            modifier = Modifier.size(10.dp),
                            tint = Color.White
                        )
                    }
                }

                Text(
                    text = label,
                    color = when {
                        isCurrent -> colors.accent
                        isCompleted -> colors.progressFill
                        else -> colors.cardContentColor.copy(alpha = 0.4f)
                    },
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
    }
}

/**
 * Shows an icon and a label in one shared tint; the icon has no content description, so
 * accessibility services read only the label.
 */
@Composable
private fun StatItem(
    icon: ImageVector,
    label: String,
    color: Color,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = color
        )
        Text(
            text = label,
            color = color,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Turns a past timestamp into a coarse "ago" label using truncating integer division, e.g. 90
 * minutes ago gives minutesAgo 90, hoursAgo 1 and the hours text with 1.
 */
private fun formatRelativeTime(epochMs: Long?, strings: StringResources): String {
    if (epochMs == null) return strings.srsNeverPracticed

    val now = currentTimeMillis()
    val minutesAgo = (now - epochMs) / 60_000
    val hoursAgo = minutesAgo / 60
    val daysAgo = hoursAgo / 24

    return when {
        // A timestamp in the future gives a negative difference, which also lands here as just
        // now.
        minutesAgo < 1 -> strings.srsJustNow
        minutesAgo < 60 -> formatString(strings.srsMinutesAgo, minutesAgo)
        hoursAgo < 24 -> formatString(strings.srsHoursAgo, hoursAgo)
        // Since every case under 24 hours is handled above, daysAgo 1 means 24 to 47 hours ago,
        // e.g. 36 hours becomes yesterday.
        daysAgo == 1L -> strings.srsYesterday
        daysAgo < 7 -> formatString(strings.srsDaysAgo, daysAgo)
        // From 7 to 29 days the label counts whole weeks, e.g. 20 days gives 2; from 30 days on it
        // counts 30-day months, e.g. 45 days gives 1.
        daysAgo < 30 -> formatString(strings.srsWeeksAgo, daysAgo / 7)
        else -> formatString(strings.srsMonthsAgo, daysAgo / 30)
    }
}

/**
 * Turns a scheduled review time into a forward-looking label; unlike formatRelativeTime it has no
 * month step, so long waits stay in weeks, e.g. 60 days gives 8.
 */
private fun formatNextReview(epochMs: Long?, strings: StringResources): String {
    if (epochMs == null) return strings.srsNoReviewScheduled

    val now = currentTimeMillis()
    val msUntil = epochMs - now
    // Any time at or before now reads as due, so overdue reviews are not described as past.
    if (msUntil <= 0) return strings.srsDueNow

    val minutesUntil = msUntil / 60_000
    val hoursUntil = minutesUntil / 60
    val daysUntil = hoursUntil / 24

    return when {
        minutesUntil < 60 -> formatString(strings.srsReviewInMinutes, minutesUntil)
        hoursUntil < 24 -> formatString(strings.srsReviewInHours, hoursUntil)
        // daysUntil 1 covers 24 to 47 hours ahead, all shown as tomorrow, and 2 to 6 days are
        // shown as a day count.
        daysUntil == 1L -> strings.srsReviewTomorrow
        daysUntil < 7 -> formatString(strings.srsReviewInDays, daysUntil)
        else -> formatString(strings.srsReviewInWeeks, daysUntil / 7)
    }
}
