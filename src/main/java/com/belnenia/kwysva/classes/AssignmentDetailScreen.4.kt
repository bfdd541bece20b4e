/*
 * Fills a lazy list with the assignment detail body and draws the due badge used in the assignment
 * header. assignmentDetailItems only registers items on the LazyListScope it is given, so nothing
 * is drawn until the list composes them. The header goes to AssignmentHeaderSection, and the
 * progress card goes to ProgressSection, which gets the counts and fraction unchanged. Each
 * assignment item becomes one keyed lazy item drawn by assignmentItemContent, which wraps
 * ItemProgressRow in item animation and adds the divider below it. assignmentDueStatus holds no
 * state and depends only on the overdue flag, the theme and the strings.
 */
package com.belnenia.kwysva.classes

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Clock
import com.belnenia.kwysva.model.AssignmentItemWithSubmissionData
import com.belnenia.kwysva.model.AssignmentSummaryData
import com.belnenia.kwysva.model.MyAssignmentProgressData
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.StringResources

// Due status row in the assignment header: clock icon and label, tinted as error when overdue.
@Composable
internal fun assignmentDueStatus(
    isOverdue: Boolean,
    themeColors: KwysvaColorScheme,
    strings: StringResources
) {
    // The padding sits on this row and not on the caller's badge surface, so the tinted background
    // in assignmentHeaderCard takes its inset from here.
    Row(
        modifier = Modifier.padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.xs),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label next to the icon carries the meaning, so the icon has no content description.
        Icon(
            imageVector = PhosphorIcons.Regular.Clock,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = if (isOverdue) themeColors.error else themeColors.accent
        )
        // The icon tint and the text colour test the same flag, so they always switch together
        // between error and accent.
        Text(
            text = if (isOverdue) strings.classDetailOverdue else strings.classDetailDue,
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.Medium,
            color = if (isOverdue) themeColors.error else themeColors.accent
        )
    }
}

// Lazy list items of the assignment detail view: header, progress, section title and the item rows.
internal fun assignmentDetailItems(
    progress: MyAssignmentProgressData,
    assignment: AssignmentSummaryData,
    completedCount: Int,
    totalCount: Int,
    completionFraction: Float,
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    onItemClick: (AssignmentItemWithSubmissionData) -> Unit,
    lazyColumn: LazyListScope
) {
    // Items are emitted in display order: header, progress, section title, then the rows.
    lazyColumn.item {
        // The header gets only the assignment; the strings, colours and counts given to this
        // function are not passed to it.
        AssignmentHeaderSection(assignment)
    }

    lazyColumn.item {
        // Criteria and threshold come from the assignment while completion comes from the
        // student's progress, so this card combines both sources.
        ProgressSection(
            completedCount = completedCount,
            totalCount = totalCount,
            completionFraction = completionFraction,
            completionCriteria = assignment.completionCriteria,
            completionThreshold = assignment.completionThreshold,
            completion = progress.completion
        )
    }

    lazyColumn.item {
        // The title has top padding only, which sets it apart from the progress card above.
        Text(
            text = strings.assignmentDetailItemsSectionHeader,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            color = themeColors.primaryText,
            modifier = Modifier.padding(top = KwysvaSpacing.s)
        )
    }

    // An empty list gets a single card, so the section title above it never stands alone.
    if (progress.items.isEmpty()) {
        // Exactly one branch runs, so the section holds either this single card or one lazy item
        // per assignment item, never both.
        lazyColumn.item {
            // This card sets its own fixed 2.dp elevation and the shared card shape, and
            // emptyProgressCardContent supplies everything inside it.
            Card(
                colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
                shape = KwysvaShapes.card,
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
            ) {
                // The card's content scope is passed as this so the helper can lay out inside the
                // card.
                emptyProgressCardContent(strings, themeColors, this)
            }
        }
    } else {
        // Keys must be unique within the list, because a duplicate item id makes the lazy list
        // throw. Stable keys also let animateItem follow a row when it moves instead of redrawing
        // it in place.
        lazyColumn.itemsIndexed(
            items = progress.items,
            key = { _, iws -> iws.item.id }
        ) { index, iws ->
            assignmentItemContent(progress.items, index, iws, onItemClick)
        }
    }
}

/**
 * The LazyItemScope receiver is required for Modifier.animateItem.
 */
@Composable
private fun LazyItemScope.assignmentItemContent(
    items: List<AssignmentItemWithSubmissionData>,
    index: Int,
    itemWithSubmission: AssignmentItemWithSubmissionData,
    onItemClick: (AssignmentItemWithSubmissionData) -> Unit
) {
    // Rows fade in over 300 ms and fade out over 100 ms, and they spring to new positions when the
    // list changes.
    ItemProgressRow(
        item = itemWithSubmission,
        modifier = Modifier.animateItem(
            fadeInSpec = tween(300),
            placementSpec = spring(
                dampingRatio = Spring.DampingRatioLowBouncy,
                stiffness = Spring.StiffnessMediumLow
            ),
            fadeOutSpec = tween(100)
        ),
        onClick = { onItemClick(itemWithSubmission) }
    )

    // Dividers go only between rows, never after the last one. For three items, indexes 0 and 1
    // get a divider and index 2 does not. The whole list is passed in because an item only knows
    // its own index.
    if (index < items.size - 1) {
        // The divider is emitted inside the same lazy item as its row, so it fades and moves with
        // that row under animateItem. It is inset by KwysvaSpacing.m and drawn in outlineVariant
        // at 40% alpha.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = KwysvaSpacing.m),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f)
        )
    }
}
