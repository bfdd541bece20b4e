/*
 * Renders the class detail screen from a ClassDetailState, choosing between an error view, a
 * loading spinner, the class content and a not-found message. When class data is present, it works
 * out the teacher flag from currentUserId and the class's teacherId. It then hands the lists and
 * settings to ClassDetailContent, which draws the tab bar and routes to one tab body per
 * ClassDetailTab. Assignment clicks are reduced to ids before they reach the caller, and the
 * floating create button and the caller's dialogs sit over the content. The caller owns
 * selectedTab and all state; this code only reads them and reports actions through the callbacks.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Plus
import com.adamglin.phosphoricons.regular.UsersThree
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.model.AssignmentSummaryData
import com.belnenia.kwysva.model.ChallengeSettingsData
import com.belnenia.kwysva.model.ClassData
import com.belnenia.kwysva.model.ClassMemberData
import com.belnenia.kwysva.model.LeaderboardEntry
import com.belnenia.kwysva.model.PeerChallengeData
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

@Composable
fun ClassDetailBody(
    state: ClassDetailState,
    currentUserId: String?,
    selectedTab: ClassDetailTab,
    onTabSelected: (ClassDetailTab) -> Unit,
    onRetry: () -> Unit,
    onDismissError: () -> Unit,
    onAssignmentClick: (String) -> Unit,
    onChallengeClick: (String) -> Unit,
    onMemberClick: (ClassMemberData) -> Unit,
    onInviteStudent: () -> Unit,
    onCreateChallenge: () -> Unit,
    dialogs: @Composable () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Colours and strings are read once here and used by the spinner, the create button and the
    // not-found view.
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    // The outer box spans the width and centres its child, and the inner box caps it at 800dp, so
    // wide screens get a centred column no wider than 800dp.
    Box(modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)) {
        Box(modifier = Modifier.widthIn(max = 800.dp).fillMaxWidth()) {
        // Branch order sets priority: an error hides everything, loading hides any class data
        // already held, and the not-found view appears only when none of these apply.
        when {
            state.error != null -> {
                // The caller's modifier is applied to each branch's own view rather than to the
                // outer boxes, so it takes effect inside the 800dp column.
                ErrorDisplay(
                    error = state.error,
                    onRetry = onRetry,
                    onDismiss = onDismissError,
                    modifier = modifier.fillMaxSize()
                )
            }

            state.isLoading -> {
                Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(48.dp),
                        color = colors.progressFill,
                        strokeWidth = 4.dp
                    )
                }
            }

            state.classData != null -> {
                // A null user id never counts as the teacher, even when compared against the
                // class's teacherId.
                val isTeacher = currentUserId != null && currentUserId == state.classData.teacherId
                // The Box lets the floating button overlay the content at its bottom end instead
                // of taking a place in the layout.
                Box(modifier = modifier.fillMaxSize()) {
                    // A null leaderboard becomes an empty list, so the tabs always receive a list;
                    // members, assignments and challenges are passed on as the state holds them.
                    ClassDetailContent(
                        classData = state.classData,
                        members = state.members,
                        assignments = state.assignments,
                        leaderboard = state.leaderboard?.entries.orEmpty(),
                        challenges = state.challenges,
                        challengeSettings = state.challengeSettings,
                        currentUserId = currentUserId,
                        isTeacher = isTeacher,
                        selectedTab = selectedTab,
                        onTabSelected = onTabSelected,
                        onAssignmentClick = onAssignmentClick,
                        onChallengeClick = onChallengeClick,
                        onMemberClick = onMemberClick,
                        onInviteStudent = onInviteStudent
                    )
                    // The create button is tied only to the selected tab, so it shows on the
                    // challenges tab whether or not the user is the teacher.
                    if (selectedTab == ClassDetailTab.CHALLENGES) {
                        // Padding L keeps the button off the edge of the capped column.
                        FloatingActionButton(
                            onClick = onCreateChallenge,
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(KwysvaSpacing.L),
                            containerColor = colors.secondaryButtonBackground
                        ) {
                            // The button has no text, so the icon's content description is its
                            // only spoken label.
                            Icon(
                                imageVector = PhosphorIcons.Regular.Plus,
                                contentDescription = strings.challengeCreateTitle,
                                tint = colors.secondaryButtonText
                            )
                        }
                    }
                }
                // Dialogs are composed only while class data is shown, so the error, loading and
                // not-found states never show them.
                dialogs()
            }

            else -> {
                // Reached when there is no error, no loading and no class data.
                Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The icon's description is the same string as the text below it.
                        Icon(
                            imageVector = PhosphorIcons.Regular.UsersThree,
                            contentDescription = strings.classDetailNotFound,
                            modifier = Modifier.size(48.dp),
                            tint = colors.tertiaryText
                        )
                        Spacer(Modifier.height(KwysvaSpacing.L))
                        Text(
                            text = strings.classDetailNotFound,
                            style = MaterialTheme.typography.bodyLarge,
                            color = colors.secondaryText,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
        }
    }
}

/**
 * Lays out the tab row above the selected tab's content. Every tab gets the same teacher flag and
 * user id worked out by the caller.
 */
@Composable
private fun ClassDetailContent(
    classData: ClassData,
    members: List<ClassMemberData>,
    assignments: List<AssignmentSummaryData>,
    leaderboard: List<LeaderboardEntry>,
    challenges: List<PeerChallengeData>,
    challengeSettings: ChallengeSettingsData?,
    currentUserId: String?,
    isTeacher: Boolean,
    selectedTab: ClassDetailTab,
    onTabSelected: (ClassDetailTab) -> Unit,
    onAssignmentClick: (String) -> Unit,
    onChallengeClick: (String) -> Unit,
    onMemberClick: (ClassMemberData) -> Unit,
    onInviteStudent: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = LocalKwysvaColors.current

    // Horizontal padding L applies to both the tab row and the tab content, so their edges line
    // up.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = KwysvaSpacing.L)
    ) {
        // Tabs
        ClassDetailTabs(
            selectedTab = selectedTab,
            onTabSelected = onTabSelected,
            classData = classData, challengeSettings = challengeSettings,
            modifier = Modifier.padding(vertical = KwysvaSpacing.S)
        )

        // The tab row already carries vertical padding S, so this spacer adds a further S before
        // the content starts.
        Spacer(Modifier.height(KwysvaSpacing.S))

        // Tab content
        when (selectedTab) {
            // The assignment list reports the whole assignment, and only its id goes on to the
            // caller.
            ClassDetailTab.ASSIGNMENTS -> {
                // weight(1f) gives the tab content all the height left below the tabs and spacer,
                // so its size is bounded by the screen rather than by its own content.
                AssignmentList(
                    assignments = assignments,
                    isTeacher = isTeacher,
                    onAssignmentClick = { onAssignmentClick(it.id) },
                    modifier = Modifier.weight(1f)
                )
            }

            ClassDetailTab.CHALLENGES -> {
                // Challenge clicks already carry ids, so onChallengeClick is passed on unchanged;
                // the settings may be null here.
                ClassChallengesTab(
                    challenges = challenges,
                    settings = challengeSettings,
                    currentUserId = currentUserId,
                    isTeacher = isTeacher,
                    onChallengeClick = onChallengeClick,
                    modifier = Modifier.weight(1f)
                )
            }

            ClassDetailTab.MEMBERS -> {
                // The roster receives the leaderboard list as well as the members, along with the
                // teacher flag and the invite callback.
                RosterTab(
                    members = members,
                    leaderboard = leaderboard,
                    classData = classData,
                    currentUserId = currentUserId,
                    isTeacher = isTeacher,
                    onMemberClick = onMemberClick,
                    onInviteStudent = onInviteStudent,
                    modifier = Modifier.weight(1f)
                )
            }

            ClassDetailTab.LEADERBOARD -> {
                // This tab gets only the leaderboard and the class data, with no user id and no
                // click callbacks.
                ClassLeaderboardTab(
                    leaderboard = leaderboard, classData = classData,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}
