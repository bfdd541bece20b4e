package com.belnenia.kwysva.streak

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.ArrowsClockwise
import com.adamglin.phosphoricons.regular.Book
import com.adamglin.phosphoricons.regular.Calendar
import com.belnenia.kwysva.model.DailyProgressEntry
import com.belnenia.kwysva.model.WeeklyProgressData
import com.belnenia.kwysva.utils.formatString
import com.belnenia.kwysva.utils.groupedNumber
import kotlinx.datetime.DayOfWeek
import resources.KwysvaShapes
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

/**
 * Test tag attached to each day label [Text] rendered by [DayColumn].
 */
internal const val WEEKDAY_LABEL_TAG: String = "weekday-label"

/**
 * Weekly Progress Card -- summarizes the user's learning activity across the week.
 *
 * Visual structure:
 * - Card surface with [KwysvaShapes.lg]
 * - Header row with calendar icon, title, and days active badge
 * - 7-column daily breakdown with day initials and circular indicators
 * - Weekly totals row with learned/reviewed/XP metrics
 *
 * @param today Weekday that determines the column order of the day labels.
 */
@Composable
fun WeeklyProgressCard(
    weeklyProgress: WeeklyProgressData,
    modifier: Modifier = Modifier,
    today: DayOfWeek = currentWeekday()
) {
    // Theme colors and strings are read once here and used throughout the card.
    val kwysvaColors = LocalKwysvaColors.current
    val stringResources = LocalStringResources.current

    // The caller's modifier is applied first, and full width is added after it.
    Card(
        modifier = modifier
            .fillMaxWidth(),
        shape = KwysvaShapes.lg,
        colors = CardDefaults.cardColors(
            containerColor = kwysvaColors.cardBackground,
            contentColor = kwysvaColors.cardContentColor
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header row: title icon + label on the left, days active badge on the right
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Calendar icon
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .clip(CircleShape)
                            .background(kwysvaColors.info.copy(alpha = 0.2f)),
                        contentAlignment = Alignment.Center
                    ) {
                        // Reuses the title string as the icon description.
                        Icon(
                            imageVector = PhosphorIcons.Regular.Calendar,
                            contentDescription = stringResources.weeklyProgressTitle,
                            modifier = Modifier.size(24.dp),
                            tint = kwysvaColors.info
                        )
                    }
                    Text(
                        text = stringResources.weeklyProgressTitle,
                        color = kwysvaColors.cardContentColor,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium
                    )
                }

                // Days active badge
                Box(
                    modifier = Modifier
                        .clip(KwysvaShapes.md)
                        .background(
                            kwysvaColors.success.copy(alpha = 0.2f)
                        )
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // `daysActive` is passed into the localized badge template, so the wording and
                    // its position come from the string resource.
                    Text(
                        text = formatString(
                            stringResources.weeklyProgressDaysActiveBadge,
                            weeklyProgress.daysActive
                        ),
                        color = kwysvaColors.success,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }

            // The three 16.dp spacers keep equal gaps around the breakdown row and the divider.
            Spacer(modifier = Modifier.height(16.dp))

            // Daily breakdown: 7 circular indicators in a row with day initials
            DailyBreakdownRow(
                dailyBreakdown = weeklyProgress.dailyBreakdown,
                today = today
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Visual separator between the daily breakdown and the weekly totals,
            // a subtle divider (cardContentColor at 0.15 alpha).
            HorizontalDivider(
                color = kwysvaColors.cardContentColor.copy(alpha = 0.15f),
                thickness = 1.dp
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Weekly totals: Learned, Reviewed and Total XP
            WeeklyTotalsRow(
                totalItemsLearned = weeklyProgress.totalItemsLearned,
                totalItemsReviewed = weeklyProgress.totalItemsReviewed,
                totalXpEarned = weeklyProgress.totalXpEarned
            )
        }
    }
}

/**
 * Daily breakdown row -- 7 circular indicators with day initials.
 *
 * The day labels follow the column order given by [weekdayColumnOrder] for [today].
 * At most 7 entries are shown; missing days are filled with empty entries.
 */
@Composable
private fun DailyBreakdownRow(
    dailyBreakdown: List<DailyProgressEntry>,
    today: DayOfWeek
) {
    val stringResources = LocalStringResources.current

    // The column order depends on [today], so the same breakdown list can show different labels on
    // different weekdays.
    val columnOrder = weekdayColumnOrder(today)
    // Maps the ordered weekdays to localized initials, one per column.
    val dayLabels = columnOrder.map { weekdayInitial(it, stringResources) }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Always render exactly 7 columns, padding with empty days
        val existingEntries = dailyBreakdown.take(7)
        // Pads or trims to exactly seven entries so the row always has seven columns. Entries past
        // the seventh are dropped; for example, four entries get three `DailyProgressEntry(0L)`
        // appended. A padded entry has no learned, reviewed or XP counts above zero here, so it
        // renders as an empty day.
        val entries = if (existingEntries.size < 7) {
            existingEntries + List(7 - existingEntries.size) { DailyProgressEntry(0L) }
        } else {
            existingEntries
        }

        // Entries and labels are paired only by position: `dailyBreakdown[i]` is drawn under the
        // label for `columnOrder[i]`. The list order must therefore match
        // `weekdayColumnOrder(today)`, not a fixed Monday-first order.
        entries.forEachIndexed { index, dayEntry ->
            val dayLabel = dayLabels.getOrElse(index) { "?" }
            DayColumn(
                dayLabel = dayLabel,
                entry = dayEntry
            )
        }
    }
}

/**
 * Single day column in the daily breakdown row.
 *
 * Contains the day initial, a circular indicator, and a compact XP label.
 *
 * Indicator colors:
 * - Goal completed: [success] color.
 * - Any activity (learned, reviewed or XP > 0) without the goal: warning at 70% alpha,
 *   showing the combined item count (learned + reviewed).
 * - No activity: cardContentColor at 15% alpha.
 */
@Composable
private fun DayColumn(
    dayLabel: String,
    entry: DailyProgressEntry
) {
    val kwysvaColors = LocalKwysvaColors.current
    // XP alone counts as activity. A day with only XP gets the warning color and a "0" in the
    // circle.
    val hasActivity = entry.itemsLearned > 0 || entry.itemsReviewed > 0 || entry.xpEarned > 0
    val goalCompleted = entry.goalCompleted

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Day initial label -- tagged so tests can find the rendered labels.
        Text(
            text = dayLabel,
            modifier = Modifier.testTag(WEEKDAY_LABEL_TAG),
            color = kwysvaColors.cardContentColor.copy(alpha = 0.7f),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodySmall
        )

        // Circular indicator with three visual states:
        //   - goalCompleted -> filled success color (full opacity)
        //   - hasActivity (but not goalCompleted) -> filled warning at 70% alpha
        //   - no activity -> subtle cardContentColor at 15% alpha
        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(CircleShape)
                .background(
                    when {
                        // The goal check comes first, so a completed goal always shows the success
                        // color, even on a day with no counted activity. Such a day still shows no
                        // number in the circle and "-" below it, because those follow
                        // `hasActivity`, not the goal.
                        goalCompleted -> kwysvaColors.success
                        // 70% alpha keeps a partial day visibly weaker than a full success day.
                        hasActivity -> kwysvaColors.warning.copy(alpha = 0.7f)
                        else -> kwysvaColors.cardContentColor.copy(alpha = 0.15f)
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // Number of items learned/reviewed that day,
            // or empty indicator for days with no progress
            if (hasActivity) {
                // Shows learned and reviewed combined. For example, 3 learned and 5 reviewed shows
                // "8".
                Text(
                    text = (entry.itemsLearned + entry.itemsReviewed).toString(),
                    color = kwysvaColors.cardContentColor,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        // Compact XP earned -- below the indicator
        if (hasActivity) {
            // Always prefixed with "+", so an active day with no XP reads "+0".
            Text(
                text = "+${entry.xpEarned}",
                color = kwysvaColors.cardContentColor.copy(alpha = 0.7f),
                style = MaterialTheme.typography.labelSmall
            )
        } else {
            // Placeholder for inactive days, drawn fainter (0.35 alpha) than the XP text (0.7).
            Text(
                text = "-",
                color = kwysvaColors.cardContentColor.copy(alpha = 0.35f),
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

/**
 * Weekly totals row -- learned, reviewed and XP totals side by side.
 */
@Composable
private fun WeeklyTotalsRow(
    totalItemsLearned: Int,
    totalItemsReviewed: Int,
    totalXpEarned: Int
) {
    val kwysvaColors = LocalKwysvaColors.current
    val stringResources = LocalStringResources.current

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Items learned
        WeeklyStatItem(
            icon = PhosphorIcons.Regular.Book,
            value = totalItemsLearned,
            label = stringResources.dailyGoalCardLearned,
            tintColor = kwysvaColors.info
        )

        // Items reviewed
        WeeklyStatItem(
            icon = PhosphorIcons.Regular.ArrowsClockwise,
            value = totalItemsReviewed,
            label = stringResources.reviewed,
            tintColor = kwysvaColors.warning
        )

        // Total XP (no icon)
        WeeklyStatItemText(
            value = totalXpEarned,
            label = stringResources.profileStatXp,
            tintColor = kwysvaColors.success
        )
    }
}

/**
 * Individual stat item within the weekly totals row (without icon).
 *
 * Displays a bold numeric value in [tintColor] above a small label.
 */
@Composable
private fun WeeklyStatItemText(
    value: Int,
    label: String,
    tintColor: Color
) {
    val kwysvaColors = LocalKwysvaColors.current

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Numeric value -- bold text in the tint color
        Text(
            text = groupedNumber(value),
            color = tintColor,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )

        // Label -- small text below
        Text(
            text = label,
            color = kwysvaColors.cardContentColor.copy(alpha = 0.7f),
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Individual stat item within the weekly totals row.
 *
 * Displays an icon + numeric value in a Row above a small label.
 */
@Composable
private fun WeeklyStatItem(
    icon: ImageVector,
    value: Int,
    label: String,
    tintColor: Color
) {
    val kwysvaColors = LocalKwysvaColors.current

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Icon + value row
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon's description is the same label shown beneath it.
            Icon(
                imageVector = icon,
                contentDescription = label,
                modifier = Modifier.size(16.dp),
                tint = tintColor
            )
            // The value uses the content color here, while `WeeklyStatItemText` draws its value in
            // the tint color, because it has no icon to carry that color.
            Text(
                text = groupedNumber(value),
                color = kwysvaColors.cardContentColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        }

        // Label -- small text below the icon+value row
        Text(
            text = label,
            color = kwysvaColors.cardContentColor.copy(alpha = 0.7f),
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Compact weekly progress summary showing days active and XP earned.
 *
 * Renders inline (no card surface).
 */
@Composable
fun WeeklyProgressCompact(
    daysActive: Int,
    totalXpEarned: Int,
    modifier: Modifier = Modifier
) {
    val kwysvaColors = LocalKwysvaColors.current
    val stringResources = LocalStringResources.current

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Calendar icon + days active
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = PhosphorIcons.Regular.Calendar,
                contentDescription = stringResources.weeklyProgressDaysActiveLabel,
                modifier = Modifier.size(16.dp),
                tint = kwysvaColors.info
            )
            // The 7 is fixed, matching the seven columns of the full card. `daysActive` is printed
            // as given, with no clamping.
            Text(
                text = "$daysActive/7",
                color = kwysvaColors.primaryText,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        // XP earned (compact)
        Text(
            text = formatString(
                stringResources.weeklyProgressXpEarned,
                totalXpEarned
            ),
            color = kwysvaColors.success,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Returns the localized single-letter initial for [day].
 */
private fun weekdayInitial(
    day: DayOfWeek,
    stringResources: StringResources
): String = when (day) {
    // Covers every `DayOfWeek` value, so the `when` is exhaustive without an `else`.
    DayOfWeek.MONDAY -> stringResources.weekdayInitialMonday
    DayOfWeek.TUESDAY -> stringResources.weekdayInitialTuesday
    DayOfWeek.WEDNESDAY -> stringResources.weekdayInitialWednesday
    DayOfWeek.THURSDAY -> stringResources.weekdayInitialThursday
    DayOfWeek.FRIDAY -> stringResources.weekdayInitialFriday
    DayOfWeek.SATURDAY -> stringResources.weekdayInitialSaturday
    DayOfWeek.SUNDAY -> stringResources.weekdayInitialSunday
}
