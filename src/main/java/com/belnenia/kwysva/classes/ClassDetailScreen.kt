/*
 * Loads one class's detail, members, assignments, leaderboard, challenge settings, challenges and
 * rivalries in a single effect, then hands the result to ClassDetailBody as one ClassDetailState.
 * The detail, member and assignment requests must succeed or the screen shows an error. The other
 * four requests each fall back to null or empty on failure. Separate effects fetch friend status
 * for the selected member and show snackbar messages. The dialog content gets the current values
 * plus setter callbacks, so it can write state, rivalries, challenge-creation flags and snackbar
 * messages back here.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.firebase.Firebase
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.FriendStatus
import com.belnenia.kwysva.model.RivalryRecord
import com.belnenia.kwysva.network.ClassApiService
import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.network.PeerChallengeApiService
import kotlinx.coroutines.launch
import network.FriendApiService
import resources.localKwysvaColors
import resources.localStringResources

// Class detail screen: loads the class with its members, assignments, leaderboard,
// challenges and rivalries, and wires the callbacks passed to the body.
@Composable
fun ClassDetailScreen(
    classId: String,
    onAssignmentClick: (assignmentId: String) -> Unit,
    onChallengeClick: (challengeId: String) -> Unit = {},
    modifier: Modifier = Modifier,
    classApiService: ClassApiService = remember { ClassApiService() },
    peerChallengeApiService: PeerChallengeApiService = remember { PeerChallengeApiService() },
    friendApiService: FriendApiService = remember { FriendApiService() },
    globalChallengeApiService: GlobalChallengeApiService = remember { GlobalChallengeApiService() },
) {
    val colors = localKwysvaColors.current
    val strings = localStringResources.current

    // Starting with isLoading true means the first frame shows loading before the load effect has
    // run.
    var state by remember { mutableStateOf(ClassDetailState(isLoading = true)) }
    var selectedTab by remember { mutableStateOf(ClassDetailTab.ASSIGNMENTS) }
    var showCreateChallengeDialog by remember { mutableStateOf(false) }
    var isCreatingChallenge by remember { mutableStateOf(false) }
    // Rivalries are kept outside ClassDetailState and keyed by opponent id, so the full state
    // replacement after a load does not clear them.
    var rivalries by remember { mutableStateOf<Map<String, RivalryRecord>>(emptyMap()) }
    // Used only as a key of the load effect; incrementing it reruns the whole load for the same
    // classId.
    var loadAttempt by remember { mutableStateOf(0) }
    val scope = rememberCoroutineScope()
    // Read once for the lifetime of this composition, so a later change of signed-in user is not
    // seen by this screen.
    val currentUserId = remember { Firebase.currentUser?.uid }
    val snackbarHostState = remember { SnackbarHostState() }
    var snackbarMessage by remember { mutableStateOf<String?>(null) }

    // Show snackbar when message set
    LaunchedEffect(snackbarMessage) {
        // showSnackbar suspends until the snackbar is dismissed. Resetting to null afterwards lets
        // the same text be shown again, since setting an unchanged value would not retrigger the
        // effect.
        snackbarMessage?.let {
            snackbarHostState.showSnackbar(it)
            snackbarMessage = null
        }
    }

    // Check friend status when a member is selected
    LaunchedEffect(state.selectedMember) {
        val member = state.selectedMember
        // Clearing the selection to null leaves the last friendStatus in state untouched.
        if (member != null && member.userId != currentUserId) {
            try {
                val status = friendApiService.getFriendStatus(member.userId)
                // The copy reads state after the request returns, so changes made while it was
                // suspended are kept.
                state = state.copy(friendStatus = status)
            } catch (_: Exception) {
                // Any failure is shown as no friendship rather than as an error.
                state = state.copy(friendStatus = FriendStatus.NONE)
            }
        }
    }

    LaunchedEffect(classId, loadAttempt) {
        // Earlier data stays in state while reloading; only the loading flag and the error change.
        state = state.copy(isLoading = true, error = null)
        try {
            val classData = classApiService.getClassDetail(classId)
            // Computed from the freshly fetched class, because state.classData may still be null
            // or belong to an earlier load.
            val isTeacher =
                currentUserId != null && currentUserId == classData.teacherId
            val members = classApiService.getClassMembers(classId)
            // Teachers and students read assignments from different endpoints.
            val assignments =
                if (isTeacher) {
                    classApiService.getClassAssignments(classId)
                } else {
                    classApiService.getStudentAssignments(classId)
                }
            val leaderboard =
                if (classData.leaderboardEnabled) {
                    try {
                        classApiService.getClassLeaderboard(classId)
                    } catch (_: Exception) {
                        null
                    }
                } else {
                    null
                }

            val challengeSettings =
                try {
                    peerChallengeApiService.getChallengeSettings(classId)
                } catch (_: Exception) {
                    null
                }
            // Challenges load only when settings were fetched and have challenges enabled. Failed
            // settings give null, so the list is empty.
            val challenges =
                if (challengeSettings?.challengesEnabled == true) {
                    try {
                        peerChallengeApiService.getChallenges(classId).challenges
                    } catch (_: Exception) {
                        emptyList()
                    }
                } else {
                    emptyList()
                }

            val classRivalries =
                try {
                    // associateBy keeps the last record when two share an opponentId.
                    peerChallengeApiService.getClassRivalries(classId)
                        .associateBy { it.opponentId }
                } catch (_: Exception) {
                    emptyMap()
                }

            rivalries = classRivalries

            // A fresh ClassDetailState replaces the old one. Fields not listed here, such as
            // selectedMember, friendStatus and showInviteDialog, take the class's defaults instead
            // of carrying over.
            state =
                ClassDetailState(
                    classData = classData,
                    members = members,
                    assignments = assignments,
                    leaderboard = leaderboard,
                    challenges = challenges,
                    challengeSettings = challengeSettings,
                    isLoading = false,
                )
        } catch (e: AppError) {
            // AppError is caught before the generic branch so it is kept as thrown. Any other
            // exception is logged and wrapped.
            state = state.copy(isLoading = false, error = e)
        } catch (e: Exception) {
            state =
                state.copy(
                    isLoading = false,
                    error =
                        e.toLoggedAppError(
                            "ClassDetailScreen",
                            "Failed to load class details",
                        ),
                )
        }
    }

    // Derived from state for the dialogs, and false until classData has loaded.
    val isTeacher =
        currentUserId != null &&
            currentUserId == state.classData?.teacherId

    ClassDetailBody(
        state = state,
        currentUserId = currentUserId,
        selectedTab = selectedTab,
        onTabSelected = { selectedTab = it },
        onRetry = {
            // A failed first load kept nothing, so it runs again in full.
            if (state.classData == null) loadAttempt++ else scope.launch {
                // A partial refresh used once class data exists: only the detail and members are
                // fetched again. Assignments, leaderboard, challenges and rivalries keep their
                // earlier values.
                state = state.copy(isLoading = true, error = null)
                try {
                    val classData = classApiService.getClassDetail(classId)
                    val members = classApiService.getClassMembers(classId)
                    state =
                        state.copy(
                            isLoading = false,
                            classData = classData,
                            members = members,
                        )
                } catch (e: AppError) {
                    // Errors here keep the existing classData, so a further retry takes this same
                    // partial path again.
                    state = state.copy(isLoading = false, error = e)
                } catch (e: Exception) {
                    state =
                        state.copy(
                            isLoading = false,
                            error =
                                e.toLoggedAppError(
                                    "ClassDetailScreen",
                                    "Failed to refresh class details",
                                ),
                        )
                }
            }
        },
        onDismissError = { state = state.copy(error = null) },
        onAssignmentClick = onAssignmentClick,
        onChallengeClick = onChallengeClick,
        onMemberClick = { member ->
            if (member.userId != currentUserId) {
                // Selecting yourself is ignored here, and the friend-status effect skips the
                // current user as well.
                state = state.copy(selectedMember = member)
            }
        },
        onInviteStudent = { state = state.copy(showInviteDialog = true) },
        onCreateChallenge = { showCreateChallengeDialog = true },
        dialogs = {
                classDetailContent(
                    scope = scope,
                    state = state,
                    isTeacher = isTeacher,
                    strings = strings,
                    currentUserId = currentUserId,
                    classApiService = classApiService,
                    friendApiService = friendApiService,
                    globalChallengeApiService = globalChallengeApiService,
                    peerChallengeApiService = peerChallengeApiService,
                    classId = classId,
                    rivalries = rivalries,
                    isCreatingChallenge = isCreatingChallenge,
                    showCreateChallengeDialog = showCreateChallengeDialog,
                    onChallengeClick = onChallengeClick,
                    onStateUpdated = { state = it },
                    onRivalriesUpdated = { rivalries = it },
                    onCreatingChallengeUpdated = { isCreatingChallenge = it },
                    onCreateChallengeDialogUpdated = { showCreateChallengeDialog = it },
                    onSnackbarMessageUpdated = { snackbarMessage = it },
                )
            },
        modifier = modifier,
    )
    // Displays the messages queued through snackbarMessage by the effect above.
    SnackbarHost(snackbarHostState, Modifier.padding(16.dp))
}
