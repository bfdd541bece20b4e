/*
 * Composes the dialogs that sit over the class detail screen: create challenge, invite student,
 * and the member actions dialog. Each dialog shows while a flag or a selection in the caller's
 * MutableState holders is set. Its callbacks are remembered lambdas that hand the holders, not
 * snapshot values, to the submit, invite, add-friend and challenge helpers, which run on the given
 * coroutine scope. Because the dialogs read and write the same holders as the caller, a dismiss
 * written here is seen by the caller's screen at once. The two small composables at the end supply
 * an icon and the invite button's content.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Trophy
import com.adamglin.phosphoricons.regular.UserPlus
import com.belnenia.kwysva.components.ChallengeGameType
import com.belnenia.kwysva.components.UserActionsDialog
import com.belnenia.kwysva.model.RivalryRecord
import com.belnenia.kwysva.network.ClassApiService
import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.network.PeerChallengeApiService
import kotlinx.coroutines.CoroutineScope
import model.game.MiniGameDifficulty
import network.FriendApiService
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources

// Dialogs shown over the class detail screen; the state holders belong to the caller.
@Composable
internal fun ClassDetailOverlays(
    coroutineScope: CoroutineScope,
    peerChallengeApiService: PeerChallengeApiService,
    classId: String,
    onChallengeClick: (String) -> Unit,
    isTeacher: Boolean,
    classApiService: ClassApiService,
    strings: StringResources,
    friendApiService: FriendApiService,
    globalChallengeApiService: GlobalChallengeApiService,
    showCreateChallengeDialogHolder: MutableState<Boolean>,
    stateHolder: MutableState<ClassDetailState>,
    currentUserId: String,
    rivalriesHolder: MutableState<Map<String, RivalryRecord>>,
    isCreatingChallengeHolder: MutableState<Boolean>,
    snackbarMessageHolder: MutableState<String?>,
) {
    // These delegates read and write the caller's holders directly, so an assignment such as state
    // = state.copy(...) also recomposes everything else that reads that holder.
    var state by stateHolder
    var showCreateChallengeDialog by showCreateChallengeDialogHolder
    // Rivalries are only read here, to pass to the create dialog.
    val rivalries by rivalriesHolder

    // --- Create Challenge Dialog ---
    if (showCreateChallengeDialog) {
        // Holders are passed instead of their values, so the submit reads and updates the state
        // current at click time.
        val onSubmit = remember(coroutineScope, peerChallengeApiService, classId, onChallengeClick) {
            { name: String, gameType: String, difficulty: String ->
                submitCreateChallenge(
                    coroutineScope = coroutineScope,
                    showCreateChallengeDialog = showCreateChallengeDialogHolder,
                    isCreatingChallenge = isCreatingChallengeHolder,
                    peerChallengeApiService = peerChallengeApiService,
                    classId = classId,
                    onChallengeClick = onChallengeClick,
                    state = stateHolder,
                    name = name,
                    gameTypeName = gameType,
                    difficultyName = difficulty,
                )
            }
        }
        // Created once; it writes through the captured holder rather than a copied value, so no
        // keys are needed.
        val onDismiss = remember { { showCreateChallengeDialog = false } }
        // The current user is filtered out so they cannot challenge themselves. Null challenge
        // settings mean no allowed game types.
        CreateChallengeDialog(
            members = state.members.filter { it.userId != currentUserId },
            allowedGameTypes = state.challengeSettings?.allowedGameTypes ?: emptyList(),
            onConfirm = onSubmit,
            onDismiss = onDismiss,
            rivalries = rivalries,
        )
    }

    // --- Invite Student Dialog ---
    if (state.showInviteDialog && isTeacher) {
        // Created once with no keys; the delegated state reads the holder when clicked, so the
        // copy keeps whatever changed since, such as isInviting.
        val onDismiss = remember { { state = state.copy(showInviteDialog = false) } }
        // The invite dialog needs both showInviteDialog and isTeacher, so a non-teacher never sees
        // it even when the flag is set. strings is a key, so the lambda is rebuilt when the string
        // resources change; the email is the only value taken from the dialog.
        val onInvite = remember(coroutineScope, classApiService, classId, strings) {
            { email: String ->
                inviteStudentByEmail(
                    coroutineScope = coroutineScope,
                    state = stateHolder,
                    classApiService = classApiService,
                    classId = classId,
                    strings = strings,
                    snackbarMessage = snackbarMessageHolder,
                    email = email,
                )
            }
        }
        // isInviting is read from state.isSendingInvitation on each composition, so the dialog
        // follows whatever that flag holds in the holder.
        InviteStudentDialog(
            onDismiss = onDismiss,
            isInviting = state.isSendingInvitation,
            onInviteByEmail = onInvite,
        )
    }

    // --- Student Detail Dialog ---
    val displayedMember = state.selectedMember
    // The dialog stays open while a member is selected; dismissing clears the selection.
    if (displayedMember != null) {
        // Clears the friend status along with the member, so the next member opened never shows
        // the previous member's status.
        val onDismiss = remember {
            { state = state.copy(selectedMember = null, friendStatus = null) }
        }
        // The friend and challenge lambdas reach the selected member only through stateHolder, so
        // the member is not one of their remember keys.
        val onFriend = remember(coroutineScope, friendApiService, strings) {
            {
                // No member is passed here; the call receives only the state holder.
                addFriendFromMember(
                    coroutineScope = coroutineScope,
                    state = stateHolder,
                    friendApiService = friendApiService,
                    strings = strings,
                    snackbarMessage = snackbarMessageHolder,
                )
            }
        }
        // The dialog supplies the game type and difficulty; as with adding a friend, only the
        // state holder carries the member.
        val onChallenge = remember(coroutineScope, globalChallengeApiService, strings) {
            { gameType: ChallengeGameType, difficulty: MiniGameDifficulty ->
                sendChallengeFromMember(
                    coroutineScope = coroutineScope,
                    globalChallengeApiService = globalChallengeApiService,
                    strings = strings,
                    state = stateHolder,
                    snackbarMessage = snackbarMessageHolder,
                    gameType = gameType,
                    difficulty = difficulty,
                )
            }
        }
        // Falls back to the default student name when the member has no display name.
        UserActionsDialog(
            userId = displayedMember.userId,
            displayName = displayedMember.displayName ?: strings.classDetailDefaultStudentName,
            friendStatus = state.friendStatus,
            isAddingFriend = state.isAddingFriend,
            onDismiss = onDismiss,
            onAddFriend = onFriend,
            onChallenge = onChallenge,
        )
    }
}

/**
 * A trophy icon in the primary text colour, labelled with the create-challenge string.
 */
@Composable
private fun ClassDetailCreateChallengeIcon(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
) {
    // The description is given because this icon carries no text label of its own.
    Icon(
        imageVector = PhosphorIcons.Regular.Trophy,
        contentDescription = strings.classDetailCreateChallenge,
        tint = themeColors.primaryText,
    )
}

/**
 * The RowScope receiver means this can only be called inside a row context, such as a button's
 * content lambda, where the icon, spacer and text lay out left to right.
 */
@Composable
internal fun RowScope.InviteStudentButtonContent(strings: StringResources) {
    // The icon has no content description because the text beside it already names the action.
    Icon(PhosphorIcons.Regular.UserPlus, contentDescription = null, modifier = Modifier.size(18.dp))
    // A gap of size S separates the 18dp icon from the label.
    Spacer(Modifier.width(KwysvaSpacing.S))
    Text(strings.inviteStudent)
}
