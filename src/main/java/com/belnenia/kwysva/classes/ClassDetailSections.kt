/*
 * Renders the building blocks of a class detail screen with Compose Material 3: a header card for
 * a class, a wrapping chip bar for choosing a section, an empty-state card and a clickable
 * assignment card. None of these composables keeps state. Each reads theme colors from
 * LocalKwysvaColors, and most also read text from LocalStringResources. The caller owns the
 * selected tab and the click handlers. Card container colors come from the shared cardPalette,
 * indexed modulo its size, so the palette must not be empty.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Badge
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.AssignmentSummaryData
import com.belnenia.kwysva.model.ClassData
import com.belnenia.kwysva.utils.currentTimeMillis
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** Header card showing class information. */
@Composable
internal fun ClassHeaderSection(
    classData: ClassData,
    memberCount: Int
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    // The header always takes the first palette entry, since 0 % size is 0 for any non-empty
    // palette. An empty palette makes the modulo throw ArithmeticException.
    Card(
        colors = CardDefaults.cardColors(containerColor = themeColors.cardPalette[0 % themeColors.cardPalette.size]),
        shape = KwysvaShapes.card,
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(
            modifier = Modifier.padding(KwysvaSpacing.md),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.sm)
        ) {
            Text(
                text = classData.name,
                style = MaterialTheme.typography.headlineSmall,
                color = themeColors.cardContentColor
            )
            Text(
                text = strings.classLabel(classData.classCode),
                style = MaterialTheme.typography.titleMedium,
                color = themeColors.cardSecondaryText
            )

            // The archived label is added only for archived classes. Otherwise the column goes
            // straight from the class code to the member count.
            if (classData.archived) {
                Text(
                    text = strings.archivedBadge,
                    style = MaterialTheme.typography.labelSmall,
                    color = themeColors.cardSecondaryText
                )
            }

            // The member count comes from the memberCount parameter, not from classData, so the
            // caller decides what is counted.
            Text(
                text = strings.membersCount(memberCount),
                style = MaterialTheme.typography.bodySmall,
                color = themeColors.cardSecondaryText
            )
        }
    }
}

/** Horizontal tab bar for switching between class sections. */
@Composable
internal fun ClassTabBar(
    selectedTab: ClassDetailTab,
    onTabSelected: (ClassDetailTab) -> Unit,
    leaderboardEnabled: Boolean,
    challengesEnabled: Boolean = false
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    // Tab order is fixed: Assignments and Members are always present, then Leaderboard and
    // Challenges only when their flags are on. For example, leaderboardEnabled true with
    // challengesEnabled false gives three chips.
    val tabs = buildList {
        add(ClassDetailTab.ASSIGNMENTS to strings.classDetailTabAssignments)
        add(ClassDetailTab.MEMBERS to strings.classDetailTabMembers)
        if (leaderboardEnabled) {
            add(ClassDetailTab.LEADERBOARD to strings.leaderboard)
        }
        if (challengesEnabled) {
            add(ClassDetailTab.CHALLENGES to strings.classDetailTabChallenges)
        }
    }

    // FlowRow wraps chips onto further lines when they do not fit the width, rather than scrolling
    // them.
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .background(themeColors.cardBackground),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
        itemVerticalAlignment = Alignment.CenterVertically
    ) {
        // Selection is matched by equality against the built list. If selectedTab is a tab that
        // was left out, such as LEADERBOARD while it is disabled, no chip appears selected.
        // Clicking reports the tab even when it is already selected. The highlight moves only when
        // the caller passes the new selectedTab back in.
        tabs.forEach { (tab, label) ->
            val isSelected = selectedTab == tab
            FilterChip(
                selected = isSelected,
                onClick = { onTabSelected(tab) },
                label = {
                    Text(
                        text = label,
                        style = MaterialTheme.typography.labelMedium
                    )
                },
                colors = FilterChipDefaults.filterChipColors(
                    containerColor = themeColors.tabInactive,
                    selectedContainerColor = themeColors.tabActive,
                    labelColor = themeColors.tabInactiveText,
                    selectedLabelColor = themeColors.tabText
                )
            )
        }
    }
}

/**
 * Empty state content for a tab with no data.
 *
 * @param icon The icon to display when there is no data.
 */
@Composable
internal fun EmptyTabContent(
    icon: ImageVector,
    message: String
) {
    val themeColors = LocalKwysvaColors.current

    // 1 % size picks the second palette color, or the first when the palette has just one entry.
    Card(
        colors = CardDefaults.cardColors(containerColor = themeColors.cardPalette[1 % themeColors.cardPalette.size]),
        shape = KwysvaShapes.card,
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.xl),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.sm)
        ) {
            // With a null contentDescription the icon is treated as decorative, so accessibility
            // services announce only the message text.
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = themeColors.cardSecondaryText,
                modifier = Modifier.size(48.dp)
            )
            Text(
                text = message,
                style = MaterialTheme.typography.bodyMedium,
                color = themeColors.cardSecondaryText
            )
        }
    }
}

/**
 * Card displaying an assignment.
 *
 * @param colorIndex Index used to cycle through card palette colors.
 */
@Composable
internal fun AssignmentCard(
    assignment: AssignmentSummaryData,
    colorIndex: Int = 0,
    onClick: () -> Unit
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // The time is read on each composition. Nothing here recomposes as time passes, so the overdue
    // color changes only when something else triggers recomposition.
    val now = currentTimeMillis()
    // The comparison is strict, so a due time equal to now is not yet overdue. dueAt must use the
    // same units as currentTimeMillis.
    val isOverdue = assignment.dueAt < now

    // Lowercasing makes the status match case-insensitive. An unrecognised status falls back to
    // secondaryText.
    val statusColor = when (assignment.status.lowercase()) {
        "published" -> themeColors.accent
        "draft" -> themeColors.secondaryText
        "archived" -> themeColors.tertiaryText
        else -> themeColors.secondaryText
    }

    // colorIndex cycles through the palette; for example, index 5 with four colors gives index 1.
    // Kotlin's % keeps the sign of the left operand, so a negative index would give a negative
    // remainder and fail the lookup.
    Card(
        onClick = onClick,
        colors = CardDefaults.cardColors(
            containerColor = themeColors.cardPalette[colorIndex % themeColors.cardPalette.size]
        ),
        shape = KwysvaShapes.card,
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier.padding(KwysvaSpacing.md),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title only the width left over after the badge is measured.
                // Together with the single-line ellipsis, this keeps a long title from pushing the
                // badge out of the row.
                Text(
                    text = assignment.title,
                    style = MaterialTheme.typography.titleSmall,
                    color = themeColors.cardContentColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )

                Badge(
                    containerColor = themeColors.accent,
                    contentColor = themeColors.accentText
                ) {
                    // The badge shows a localized name built from the raw status string, not the
                    // lowercased form.
                    Text(strings.assignmentStatusDisplayName(assignment.status))
                }
            }

            Text(
                text = strings.classLabel(assignment.classCode),
                style = MaterialTheme.typography.bodySmall,
                color = themeColors.cardSecondaryText
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.md)
            ) {
                Text(
                    text = formatDate(assignment.dueAt),
                    style = MaterialTheme.typography.bodySmall,
                    color = if (isOverdue) {
                        themeColors.error
                    } else {
                        themeColors.cardSecondaryText
                    }
                )
                // The parts count is passed first and the submitted count second, to match the
                // string formatter's parameter order.
                Text(
                    text = strings.assignmentPartsSubmittedSummary(assignment.partsCount, assignment.submittedCount),
                    style = MaterialTheme.typography.bodySmall,
                    color = themeColors.cardSecondaryText
                )
            }
        }
    }
}
