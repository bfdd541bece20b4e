/*
 * Shows one class as a scrollable screen with an info card, a tab row and the content of the
 * chosen tab, plus dialogs for creating challenges, inviting students and viewing a classmate. All
 * loaded data lives in one remembered ClassDetailState that is replaced through copy, so every
 * write makes Compose recompose. Loading starts from a LaunchedEffect keyed on classId, which
 * calls refreshClass to fetch class data, assignments, leaderboards and challenges one after
 * another. User actions flip dialog flags, and the dialog callbacks launch service calls whose
 * outcome lands either in state or in snackbarMessage. ClassDetailContent holds no state and only
 * draws what it is given and forwards clicks.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.belnenia.kwysva.components.ChallengeGameType
import com.belnenia.kwysva.model.AssignmentSummaryData
import com.belnenia.kwysva.model.ChallengeSettingsData
import com.belnenia.kwysva.model.ClassData
import com.belnenia.kwysva.model.ClassMemberData
import com.belnenia.kwysva.model.LeaderboardResponse
import com.belnenia.kwysva.model.PeerChallengeData
import com.belnenia.kwysva.model.RivalryRecord
import com.belnenia.kwysva.network.ClassApiService
import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.network.PeerChallengeApiService
import kotlinx.coroutines.launch
import model.game.MiniGameDifficulty
import network.FriendApiService
import resources.KwysvaSpacing
import resources.KwysvaType
import resources.LocalKwysvaColors

@Composable
fun ClassDetailScreen(
    classId: String,
    currentUserId: String,
    classApiService: ClassApiService,
    peerChallengeApiService: PeerChallengeApiService,
    friendApiService: FriendApiService,
    globalChallengeApiService: GlobalChallengeApiService,
    onAssignmentClick: (String) -> Unit,
    onChallengeClick: (String) -> Unit = {},
    initialClassName: String = "",
    isTeacher: Boolean = false,
) {
    // The language is read through a delegated state, so a language change recomposes the screen
    // and rebuilds strings with the new locale.
    val selectedLanguage by resources.LocalAppLanguage.current
    val strings = resources.LocaleStringResources(selectedLanguage)
    val themeColors = LocalKwysvaColors.current
    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }

    // Seeded with the name from the caller so the header has text before the network answers;
    // refreshClass also checks this name to decide whether a class-load failure counts as an
    // error.
    var state by remember { mutableStateOf(ClassDetailState(className = initialClassName)) }
    var selectedTab by remember { mutableStateOf(ClassDetailTab.Assignments) }
    var showCreateChallengeDialog by remember { mutableStateOf(false) }
    var isCreatingChallenge by remember { mutableStateOf(false) }
    var rivalries by remember { mutableStateOf<Map<String, RivalryRecord>>(emptyMap()) }
    // Transient snackbar text
    var snackbarMessage by remember { mutableStateOf("") }

    // Keyed on the message text, so assigning new text cancels the running effect, which also ends
    // the snackbar on screen, and starts over with the new text. showSnackbar suspends until the
    // snackbar is dismissed, and the text is then cleared so the same message can be shown again
    // later.
    LaunchedEffect(snackbarMessage) {
        if (snackbarMessage.isNotBlank()) {
            snackbarHostState.showSnackbar(snackbarMessage)
            snackbarMessage = ""
        }
    }

    // Local function that captures state and the scope. It runs every request one after another in
    // a single coroutine, so each request waits for the one before it, and a failed request does
    // not stop the ones after it. Each result is merged with state.copy, so fields filled by
    // earlier calls are kept.
    fun refreshClass() {
        state = state.copy(isLoading = true, error = null)
        coroutineScope.launch {
            classApiService.getClass(classId, "")
                .onSuccess { dto ->
                    state = state.copy(
                        classDetails = dto.toClassData(),
                        className = dto.name,
                        isLoading = false,
                    )
                }
                .onFailure { e ->
                    // Don't hard-block if class meta fails; use the name from nav args
                    if (state.className.isBlank()) {
                        // Only when no name is known at all does a failed class load become a
                        // visible error; className is written back unchanged.
                        state = state.copy(
                            isLoading = false,
                            className = state.className,
                            error = e.message ?: strings.errorUnknown,
                        )
                    } else {
                        // A name already came from the caller, so the failure is dropped quietly
                        // and only the loading flag is cleared.
                        state = state.copy(isLoading = false)
                    }
                }

            // Newest assignments come first: items with createdAt values 9 and 5 are shown as 9,
            // then 5.
            classApiService.listAssignments("", classId)
                .onSuccess { list ->
                    val assignments = list
                        .map { it.toAssignmentSummaryData(strings.assignmentLabel) }
                        .sortedByDescending { it.createdAt }
                    // A failure here sets state.error, and that can replace an error written by
                    // the class load.
                    state = state.copy(assignmentCards = assignments)
                }
                .onFailure { e -> state = state.copy(error = e.message ?: strings.errorUnknown) }

            // No failure branch: if this call fails, the previous leaderboard and rivalry
            // visibility stay as they were. The same holds for the challenges and the period
            // leaderboards below.
            classApiService.getLeaderboard("", classId)
                .onSuccess { dto ->
                    state = state.copy(leaderboard = dto, rivalryVisibility = dto.rivalryVisibility)
                }

            // Replaces the whole challenge list on success, so challenges removed on the server
            // disappear from the screen.
            peerChallengeApiService.listChallenges("", classId)
                .onSuccess { list ->
                    state = state.copy(challenges = list.map { it.toPeerChallengeData() })
                }

            // Load hourly/daily leaderboards
            classApiService.getLeaderboardByPeriod(classId, "hour")
                .onSuccess { dto -> state = state.copy(leaderboardHourly = dto) }
            // Runs only after the hourly request has finished, because both run in the same
            // coroutine.
            classApiService.getLeaderboardByPeriod(classId, "day")
                .onSuccess { dto -> state = state.copy(leaderboardDaily = dto) }
        }
    }

    // Runs again whenever classId changes. If either the class id or the user id is blank, nothing
    // is requested and state keeps its initial values.
    LaunchedEffect(classId) {
        if (classId.isNotBlank() && currentUserId.isNotBlank()) {
            refreshClass()
        }
    }

    // The floating button only opens the create-challenge dialog; the request itself is sent from
    // the dialog callbacks further down.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { showCreateChallengeDialog = true },
                containerColor = themeColors.accentPrimary,
                icon = {
                    Icon(Icons.Filled.Add, contentDescription = "Challenge", tint = Color.White)
                },
                text = {
                    Text("Challenge", style = KwysvaType.Label.large, fontWeight = FontWeight.SemiBold, color = Color.White)
                },
            )
        },
        containerColor = themeColors.background,
    ) { padding ->
        ClassDetailContent(
            classData = state.classDetails,
            members = state.members,
            assignments = state.assignmentCards,
            leaderboard = state.leaderboard,
            challenges = state.challenges,
            challengeSettings = state.challengeSettings,
            currentUserId = currentUserId,
            isTeacher = isTeacher,
            selectedTab = selectedTab,
            onTabSelected = { selectedTab = it },
            onAssignmentClick = onAssignmentClick,
            onChallengeClick = onChallengeClick,
            onMemberClick = { member ->
                // Tapping yourself does nothing
                if (member.userId != currentUserId) {
                    // A non-null selectedMember is what shows the MemberProfileSheet below, and
                    // the sheet's dismiss clears it again.
                    state = state.copy(selectedMember = member)
                }
            },
            onInviteStudent = { state = state.copy(showInviteDialog = true) },
            modifier = Modifier.padding(padding),
        )

        // Create challenge dialog
        if (showCreateChallengeDialog) {
            // The current user is filtered out so the dialog never lists the user as a possible
            // opponent.
            CreateChallengeDialog(
                classmates = state.members.filter { it.userId != currentUserId },
                isCreating = isCreatingChallenge,
                onCreate = { challengedId, gameType, difficulty ->
                    showCreateChallengeDialog = false
                    isCreatingChallenge = true
                    coroutineScope.launch {
                        // The dialog is already closed at this point, so a failure is reported
                        // only through state.error. On success, onChallengeClick opens the new
                        // challenge.
                        peerChallengeApiService.createChallenge(classId, challengedId, gameType, difficulty)
                            .onSuccess { challenge -> onChallengeClick(challenge.challengeId) }
                            .onFailure { e -> state = state.copy(error = e.message ?: strings.errorUnknown) }
                        // Runs after the success or failure branch has finished, so the creating
                        // flag is always cleared.
                        isCreatingChallenge = false
                    }
                },
                onCreateGlobal = { gameType: ChallengeGameType, difficulty: MiniGameDifficulty ->
                    coroutineScope.launch {
                        // The enum names are sent as plain strings. Unlike onCreate, this callback
                        // leaves the dialog open and does not touch isCreatingChallenge.
                        globalChallengeApiService.createGlobalChallenge(gameType.name, difficulty.name)
                            .onSuccess { session ->
                                if (session.status == "matched") {
                                    snackbarMessage = strings.labelReady
                                } else {
                                    snackbarMessage = "Waiting for a match…"
                                }
                            }
                            .onFailure { e ->
                                state = state.copy(error = e.message ?: strings.errorUnknown)
                                // A failure is both stored in state and shown in a snackbar,
                                // because the dialog may still be covering the content.
                                snackbarMessage = e.message ?: strings.errorUnknown
                            }
                    }
                },
                onDismiss = { showCreateChallengeDialog = false }, strings = strings, themeColors = themeColors,
            )
        }

        // Invite student by e-mail
        if (state.showInviteDialog) {
            // The dialog closes only when the invite succeeds, so after a failure the user stays
            // in the dialog and can try again.
            InviteStudentDialog(
                isInviting = state.isInvitingStudent,
                onInvite = { email ->
                    state = state.copy(isInvitingStudent = true)
                    coroutineScope.launch {
                        classApiService.inviteStudent(classId, email)
                            .onSuccess {
                                state = state.copy(isInvitingStudent = false, showInviteDialog = false)
                                snackbarMessage = "Invitation sent"
                            }
                            .onFailure { e ->
                                state = state.copy(isInvitingStudent = false)
                                snackbarMessage = e.message ?: strings.errorUnknown
                            }
                    }
                },
                onDismiss = { state = state.copy(showInviteDialog = false) },
                themeColors = themeColors,
            )
        }

        // Selected classmate profile with friend request action
        state.selectedMember?.let { member ->
            MemberProfileSheet(
                member = member,
                isSendingFriendRequest = state.isSendingFriendRequest,
                onAddFriend = {
                    state = state.copy(isSendingFriendRequest = true)
                    coroutineScope.launch {
                        // selectedMember is read again inside the coroutine; if the sheet was
                        // dismissed first, the value is null and no request is sent.
                        val userId = state.selectedMember?.userId
                        if (userId != null) {
                            friendApiService.sendFriendRequest(userId)
                                .onSuccess { snackbarMessage = "Friend request sent" }
                                .onFailure { e -> snackbarMessage = e.message ?: strings.errorUnknown }
                        }
                        // Cleared whatever the outcome, including when no request was sent.
                        state = state.copy(isSendingFriendRequest = false)
                    }
                },
                onDismiss = { state = state.copy(selectedMember = null) },
                themeColors = themeColors,
            )
        }
    }
}

/**
 * Holds no state: it draws from the arguments it receives and passes every interaction back
 * through the callbacks.
 */
@Composable
private fun ClassDetailContent(
    classData: ClassData?,
    members: List<ClassMemberData>,
    assignments: List<AssignmentSummaryData>,
    leaderboard: LeaderboardResponse?,
    challenges: List<PeerChallengeData>,
    challengeSettings: ChallengeSettingsData?,
    currentUserId: String,
    isTeacher: Boolean = false,
    selectedTab: ClassDetailTab,
    onTabSelected: (ClassDetailTab) -> Unit,
    onAssignmentClick: (String) -> Unit,
    onChallengeClick: (String) -> Unit,
    onMemberClick: (ClassMemberData) -> Unit,
    onInviteStudent: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalKwysvaColors.current
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.m),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        // The info card and the tab selector are always the first two rows, whichever tab is
        // selected.
        item {
            ClassInfoCard(classData = classData, challengeSettings = challengeSettings, themeColors = themeColors)
        }

        item {
            TabSelector(selectedTab = selectedTab, themeColors = themeColors, onTabSelected = onTabSelected)
        }

        // Only these four tabs add rows; for any other ClassDetailTab value, the list shows just
        // the info card and the tabs.
        when (selectedTab) {
            ClassDetailTab.Members -> {
                // Only teachers get the invite card, and it sits above the member rows.
                if (isTeacher) {
                    item { InviteStudentCard(onClick = onInviteStudent, themeColors = themeColors) }
                }
                // Rows are keyed by userId, so user ids must be unique in the list, because
                // LazyColumn rejects duplicate keys.
                items(members, key = { it.userId }) { member ->
                    MemberCard(
                        member = member,
                        isCurrentUser = member.userId == currentUserId,
                        onClick = { onMemberClick(member) },
                        themeColors = themeColors,
                    )
                }
            }
            ClassDetailTab.Assignments -> {
                // On an empty list only the placeholder is shown, since the items call below then
                // adds no rows.
                if (assignments.isEmpty()) {
                    item { EmptyCard("No assignments yet.", themeColors) }
                }
                items(assignments, key = { it.assignmentId }) { a ->
                    AssignmentCard(assignment = a, onClick = { onAssignmentClick(a.assignmentId) }, themeColors = themeColors)
                }
            }
            ClassDetailTab.Challenges -> {
                if (challenges.isEmpty()) {
                    item { EmptyCard("No pending challenges.", themeColors) }
                }
                items(challenges, key = { it.challengeId }) { c ->
                    ChallengeCard(
                        challenge = c,
                        currentUserId = currentUserId,
                        onClick = { onChallengeClick(c.challengeId) },
                        themeColors = themeColors,
                    )
                }
            }
            // The leaderboard is one single item rather than one row per entry, and a null
            // leaderboard is treated the same as one with no entries.
            ClassDetailTab.Leaderboard -> item {
                val entries = leaderboard?.entries.orEmpty()
                if (entries.isNotEmpty()) {
                    ClassLeaderboardWidget(
                        topPlayers = entries,
                        currentUserId = currentUserId,
                        themeColors = themeColors,
                    )
                } else {
                    EmptyCard("Rankings appear once students complete assignments.", themeColors)
                }
            }
            else -> Unit
        }
    }
}
