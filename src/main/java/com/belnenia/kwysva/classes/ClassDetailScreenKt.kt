/*
 * Builds the lazy-list rows for a class detail screen: a class header and a tab row always come
 * first, then the rows for the selected tab. Assignments, members and leaderboard entries each
 * show as keyed rows, or as one empty-state row when there is nothing to show. Challenges are
 * split by status and by the current user's role into up to four sections, each led by its own
 * header. All data and callbacks come in as parameters, and nothing is held between calls.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.belnenia.kwysva.model.AssignmentSummaryData
import com.belnenia.kwysva.model.ChallengeSettingsData
import com.belnenia.kwysva.model.ClassData
import com.belnenia.kwysva.model.ClassMemberData
import com.belnenia.kwysva.model.LeaderboardResponse
import com.belnenia.kwysva.model.PeerChallengeData
import resources.KwysvaColorScheme
import resources.LocalStringResources

/**
 * The key uses only the challenge id and ignores the index, so a row keeps its key when the list
 * shifts. For id 7 it gives "a-7", and the prefix keeps it apart from "h-7" in the history
 * section. Lazy lists need distinct keys, so ids must be unique within the active list.
 */
internal fun activeKey(index: Int, challenge: PeerChallengeData) = "a-${challenge.id}"

/**
 * Bold section title for finished challenges, with its text taken from the current string
 * resources.
 */
@Composable
internal fun HistoryHeader(themeColors: KwysvaColorScheme) {
    val strings = LocalStringResources.current
    Text(
        text = strings.classDetailChallengeHistory,
        style = MaterialTheme.typography.titleSmall,
        fontWeight = FontWeight.Bold,
        color = themeColors.tertiaryText
    )
}

/**
 * Same id-only scheme as activeKey, but with an "h-" prefix for the history section.
 */
internal fun historyKey(index: Int, challenge: PeerChallengeData) = "h-${challenge.id}"

/**
 * Meant to run inside a lazy list's content block. The order of the item calls sets the order of
 * the rows on screen.
 */
private fun LazyListScope.classDetailItems(
    selectedTab: ClassDetailTab,
    assignments: List<AssignmentSummaryData>,
    isTeacher: Boolean,
    members: List<ClassMemberData>,
    leaderboard: LeaderboardResponse?,
    challenges: List<PeerChallengeData>,
    classData: ClassData,
    onTabSelected: (ClassDetailTab) -> Unit,
    challengeSettings: ChallengeSettingsData?,
    onAssignmentClick: (AssignmentSummaryData) -> Unit,
    onInviteStudent: () -> Unit,
    themeColors: KwysvaColorScheme,
    currentUserId: String,
    onMemberClick: (ClassMemberData) -> Unit,
    onChallengeClick: (PeerChallengeData) -> Unit
) {
    item { ClassDetailHeader(classData) }

    item {
        ClassDetailTabs(
            selectedTab = selectedTab,
            onTabSelected = onTabSelected,
            classData = classData,
            challengeSettings = challengeSettings
        )
    }

    // Each branch handles one ClassDetailTab value and adds the rows below the header and tabs.
    when (selectedTab) {
        ClassDetailTab.ASSIGNMENTS -> {
            if (assignments.isEmpty()) {
                item { ClassDetailEmptyState(LocalStringResources.current.classDetailNoAssignments) }
            } else {
                // Each row gets the whole list plus its index rather than the single element.
                itemsIndexed(
                    items = assignments,
                    key = { index, assignment -> assignmentKey(index, assignment) }
                ) { index, _ ->
                    AssignmentItem(assignments, index, onAssignmentClick)
                }
            }
        }

        ClassDetailTab.MEMBERS -> {
            // The invite row comes before the member rows, so teachers still see it when the class
            // has no members.
            if (isTeacher) {
                item { InviteStudentItem(onInviteStudent, themeColors) }
            }

            if (members.isEmpty()) {
                item { ClassDetailEmptyState(LocalStringResources.current.classDetailNoMembers) }
            } else {
                itemsIndexed(
                    items = members,
                    key = { index, member -> memberKey(index, member) }
                ) { index, _ ->
                    MemberItem(members, index, currentUserId, onMemberClick)
                }
            }
        }

        ClassDetailTab.LEADERBOARD -> {
            // A missing leaderboard and one with no entries both end up in the same empty row.
            if (leaderboard != null && leaderboard.entries.isNotEmpty()) {
                itemsIndexed(
                    items = leaderboard.entries,
                    key = { index, entry -> leaderboardEntryKey(index, entry) }
                ) { index, _ ->
                    LeaderboardEntryItem(leaderboard.entries, index)
                }
            } else {
                item {
                    LeaderboardEmptyItem(classData)
                }
            }
        }

        ClassDetailTab.CHALLENGES -> {
            if (challenges.isEmpty()) {
                item { ClassDetailEmptyState(LocalStringResources.current.classDetailNoChallenges) }
            } else {
                // A pending challenge goes to action required when the current user was
                // challenged, and to waiting when they sent it. For example, a PENDING challenge
                // with challengerId "u1" and challengedId "u2", viewed by "u2", shows only under
                // action required.
                val actionRequired = challenges.filter { it.status == "PENDING" && it.challengedId == currentUserId }
                val waiting = challenges.filter { it.status == "PENDING" && it.challengerId == currentUserId }
                val active = challenges.filter { it.status == "ACTIVE" }
                // A challenge whose status is none of these five fits no section. If every
                // challenge is like that, only the header and tabs show.
                val history = challenges.filter { it.status in listOf("COMPLETED", "EXPIRED", "DECLINED") }

                // Each section header is added only when its section has rows, so an empty section
                // leaves no header behind.
                if (actionRequired.isNotEmpty()) {
                    item { ActionRequiredHeader(themeColors) }
                    itemsIndexed(
                        items = actionRequired,
                        key = { index, challenge -> actionRequiredKey(index, challenge) }
                    ) { index, _ ->
                        ActionRequiredItem(actionRequired, index, currentUserId, onChallengeClick)
                    }
                }

                if (waiting.isNotEmpty()) {
                    item { WaitingHeader(themeColors) }
                    itemsIndexed(
                        items = waiting,
                        key = { index, challenge -> waitingKey(index, challenge) }
                    ) { index, _ ->
                        WaitingItem(waiting, index, currentUserId, onChallengeClick)
                    }
                }

                if (active.isNotEmpty()) {
                    item { ActiveHeader(themeColors) }
                    itemsIndexed(
                        items = active,
                        key = { index, challenge -> activeKey(index, challenge) }
                    ) { index, _ ->
                        ActiveItem(active, index, currentUserId, onChallengeClick)
                    }
                }

                if (history.isNotEmpty()) {
                    item { HistoryHeader(themeColors) }
                    itemsIndexed(
                        items = history,
                        key = { index, challenge -> historyKey(index, challenge) }
                    ) { index, _ ->
                        HistoryItem(history, index, currentUserId, onChallengeClick)
                    }
                }
            }
        }
    }
}
