/*
 * Renders a whole class detail screen, top bar included, as one LazyColumn whose items change with
 * the selected tab. Two fixed items, the class header and the tab bar, always come first. After
 * them, the members, leaderboard or challenges branch adds its own keyed items, and a bottom
 * spacer closes the list. The challenges branch builds the most: a WYSON title whose count comes
 * from the assignments, an optional required-assignments card, one card per enabled wysva_test
 * assignment with its latest test result, and, when peer challenges are enabled, status sections
 * built by filtering peerChallenges. No state is held here, and every tap goes out through a
 * callback.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Lock
import com.adamglin.phosphoricons.regular.Medal
import com.adamglin.phosphoricons.regular.PencilSimple
import com.adamglin.phosphoricons.regular.Ribbon
import com.adamglin.phosphoricons.regular.Trash
import com.adamglin.phosphoricons.regular.Trophy
import com.adamglin.phosphoricons.regular.UserPlus
import com.belnenia.kwysva.model.AssignmentSummaryData
import com.belnenia.kwysva.model.ChallengeSettingsData
import com.belnenia.kwysva.model.ChallengeStatus
import com.belnenia.kwysva.model.ClassData
import com.belnenia.kwysva.model.ClassMemberData
import com.belnenia.kwysva.model.LeaderboardEntry
import com.belnenia.kwysva.model.PeerChallengeData
import com.belnenia.kwysva.model.TestResultData

import resources.KwysvaTheme
import resources.LocalStringResources

/**
 * Stateless class detail screen. Data comes in as parameters, and every user action goes out
 * through the callbacks. Owner-only controls depend on isOwner, and the body depends on
 * selectedTab.
 */
@Composable
fun ClassDetailContent(
    classData: ClassData,
    members: List<ClassMemberData>,
    isOwner: Boolean,
    selectedTab: ClassDetailTab,
    onTabSelected: (ClassDetailTab) -> Unit,
    modifier: Modifier = Modifier,
    requiredAssignmentsState: RequiredAssignmentsState = RequiredAssignmentsState(),
    testResults: List<TestResultData> = emptyList(),
    leaderboard: List<LeaderboardEntry> = emptyList(),
    challengeSettings: ChallengeSettingsData? = null,
    peerChallenges: List<PeerChallengeData> = emptyList(),
    generalAssignments: List<AssignmentSummaryData> = emptyList(),
    currentUserId: String = "",
    onBack: () -> Unit,
    onEditClass: () -> Unit,
    onDeleteClass: () -> Unit,
    onInviteStudent: () -> Unit,
    onRemoveStudent: (String) -> Unit,
    onTakeTest: ((String) -> Unit)? = null,
    onCompleteRequired: (() -> Unit)? = null,
    onViewCompletedRequired: (() -> Unit)? = null,
    onStartPeerTest: (String) -> Unit = {},
    onAcceptChallenge: (String) -> Unit = {},
    onDeclineChallenge: (String) -> Unit = {},
    onAssignmentClick: ((String) -> Unit)? = null,
) {
    val themeColors = KwysvaTheme.colors

    // ForgeScopedHost wraps the whole screen, and the Column stacks the top bar above the list on
    // the theme background.
    ForgeScopedHost {
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(themeColors.background),
        ) {
            // Owner actions sit in the top bar and are hidden entirely for everyone else.
            AppTopBar(
                title = classData.name,
                onBack = onBack,
                actions = {
                    if (isOwner) {
                        // The content descriptions "Edit" and "Delete" are fixed text, not string
                        // resources.
                        IconButton(onClick = onEditClass) {
                            Icon(
                                PhosphorIcons.Regular.PencilSimple,
                                "Edit",
                                tint = themeColors.primaryText,
                            )
                        }
                        // Delete is tinted with the error color to set it apart from edit.
                        IconButton(onClick = onDeleteClass) {
                            Icon(
                                PhosphorIcons.Regular.Trash,
                                "Delete",
                                tint = themeColors.error,
                            )
                        }
                    }
                },
            )

            // Items sit 16dp apart, inside 16dp of padding on every side.
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Header info
                item(key = "class-header") {
                    // The count comes from classData.memberCount, not members.size. It can differ
                    // from the number of rows below.
                    ClassHeaderSection(
                        classData = classData,
                        studentCount = classData.memberCount,
                    )
                }

                // Tab bar
                item(key = "tab-bar") {
                    // Null challenge settings count as challenges disabled and hide that tab; the
                    // leaderboard tab follows classData.leaderboardEnabled.
                    ClassTabBar(
                        selectedTab = selectedTab,
                        onTabSelected = onTabSelected,
                        showLeaderboard = classData.leaderboardEnabled,
                        showChallenges = challengeSettings?.challengesEnabled ?: false,
                    )
                }

                // Each branch adds items to the same LazyColumn after the fixed "class-header" and
                // "tab-bar" items. LazyColumn rejects duplicate keys, so every key added here must
                // be unique across the whole list.
                when (selectedTab) {
                    // This branch adds an optional invite header, then one row per member in the
                    // order members arrives.
                    ClassDetailTab.Members -> {
                        if (isOwner) {
                            // The invite button is shown only to owners.
                            item(key = "invite-header") {
                                // LocalStringResources.current is read inside the item lambda
                                // because the LazyColumn builder is not composable, while item
                                // content is.
                                val strings = LocalStringResources.current
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.End,
                                ) {
                                    FilledTonalButton(
                                        onClick = onInviteStudent,
                                        colors = ButtonDefaults.filledTonalButtonColors(
                                            containerColor = themeColors.accent.copy(alpha = 0.15f),
                                            contentColor = themeColors.accent,
                                        ),
                                    ) {
                                        // The inner Row centres the 18dp icon, the label and the
                                        // 14dp lock icon on one line, with 6dp gaps between them.
                                        Row(
                                            verticalAlignment = Alignment.CenterVertically,
                                        ) {
                                            // No description here, because the label that follows
                                            // names the action.
                                            Icon(PhosphorIcons.Regular.UserPlus, null, modifier = Modifier.size(18.dp))
                                            Spacer(Modifier.width(6.dp))
                                            Text(strings.classDetailInviteStudent)
                                            Spacer(Modifier.width(6.dp))
                                            // The lock icon has its own content description, so
                                            // screen readers announce it separately from the
                                            // button label.
                                            Icon(PhosphorIcons.Regular.Lock, "Premium", modifier = Modifier.size(14.dp))
                                        }
                                    }
                                }
                            }
                        }

                        // Member ids are the item keys, so a duplicate id in members would fail.
                        itemsIndexed(
                            members,
                            key = { _, member -> member.id },
                        ) { index, member ->
                            val memberRank = when (index) {
                                // Rank icons follow position in members, not any score: index 0
                                // gets the trophy, 1 the medal, 2 the ribbon, and index 3 onward
                                // no icon.
                                0 -> PhosphorIcons.Regular.Trophy
                                1 -> PhosphorIcons.Regular.Medal
                                2 -> PhosphorIcons.Regular.Ribbon
                                else -> null
                            }
                            // Tints pair with the icons by the same index: success, secondary,
                            // then error; from index 3 both the icon and the tint are null.
                            val memberRankColor = when (index) {
                                0 -> KwysvaTheme.colors.success
                                1 -> KwysvaTheme.colors.secondary
                                2 -> KwysvaTheme.colors.error
                                else -> null
                            }
                            // Only an owner looking at a non-owner member gets a tap action, and
                            // that tap calls onRemoveStudent with member.id. Every other row,
                            // including the owner's own, gets a null onClick.
                            MemberRow(
                                member = member,
                                rank = memberRank,
                                iconTint = memberRankColor,
                                onClick = if (isOwner && !member.isOwner) {
                                    { onRemoveStudent(member.id) }
                                } else {
                                    null
                                },
                            )
                        }
                    }

                    ClassDetailTab.Leaderboard -> {
                        // selectedTab can still be Leaderboard while leaderboardEnabled is false.
                        // For that reason the empty state checks the flag before choosing its
                        // message.
                        if (leaderboard.isEmpty()) {
                            item(key = "empty-leaderboard") {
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
                        } else {
                            // The rank shown is the list position plus one, so leaderboard must
                            // arrive already sorted. The first entry shows 1.
                            itemsIndexed(
                                leaderboard,
                                key = { _, entry -> entry.userId },
                            ) { index, entry ->
                                LeaderboardRow(entry = entry, rank = index + 1)
                            }
                        }
                    }

                    ClassDetailTab.Challenges -> {
                        // One count for all enabled "wysva_test" assignments, plus one for the
                        // whole required set however many it holds. For example, 3 enabled plus a
                        // required set shows "WYSON (4)".
                        val enabledCount = generalAssignments.count { it.type == "wysva_test" && it.enabled }
                        val requiredCount = if (requiredAssignmentsState.hasRequired) 1 else 0
                        val totalWyson = enabledCount + requiredCount

                        // This item is emitted even when the total is 0, in which case the title
                        // reads "WYSON (0)".
                        item(key = "wyson-title") {
                            // SpaceBetween has only the title to place, so the text sits at the
                            // start of the row.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = "WYSON ($totalWyson)",
                                    color = themeColors.secondaryText,
                                    style = MaterialTheme.typography.titleSmall,
                                )
                            }
                        }

                        // The card item exists only when hasRequired is true, the same condition
                        // that sets requiredCount above, so the title counts it exactly when it is
                        // shown.
                        if (requiredAssignmentsState.hasRequired) {
                            item(key = "required-assignments-card") {
                                // Both callbacks are optional and called through ?.invoke(), so
                                // with a null callback the action does nothing.
                                RequiredAssignmentCard(
                                    state = requiredAssignmentsState,
                                    onStart = { onCompleteRequired?.invoke() },
                                    onView = { onViewCompletedRequired?.invoke() },
                                )
                            }
                        }

                        // This filter must match the one used for enabledCount, or the title count
                        // will not match the cards below it.
                        val enabledWysvaAssignments = generalAssignments.filter { it.type == "wysva_test" && it.enabled }
                        // Assignment items use the bare assignment id as their key, while
                        // challenge rows carry prefixes.
                        itemsIndexed(
                            enabledWysvaAssignments,
                            key = { _, assignment -> assignment.id },
                        ) { _, assignment ->
                            val latestResult = testResults
                                .filter { it.assignmentId == assignment.id }
                                .maxByOrNull { it.takenAt }
                            // latestResult is the result with the largest takenAt among those for
                            // this assignment; for example, results taken at 100 and 250 give the
                            // one at 250. It is null when the assignment has no result.
                            AssignmentCard(
                                assignment = assignment,
                                onClick = if (onAssignmentClick != null) {
                                    { onAssignmentClick(assignment.id) }
                                } else {
                                    // Without onAssignmentClick the card gets a null onClick.
                                    null
                                },
                                latestResult = latestResult,
                            )
                        }

                        // WYSON Peer section
                        if (challengeSettings?.challengesEnabled == true) {
                            // status is a string compared with the enum constant's name, so it
                            // must match exactly, case included; a lower-case "accepted" lands in
                            // no list.
                            val accepted = peerChallenges.filter { it.status == ChallengeStatus.ACCEPTED.name }
                            val pending = peerChallenges.filter { it.status == ChallengeStatus.PENDING.name }
                            // A challenge shows here only if it is COMPLETED, its results are
                            // unviewed and it has a matchupId. A completed challenge without a
                            // matchupId, or with viewed results, appears in no section, and
                            // neither does any status other than these three.
                            val needsAction = peerChallenges.filter { it.status == ChallengeStatus.COMPLETED.name && !it.resultsViewed && it.matchupId != null }

                            // This item is always emitted with a stable key. Its content is empty
                            // unless peerChallenges is empty.
                            item(key = "wson-empty") {
                                // The content is empty whenever any peer challenge exists, even
                                // when every challenge falls outside the three sections below.
                                if (peerChallenges.isEmpty()) {
                                    Column(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(horizontal = 32.dp, vertical = 24.dp),
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                    ) {
                                        // These two strings are literal English text, unlike the
                                        // section headings below, which come from
                                        // LocalStringResources.
                                        Text(
                                            "No peer reflections available",
                                            color = themeColors.secondaryText,
                                            style = MaterialTheme.typography.bodyMedium,
                                        )
                                        Spacer(Modifier.height(4.dp))
                                        Text(
                                            "Your teacher hasn't enabled peer reflection for this class",
                                            color = themeColors.secondaryText,
                                            fontSize = 11.sp,
                                            textAlign = TextAlign.Center,
                                        )
                                    }
                                }
                            }

                            // Sections render in this order: action required, then waiting, then
                            // active. Each heading appears only when its list has entries.
                            if (needsAction.isNotEmpty()) {
                                item(key = "action-required-challenges") {
                                    val strings = LocalStringResources.current
                                    Text(
                                        text = strings.classDetailChallengeActionRequired,
                                        color = themeColors.error,
                                        fontWeight = FontWeight.Bold,
                                        style = MaterialTheme.typography.titleSmall,
                                    )
                                }
                                // The "ar-", "w-" and "a-" prefixes keep challenge keys apart from
                                // each other and from assignment ids. The three status filters are
                                // disjoint, so a challenge appears at most once anyway.
                                itemsIndexed(needsAction, key = { _, c -> "ar-${c.id}" }) { _, challenge ->
                                    ChallengeRow(
                                        challenge = challenge,
                                        currentUserId = currentUserId,
                                        onAction = { onAcceptChallenge(challenge.id) },
                                        onDecline = { onDeclineChallenge(challenge.id) },
                                    )
                                }
                            }

                            if (pending.isNotEmpty()) {
                                item(key = "waiting-challenges") {
                                    val strings = LocalStringResources.current
                                    Text(
                                        text = strings.classDetailChallengeWaiting,
                                        color = themeColors.secondaryText,
                                        fontWeight = FontWeight.Bold,
                                        style = MaterialTheme.typography.titleSmall,
                                    )
                                }
                                // Pending challenges get the same accept and decline callbacks as
                                // the action-required ones.
                                itemsIndexed(pending, key = { _, c -> "w-${c.id}" }) { _, challenge ->
                                    ChallengeRow(
                                        challenge = challenge,
                                        currentUserId = currentUserId,
                                        onAction = { onAcceptChallenge(challenge.id) },
                                        onDecline = { onDeclineChallenge(challenge.id) },
                                    )
                                }
                            }

                            if (accepted.isNotEmpty()) {
                                item(key = "active-challenges") {
                                    val strings = LocalStringResources.current
                                    Text(
                                        text = strings.classDetailChallengeActive,
                                        color = themeColors.accent,
                                        fontWeight = FontWeight.Bold,
                                        style = MaterialTheme.typography.titleSmall,
                                    )
                                }
                                // Accepted rows get no action or decline callbacks.
                                itemsIndexed(accepted, key = { _, c -> "a-${c.id}" }) { _, challenge ->
                                    ChallengeRow(
                                        challenge = challenge,
                                        currentUserId = currentUserId,
                                    )
                                }
                            }
                        }
                    }
                }

                // This adds 16dp below the last item, on top of the content padding.
                item(key = "bottom-spacer") {
                    Spacer(Modifier.height(16.dp))
                }
            }
        }
    }
}
