/*
 * Builds the assignment detail screen. AssignmentDetailContent counts the completed items and
 * hands the counts and fraction to assignmentDetailItems, which fills a lazy column.
 * AssignmentHeaderSection decides whether the assignment is overdue before drawing the header
 * card. isLaunchableAssignmentItem decides by item type whether an item row can be opened, and
 * ItemProgressRow uses it to enable its card.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.AssignmentCompletionData
import com.belnenia.kwysva.model.AssignmentItemWithSubmissionData
import com.belnenia.kwysva.model.AssignmentSummaryData
import com.belnenia.kwysva.model.MyAssignmentProgressData
import com.belnenia.kwysva.utils.currentTimeMillis
import java.util.Locale
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.KwysvaShapes
import resources.KwysvaSpacing

// Item types (upper-cased) that cannot be opened from an assignment.
private val NOT_LAUNCHABLE_ITEM_TYPES: Set<String> = setOf()

/**
 * Derives progress once per composition and passes the LazyColumn's own scope as lazyColumn, so
 * assignmentDetailItems can add items to it.
 */
@Composable
internal fun AssignmentDetailContent(
    progress: MyAssignmentProgressData,
    onItemClick: (AssignmentItemWithSubmissionData) -> Unit,
    modifier: Modifier = Modifier
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    val assignment = progress.assignment

    // Only the exact, case-sensitive status "COMPLETED" counts. Items with a null submission count
    // as not completed.
    val completedCount = progress.items.count { it.submission?.status == "COMPLETED" }
    // Counts every item, so items that cannot be launched still lower the fraction.
    val totalCount = progress.items.size
    // Guards against 0/0, which gives NaN when there are no items. An empty list shows 0 instead.
    // For example, 3 of 4 completed gives 0.75.
    val completionFraction = if (totalCount > 0) {
        completedCount.toFloat() / totalCount
    } else {
        0f
    }

    // contentPadding pads inside the scrolling area, so the first and last items keep their space
    // without clipping scrolled content.
    LazyColumn(
        modifier = modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(
            horizontal = KwysvaSpacing.m,
            vertical = KwysvaSpacing.m
        ),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)
    ) {
        // this is the column's LazyListScope; every row of the list comes from this one call.
        assignmentDetailItems(
            progress = progress,
            assignment = assignment,
            completedCount = completedCount,
            totalCount = totalCount,
            completionFraction = completionFraction,
            strings = strings,
            themeColors = themeColors,
            onItemClick = onItemClick,
            lazyColumn = this
        )
    }
}

/**
 * A header card with a higher elevation than the item rows: 4 dp against their 2 dp.
 */
@Composable
internal fun AssignmentHeaderSection(
    assignment: AssignmentSummaryData
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // The time is read when this composes, so the overdue state only changes on recomposition.
    val nowMillis = currentTimeMillis()
    // The comparison is strict, so an assignment due exactly now is not yet overdue.
    val isOverdue = assignment.dueAt < nowMillis

    Card(
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        assignmentHeaderCard(
            assignment = assignment,
            themeColors = themeColors,
            isOverdue = isOverdue,
            strings = strings
        )
    }
}

/**
 * True unless the upper-cased type is listed in NOT_LAUNCHABLE_ITEM_TYPES. The check looks only at
 * the type, never at the submission.
 */
fun isLaunchableAssignmentItem(itemType: String): Boolean {
    // Upper-cases with Locale.ROOT so the lookup does not depend on the device locale, where a
    // Turkish locale would turn "i" into a dotted capital. Entries in NOT_LAUNCHABLE_ITEM_TYPES
    // must therefore be upper-case.
    return itemType.uppercase(Locale.ROOT) !in NOT_LAUNCHABLE_ITEM_TYPES
}
