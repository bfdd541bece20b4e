/*
 * Each tab is a LazyColumn built from data the caller has already loaded, and all four share the
 * same padding and spacing. Row composables receive the whole list and an index rather than a
 * single element, and each section gets its keys from a helper taking that same index and element.
 * An empty list yields one empty-state item in place of rows, except on the roster, where the
 * class header and the teacher's invite item still come first. Taps are only reported through the
 * callbacks.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belnenia.kwysva.model.AssignmentSummaryData
import com.belnenia.kwysva.model.ChallengeSettingsData
import com.belnenia.kwysva.model.ClassData
import com.belnenia.kwysva.model.ClassMemberData
import com.belnenia.kwysva.model.LeaderboardEntry
import com.belnenia.kwysva.model.PeerChallengeData
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

// The content of each class detail tab, one scrolling list per tab.

private val listSpacing = Arrangement.spacedBy(KwysvaSpacing.m)
/**
 * Only top and bottom padding; as contentPadding it scrolls with the rows, which keep the list's
 * full width.
 */
private val listPadding = PaddingValues(vertical = KwysvaSpacing.s)

/** The class's assignments: every one for the teacher, the student's own for a student. */
@Composable
internal fun AssignmentList(
    assignments: List<AssignmentSummaryData>,
    isTeacher: Boolean,
    onAssignmentClick: (AssignmentSummaryData) -> Unit,
    modifier: Modifier = Modifier,
) {
    val strings = LocalStringResources.current
    LazyColumn(modifier = modifier, contentPadding = listPadding, verticalArrangement = listSpacing) {
        if (assignments.isEmpty()) {
            item { ClassDetailEmptyState(strings.classDetailNoAssignments) }
        } else {
            // The element passed by itemsIndexed is ignored because AssignmentItem looks it up
            // from the list by index. Keys must be unique across the list, or LazyColumn throws.
            itemsIndexed(assignments, key = { index, assignment -> assignmentKey(index, assignment) }) { index, _ ->
                AssignmentItem(assignments, index, onAssignmentClick)
            }
        }
    }
}

/**
 * The class's challenges in four sections: pending ones the user received (they must answer),
 * pending ones they sent, active ones, and finished ones. A pending challenge between two other
 * members shows in none of them.
 */
@Composable
internal fun ClassChallengesTab(
    challenges: List<PeerChallengeData>,
    settings: ChallengeSettingsData?,
    currentUserId: String?,
    isTeacher: Boolean,
    onChallengeClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Sections are chosen by exact status strings. A PENDING challenge lands here when the current
    // user is the one challenged and in waiting when they sent it; ACTIVE and the three closing
    // statuses are grouped whatever the user's role.
    val actionRequired = challenges.filter { it.status == "PENDING" && it.challengedId == currentUserId }
    val waiting = challenges.filter { it.status == "PENDING" && it.challengerId == currentUserId }
    val active = challenges.filter { it.status == "ACTIVE" }
    val history = challenges.filter { it.status in listOf("COMPLETED", "EXPIRED", "DECLINED") }
    val onClick: (PeerChallengeData) -> Unit = { onChallengeClick(it.id) }

    LazyColumn(modifier = modifier, contentPadding = listPadding, verticalArrangement = listSpacing) {
        // The empty state shows only when there are no challenges at all; the four sections below
        // are then empty too, so it stands alone.
        if (challenges.isEmpty()) {
            item { ClassDetailEmptyState(strings.classDetailNoChallenges) }
        }
        if (actionRequired.isNotEmpty()) {
            item { ActionRequiredHeader(themeColors) }
            // All sections share one LazyColumn, so keys from the four helpers must not collide
            // with each other, not only within a section.
            itemsIndexed(actionRequired, key = { index, c -> actionRequiredKey(index, c) }) { index, _ ->
                ActionRequiredItem(actionRequired, index, currentUserId, onClick)
            }
        }
        if (waiting.isNotEmpty()) {
            item { WaitingHeader(themeColors) }
            itemsIndexed(waiting, key = { index, c -> waitingKey(index, c) }) { index, _ ->
                WaitingItem(waiting, index, currentUserId, onClick)
            }
        }
        if (active.isNotEmpty()) {
            item { ActiveHeader(themeColors) }
            itemsIndexed(active, key = { index, c -> activeKey(index, c) }) { index, _ ->
                ActiveItem(active, index, currentUserId, onClick)
            }
        }
        if (history.isNotEmpty()) {
            item { HistoryHeader(themeColors) }
            itemsIndexed(history, key = { index, c -> historyKey(index, c) }) { index, _ ->
                HistoryItem(history, index, currentUserId, onClick)
            }
        }
    }
}

/**
 * The class header and its members; the teacher also gets the invite button. Your own card shows
 * but cannot be tapped.
 */
@Composable
internal fun RosterTab(
    members: List<ClassMemberData>,
    leaderboard: List<LeaderboardEntry>,
    classData: ClassData,
    currentUserId: String?,
    isTeacher: Boolean,
    onMemberClick: (ClassMemberData) -> Unit,
    onInviteStudent: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    LazyColumn(modifier = modifier, contentPadding = listPadding, verticalArrangement = listSpacing) {
        // The header is always the first item, even when there are no members, and the invite item
        // follows it only for a teacher.
        item { ClassDetailHeader(classData) }
        if (isTeacher) {
            item { InviteStudentItem(onInviteStudent, themeColors) }
        }
        if (members.isEmpty()) {
            item { ClassDetailEmptyState(strings.classDetailNoMembers) }
        } else {
            // MemberItem gets currentUserId so it can tell the user's own card apart.
            itemsIndexed(members, key = { index, member -> memberKey(index, member) }) { index, _ ->
                MemberItem(members, index, currentUserId, onMemberClick)
            }
        }
    }
}

/** The class leaderboard, best first, or why there is none. */
@Composable
internal fun ClassLeaderboardTab(
    leaderboard: List<LeaderboardEntry>,
    classData: ClassData,
    modifier: Modifier = Modifier,
) {
    LazyColumn(modifier = modifier, contentPadding = listPadding, verticalArrangement = listSpacing) {
        // An empty leaderboard shows LeaderboardEmptyItem, built from classData, in place of rows;
        // otherwise rows keep the order the list arrives in.
        if (leaderboard.isEmpty()) {
            item { LeaderboardEmptyItem(classData) }
        } else {
            itemsIndexed(leaderboard, key = { index, entry -> leaderboardEntryKey(index, entry) }) { index, _ ->
                LeaderboardEntryItem(leaderboard, index)
            }
        }
    }
}
