/*
 * Connects a caller that holds class detail state as plain values and callbacks to
 * ClassDetailOverlays, which reads and writes MutableState holders. forwardingState wraps each
 * value in a remembered holder; the holder is refreshed from the caller on every recomposition and
 * reports every write through the matching callback. Each action function takes those holders,
 * raises a busy flag synchronously where it has one, then launches its network call on the
 * caller's coroutine scope. Results are written back by copying whatever the state holds at that
 * moment. The snackbar holder is set back to null on each recomposition, so the callback keeps the
 * only lasting message.
 */
package com.belnenia.kwysva.classes

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.belnenia.kwysva.components.ChallengeGameType
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.CreateChallengeRequestData
import com.belnenia.kwysva.model.RivalryRecord
import com.belnenia.kwysva.network.ClassApiService
import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.network.PeerChallengeApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.game.MiniGameDifficulty
import network.FriendApiService
import resources.StringResources

/**
 * The dialogs over the class detail screen for a caller that keeps its state in plain values: each
 * value goes to the dialogs as a state whose writes go back through its update callback.
 */
@Composable
internal fun classDetailContent(
    scope: CoroutineScope,
    state: ClassDetailState,
    isTeacher: Boolean,
    strings: StringResources,
    currentUserId: String?,
    classApiService: ClassApiService,
    friendApiService: FriendApiService,
    globalChallengeApiService: GlobalChallengeApiService,
    peerChallengeApiService: PeerChallengeApiService,
    classId: String,
    rivalries: Map<String, RivalryRecord>,
    isCreatingChallenge: Boolean,
    showCreateChallengeDialog: Boolean,
    onChallengeClick: (String) -> Unit,
    onStateUpdated: (ClassDetailState) -> Unit,
    onRivalriesUpdated: (Map<String, RivalryRecord>) -> Unit,
    onCreatingChallengeUpdated: (Boolean) -> Unit,
    onCreateChallengeDialogUpdated: (Boolean) -> Unit,
    onSnackbarMessageUpdated: (String?) -> Unit,
) {
    // A null currentUserId reaches the overlays as an empty string.
    ClassDetailOverlays(
        coroutineScope = scope,
        peerChallengeApiService = peerChallengeApiService,
        classId = classId,
        onChallengeClick = onChallengeClick,
        isTeacher = isTeacher,
        classApiService = classApiService,
        strings = strings,
        friendApiService = friendApiService,
        globalChallengeApiService = globalChallengeApiService,
        showCreateChallengeDialogHolder = forwardingState(showCreateChallengeDialog, onCreateChallengeDialogUpdated),
        stateHolder = forwardingState(state, onStateUpdated),
        currentUserId = currentUserId.orEmpty(),
        rivalriesHolder = forwardingState(rivalries, onRivalriesUpdated),
        isCreatingChallengeHolder = forwardingState(isCreatingChallenge, onCreatingChallengeUpdated),
        snackbarMessageHolder = forwardingState(null, onSnackbarMessageUpdated),
    )
}

/**
 * A state that holds the caller's latest value, like rememberUpdatedState, and hands every write to
 * [onUpdate]. A write is readable at once, before the caller recomposes with it.
 */
private class ForwardingState<T>(initial: T, var onUpdate: (T) -> Unit) : MutableState<T> {
    /**
     * Because this is snapshot state, reads of value during composition subscribe to it, so a
     * local write recomposes those readers even before the caller passes the new value back.
     */
    val latest = mutableStateOf(initial)

    override var value: T
        get() = latest.value
        set(value) {
            // The local value is set before the callback runs, so it has already changed even if
            // onUpdate throws.
            latest.value = value
            onUpdate(value)
        }

    override fun component1(): T = value

    /**
     * The setter assigns through value, so writes made through a destructured setter are forwarded
     * as well.
     */
    override fun component2(): (T) -> Unit = { value = it }
}

/**
 * remember has no keys, so one holder lives as long as this call site stays in the composition;
 * the value given at creation matters only in the first composition.
 */
@Composable
private fun <T> forwardingState(value: T, onUpdate: (T) -> Unit): MutableState<T> =
    remember { ForwardingState(value, onUpdate) }.also {
        // Every recomposition overwrites the local value with the caller's value, so a local write
        // that the caller did not take up is replaced here.
        it.latest.value = value
        // onUpdate is a var so that later writes use the caller's newest callback instead of the
        // one remembered first.
        it.onUpdate = onUpdate
    }

/** Sends the teacher's invitation by email; the dialog shows the sending state meanwhile. */
internal fun inviteStudentByEmail(
    coroutineScope: CoroutineScope,
    state: MutableState<ClassDetailState>,
    classApiService: ClassApiService,
    classId: String,
    strings: StringResources,
    snackbarMessage: MutableState<String?>,
    email: String,
) {
    // The flag is set before the coroutine starts, so the dialog can show the sending state at
    // once.
    state.value = state.value.copy(isSendingInvitation = true)
    coroutineScope.launch {
        sendClassInvitation(classApiService, classId, email, strings, state, snackbarMessage)
    }
}

/** Sends a friend request to the selected member. */
internal fun addFriendFromMember(
    coroutineScope: CoroutineScope,
    state: MutableState<ClassDetailState>,
    friendApiService: FriendApiService,
    strings: StringResources,
    snackbarMessage: MutableState<String?>,
) {
    state.value = state.value.copy(isAddingFriend = true)
    coroutineScope.launch {
        sendFriendRequestFromClass(friendApiService, strings, state, snackbarMessage)
        // The flag is cleared by copying the state as it stands after the request, so fields
        // written in the meantime are kept.
        state.value = state.value.copy(isAddingFriend = false)
    }
}

/** Challenges the selected member to a game outside the class's own challenges. */
internal fun sendChallengeFromMember(
    coroutineScope: CoroutineScope,
    globalChallengeApiService: GlobalChallengeApiService,
    strings: StringResources,
    state: MutableState<ClassDetailState>,
    snackbarMessage: MutableState<String?>,
    gameType: ChallengeGameType,
    difficulty: MiniGameDifficulty,
) {
    // This action sets no busy flag; the coroutine is launched directly.
    coroutineScope.launch {
        sendChallengeFromClass(globalChallengeApiService, gameType, difficulty, strings, state, snackbarMessage)
    }
}

/**
 * Creates a class challenge against the classmate with the user id [name]. On success the dialog
 * closes, the challenge joins the list and opens; a failure is shown as the screen's error.
 */
internal fun submitCreateChallenge(
    coroutineScope: CoroutineScope,
    showCreateChallengeDialog: MutableState<Boolean>,
    isCreatingChallenge: MutableState<Boolean>,
    peerChallengeApiService: PeerChallengeApiService,
    classId: String,
    onChallengeClick: (String) -> Unit,
    state: MutableState<ClassDetailState>,
    name: String,
    gameTypeName: String,
    difficultyName: String,
) {
    isCreatingChallenge.value = true
    coroutineScope.launch {
        try {
            // The name argument is sent as opponentId.
            val created = peerChallengeApiService.createChallenge(
                classId,
                CreateChallengeRequestData(opponentId = name, gameType = gameTypeName, difficulty = difficultyName),
            )
            // The created challenge goes first: with challenges [a, b], the list becomes [created,
            // a, b]. state.value is read after the call returns, so updates made while it ran are
            // kept.
            state.value = state.value.copy(challenges = listOf(created) + state.value.challenges)
            showCreateChallengeDialog.value = false
            // The dialog is closed before the screen navigates to the new challenge's id.
            onChallengeClick(created.id)
        } catch (e: AppError) {
            state.value = state.value.copy(error = e)
        } catch (e: Exception) {
            // An Exception that is not an AppError is turned into one by toLoggedAppError, with
            // this tag and message, before it is stored.
            state.value = state.value.copy(error = e.toLoggedAppError("ClassDetailScreen", "Failed to create challenge"))
        } finally {
            // finally clears the flag on success and on both error paths.
            isCreatingChallenge.value = false
        }
    }
}
