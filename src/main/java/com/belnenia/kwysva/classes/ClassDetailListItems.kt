/*
 * Builds the individual rows of the class detail screen's lazy list: the header card, the tab bar,
 * empty states, and one card per assignment, member, leaderboard entry or peer challenge. Each row
 * function reads its entry from the full list by index and passes that same index on as the card's
 * colorIndex, so colours follow list position. The key functions pair with the rows and combine a
 * type prefix with the entry's id, so rows of different kinds never share a key in one list.
 * Strings come from LocalStringResources, read inside each composable.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Trophy
import com.adamglin.phosphoricons.regular.UsersThree
import com.belnenia.kwysva.model.AssignmentSummaryData
import com.belnenia.kwysva.model.ChallengeSettingsData
import com.belnenia.kwysva.model.ClassData
import com.belnenia.kwysva.model.ClassMemberData
import com.belnenia.kwysva.model.LeaderboardEntry
import com.belnenia.kwysva.model.PeerChallengeData
import com.belnenia.kwysva.utils.formatShortDate
import resources.KwysvaColorScheme
import resources.LocalStringResources
import resources.StringResources

// The rows of the class detail list: each takes the whole list and its own index, the way the
// list builders hand them over, and shows the card for that entry.

/** The class's header card, with its member count. */
@Composable
internal fun ClassDetailHeader(classData: ClassData) {
    // memberCount comes from classData rather than from a member list, so it can differ from the
    // number of member rows shown.
    ClassHeaderSection(classData = classData, memberCount = classData.memberCount)
}

/** The tab bar; the leaderboard and challenges tabs show only when the class enables them. */
@Composable
internal fun ClassDetailTabs(
    selectedTab: ClassDetailTab,
    onTabSelected: (ClassDetailTab) -> Unit,
    classData: ClassData,
    challengeSettings: ChallengeSettingsData?,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier) {
        // With null challengeSettings the safe call compared with true yields false, so the
        // challenges tab stays hidden.
        ClassTabBar(
            selectedTab = selectedTab,
            onTabSelected = onTabSelected,
            leaderboardEnabled = classData.leaderboardEnabled,
            challengesEnabled = challengeSettings?.challengesEnabled == true,
        )
    }
}

/** A tab with nothing to list. */
@Composable
internal fun ClassDetailEmptyState(message: String) {
    EmptyTabContent(icon = PhosphorIcons.Regular.UsersThree, message = message)
}

/**
 * The key uses only the id and ignores index, so an assignment keeps its key, and anything
 * remembered for it, when it moves within the list; the "as-" prefix keeps it apart from the other
 * row keys.
 */
internal fun assignmentKey(index: Int, assignment: AssignmentSummaryData) = "as-${assignment.id}"

@Composable
internal fun AssignmentItem(
    assignments: List<AssignmentSummaryData>,
    index: Int,
    onAssignmentClick: (AssignmentSummaryData) -> Unit,
) {
    // index must lie within assignments or the lookup throws; the same index picks the card
    // colour, so the third assignment gets colorIndex 2.
    val assignment = assignments[index]
    AssignmentCard(assignment = assignment, colorIndex = index, onClick = { onAssignmentClick(assignment) })
}

/** The teacher's invite button above the member list. */
@Composable
internal fun InviteStudentItem(onInviteStudent: () -> Unit, themeColors: KwysvaColorScheme) {
    val strings = LocalStringResources.current
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        // The container is the accent colour at 15% opacity with full-strength accent content, a
        // lighter fill than the default tonal colours.
        FilledTonalButton(
            onClick = onInviteStudent,
            colors = ButtonDefaults.filledTonalButtonColors(
                containerColor = themeColors.accent.copy(alpha = 0.15f),
                contentColor = themeColors.accent,
            ),
        ) {
            // The content is a RowScope extension, which the FilledTonalButton content lambda
            // provides.
            InviteStudentButtonContent(strings)
        }
    }
}

/**
 * Keyed by member.id, not userId; two members with the same id would give two rows the same key.
 */
internal fun memberKey(index: Int, member: ClassMemberData) = "m-${member.id}"

/** Your own card is shown but cannot be tapped. */
@Composable
internal fun MemberItem(
    members: List<ClassMemberData>,
    index: Int,
    currentUserId: String?,
    onMemberClick: (ClassMemberData) -> Unit,
) {
    val member = members[index]
    // isCurrentUser compares userId with currentUserId, but the click callback is passed for every
    // member, so any difference for the user's own card comes from MemberCard.
    MemberCard(
        member = member,
        colorIndex = index,
        isCurrentUser = member.userId == currentUserId,
        onClick = { onMemberClick(member) },
    )
}

/**
 * Keyed by userId, so the list holds at most one entry per user.
 */
internal fun leaderboardEntryKey(index: Int, entry: LeaderboardEntry) = "l-${entry.userId}"

@Composable
internal fun LeaderboardEntryItem(entries: List<LeaderboardEntry>, index: Int) {
    // Unlike the other rows, this card gets no click callback.
    LeaderboardCard(entry = entries[index], colorIndex = index)
}

/** Says whether the class has the leaderboard switched off or simply has no scores yet. */
@Composable
internal fun LeaderboardEmptyItem(classData: ClassData) {
    val strings = LocalStringResources.current
    EmptyTabContent(
        icon = PhosphorIcons.Regular.Trophy,
        message = if (!classData.leaderboardEnabled) {
            strings.classDetailLeaderboardDisabled
        } else {
            strings.classDetailNoLeaderboardDataYet
        },
    )
}

@Composable
internal fun ActionRequiredHeader(themeColors: KwysvaColorScheme) {
    // The three section headers share one style and differ only in text and colour: error for
    // action required, secondary text for waiting, accent for active.
    ChallengeSectionHeader(LocalStringResources.current.classDetailChallengeActionRequired, themeColors.error)
}

@Composable
internal fun WaitingHeader(themeColors: KwysvaColorScheme) {
    ChallengeSectionHeader(LocalStringResources.current.classDetailChallengeWaiting, themeColors.secondaryText)
}

@Composable
internal fun ActiveHeader(themeColors: KwysvaColorScheme) {
    ChallengeSectionHeader(LocalStringResources.current.classDetailChallengeActive, themeColors.accent)
}

@Composable
private fun ChallengeSectionHeader(text: String, color: androidx.compose.ui.graphics.Color) {
    Text(text = text, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, color = color)
}

/**
 * The "ar-" and "w-" prefixes keep action-required and waiting keys distinct even when the same
 * challenge id is in both lists.
 */
internal fun actionRequiredKey(index: Int, challenge: PeerChallengeData) = "ar-${challenge.id}"

internal fun waitingKey(index: Int, challenge: PeerChallengeData) = "w-${challenge.id}"

/**
 * ActionRequiredItem, WaitingItem, ActiveItem and HistoryItem all render the same ChallengeItem;
 * only the list and header the caller pairs each one with set its section.
 */
@Composable
internal fun ActionRequiredItem(
    challenges: List<PeerChallengeData>,
    index: Int,
    currentUserId: String?,
    onChallengeClick: (PeerChallengeData) -> Unit,
) = ChallengeItem(challenges, index, currentUserId, onChallengeClick)

@Composable
internal fun WaitingItem(
    challenges: List<PeerChallengeData>,
    index: Int,
    currentUserId: String?,
    onChallengeClick: (PeerChallengeData) -> Unit,
) = ChallengeItem(challenges, index, currentUserId, onChallengeClick)

@Composable
internal fun ActiveItem(
    challenges: List<PeerChallengeData>,
    index: Int,
    currentUserId: String?,
    onChallengeClick: (PeerChallengeData) -> Unit,
) = ChallengeItem(challenges, index, currentUserId, onChallengeClick)

@Composable
internal fun HistoryItem(
    challenges: List<PeerChallengeData>,
    index: Int,
    currentUserId: String?,
    onChallengeClick: (PeerChallengeData) -> Unit,
) = ChallengeItem(challenges, index, currentUserId, onChallengeClick)

@Composable
private fun ChallengeItem(
    challenges: List<PeerChallengeData>,
    index: Int,
    currentUserId: String?,
    onChallengeClick: (PeerChallengeData) -> Unit,
) {
    // As with the other rows, index picks both the challenge and its colour, and the click passes
    // on the whole challenge, not just its id.
    val challenge = challenges[index]
    ChallengeCard(
        challenge = challenge,
        currentUserId = currentUserId,
        colorIndex = index,
        onClick = { onChallengeClick(challenge) },
    )
}

/** A due date as the short localized day and month. */
@Composable
internal fun formatDate(timestamp: Long): String = formatShortDate(timestamp, LocalStringResources.current)

/** The label of an assignment's status; one without a string of its own shows capitalised. */
internal fun StringResources.assignmentStatusDisplayName(status: String): String =
    if (status.equals("archived", ignoreCase = true)) archivedBadge else status.lowercase().replaceFirstChar { it.uppercase() }
