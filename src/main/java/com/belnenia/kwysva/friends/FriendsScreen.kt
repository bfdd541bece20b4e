/*
 * FriendsScreen collects the FriendsViewModel flows, packs them into a FriendsContentState for
 * FriendsContent, and turns the view model's callbacks into snackbar text. Relationships are
 * addressed by actionId throughout: accept, decline and remove take it, and the busy sets are
 * checked against it. The add-friend dialog is driven by the local showAddFriend flag. The user
 * actions dialog is driven by the view model's selectedFriend.
 */
package com.belnenia.kwysva.friends

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Plus
import com.adamglin.phosphoricons.regular.Trash
import com.belnenia.kwysva.components.ConfirmActionDialog
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.components.UserActionsDialog
import com.belnenia.kwysva.components.UserAvatar
import com.belnenia.kwysva.errors.userFacingMessage
import com.belnenia.kwysva.model.FriendRelationship
import com.belnenia.kwysva.model.FriendStatus
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import unnamed.KwysvaViewModel

/** The id the friend endpoints take for a relationship: the other user's id, else the relationship's. */
internal val FriendRelationship.actionId: String get() = friendId ?: id

/**
 * The friends list with the requests waiting for an answer, an add-by-email dialog behind the +
 * button and, for a tapped friend, the user actions (challenge, remove). Outcomes are reported in
 * a snackbar.
 */
@Composable
fun FriendsScreen(
    kwysvaViewModel: KwysvaViewModel? = null,
    viewModel: FriendsViewModel = viewModel { FriendsViewModel(kwysvaViewModel) },
) {
    val strings = LocalStringResources.current
    // Each flow is collected with the lifecycle, so collection pauses while the screen is below
    // STARTED and the last values stay in place.
    val friendsResponse by viewModel.friendsResponse.collectAsStateWithLifecycle()
    val pendingRequests by viewModel.pendingRequests.collectAsStateWithLifecycle()
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    val error by viewModel.error.collectAsStateWithLifecycle()
    // The removing, accepting and declining values hold the action ids that have a call in flight.
    // Membership in them drives the per-card spinners.
    val removingFriends by viewModel.removingFriends.collectAsStateWithLifecycle()
    val acceptingFriends by viewModel.acceptingFriends.collectAsStateWithLifecycle()
    val decliningFriends by viewModel.decliningFriends.collectAsStateWithLifecycle()
    // A non-null selectedFriend opens the user actions dialog below, and each of that dialog's
    // closing paths calls dismissFriendDialog.
    val selectedFriend by viewModel.selectedFriend.collectAsStateWithLifecycle()

    val snackbarHostState = remember { SnackbarHostState() }
    // Holds one message at a time. Setting it starts the effect below, which clears it back to
    // null once the snackbar is gone.
    var snackbarMessage by remember { mutableStateOf<String?>(null) }
    // A local flag. AddFriendDialog leaves composition whenever this is false, so the email typed
    // there starts empty on every opening.
    var showAddFriend by remember { mutableStateOf(false) }

    // Keyed on the text. A new message while one is showing restarts the effect and cancels the
    // visible snackbar. Assigning the same text again changes nothing until it has been cleared.
    LaunchedEffect(snackbarMessage) {
        snackbarMessage?.let {
            snackbarHostState.showSnackbar(it)
            // Reset only after showSnackbar returns, that is once the snackbar is dismissed or
            // times out, so the same message can be shown again later.
            snackbarMessage = null
        }
    }

    // Finds a request or friend by its action id, for the name in the snackbar.
    fun nameOf(id: String): String =
        (pendingRequests?.friends.orEmpty() + friendsResponse?.friends.orEmpty())
            .firstOrNull { it.actionId == id }?.friendName.orEmpty()

    // The Box stacks the list, the + button at the bottom end and the snackbar at the bottom
    // centre over one another.
    Box(modifier = Modifier.fillMaxSize()) {
        // Each callback reads the name with nameOf before calling the view model, so the snackbar
        // uses the name as listed at tap time. An id found in neither list gives an empty name,
        // and the "{name}" placeholder is then replaced with nothing.
        FriendsContent(
            state = FriendsContentState(
                friendsResponse = friendsResponse,
                pendingRequests = pendingRequests,
                isLoading = isLoading,
                error = error,
                removingFriends = removingFriends,
                acceptingFriends = acceptingFriends,
                decliningFriends = decliningFriends,
            ),
            onAcceptRequest = { id ->
                val name = nameOf(id)
                viewModel.acceptFriend(id) { snackbarMessage = strings.friendsRequestAccepted.replace("{name}", name) }
            },
            onDeclineRequest = { id ->
                val name = nameOf(id)
                viewModel.declineFriend(id) { snackbarMessage = strings.friendsRequestDeclined.replace("{name}", name) }
            },
            onFriendClick = { viewModel.onFriendClicked(it) },
            onRemoveFriend = { id ->
                val name = nameOf(id)
                viewModel.removeFriend(id) { snackbarMessage = strings.friendsRemovedSnackbar.replace("{name}", name) }
            },
            onRetry = { viewModel.retry() },
        )

        // This only opens the dialog; the lookup state lives in the view model and is reset when
        // the dialog closes either way.
        FloatingActionButton(
            onClick = { showAddFriend = true },
            containerColor = LocalKwysvaColors.current.accent,
            modifier = Modifier.align(Alignment.BottomEnd).padding(KwysvaSpacing.l),
        ) {
            Icon(PhosphorIcons.Regular.Plus, contentDescription = strings.addFriend)
        }

        // Drawn last in the Box, so a snackbar appears above the list at the bottom centre.
        SnackbarHost(snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter).padding(KwysvaSpacing.m))
    }

    if (showAddFriend) {
        // Both exits call resetLookup, so a later opening does not show the previous search result
        // or error. onSent also puts the found name into the snackbar.
        AddFriendDialog(
            viewModel = viewModel,
            onDismiss = {
                showAddFriend = false
                viewModel.resetLookup()
            },
            onSent = { name ->
                showAddFriend = false
                viewModel.resetLookup()
                snackbarMessage = strings.communityFriendRequestSent.replace("{name}", name)
            },
        )
    }

    // userId falls back to the relationship id exactly as actionId does, and isRemovingFriend
    // checks the same action id that the remove call receives.
    selectedFriend?.let { friend ->
        UserActionsDialog(
            userId = friend.friendId ?: friend.id,
            displayName = friend.friendName,
            avatarEmoji = friend.avatarEmoji,
            profilePictureUrl = friend.profilePictureUrl,
            friendStatus = friend.status,
            isRemovingFriend = friend.actionId in removingFriends,
            onDismiss = { viewModel.dismissFriendDialog() },
            onAddFriend = {},
            onRemoveFriend = {
                viewModel.removeFriend(friend.actionId) {
                    // The dialog closes from this callback, not at the tap, so it stays up while
                    // the removal runs. Unlike the trash button in FriendsContent, removal from
                    // this dialog has no confirmation step.
                    viewModel.dismissFriendDialog()
                    snackbarMessage = strings.friendsRemovedSnackbar.replace("{name}", friend.friendName)
                }
            },
            onChallenge = { gameType, difficulty ->
                viewModel.createChallenge(
                    gameType.name,
                    difficulty.name,
                    onSuccess = {
                        viewModel.dismissFriendDialog()
                        snackbarMessage = strings.friendsChallengeSentSnackbar.replace("{name}", friend.friendName)
                    },
                    onError = { e -> snackbarMessage = e.userFacingMessage(strings) },
                )
            },
        )
    }
}

/**
 * Looks the email up first and shows who it belongs to; the request is sent to that user only
 * after the lookup found them.
 */
@Composable
private fun AddFriendDialog(
    viewModel: FriendsViewModel,
    onDismiss: () -> Unit,
    onSent: (String) -> Unit,
) {
    val strings = LocalStringResources.current
    val colors = LocalKwysvaColors.current
    // The lookup state belongs to the view model, which is why every edit of the email and every
    // close of the dialog calls resetLookup.
    val lookupResult by viewModel.lookupResult.collectAsStateWithLifecycle()
    val isLookingUp by viewModel.isLookingUp.collectAsStateWithLifecycle()
    val lookupError by viewModel.lookupError.collectAsStateWithLifecycle()
    val isAddingFriend by viewModel.isAddingFriend.collectAsStateWithLifecycle()
    var email by remember { mutableStateOf("") }
    // Holds the error from the add call itself, kept apart from lookupError: a user found by the
    // lookup can still be refused when the request is sent.
    var addError by remember { mutableStateOf<String?>(null) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(strings.addFriend, color = colors.primaryText) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
                Text(strings.friendsEnterEmailPrompt, color = colors.secondaryText)
                // Every keystroke drops the previous lookup and any add error, so the confirm
                // button goes back to Search. A request can only go to the address that was just
                // looked up.
                OutlinedTextField(
                    value = email,
                    onValueChange = {
                        email = it
                        addError = null
                        viewModel.resetLookup()
                    },
                    placeholder = { Text(strings.friendsEmailPlaceholder) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                // First match wins: the spinner while searching, then not-found, then the found
                // user. Any lookup error shows the not-found text, and the found line falls back
                // to the trimmed email when the user has no display name.
                when {
                    isLookingUp -> CircularProgressIndicator(modifier = Modifier.size(24.dp), color = colors.accent)
                    lookupError != null -> Text(strings.friendsUserNotFound, color = colors.error)
                    lookupResult != null -> Text(
                        lookupResult?.displayName ?: email.trim(),
                        color = colors.primaryText,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // Shown under the lookup line, and cleared by the next edit of the email.
                addError?.let { Text(it, color = colors.error) }
            }
        },
        confirmButton = {
            val found = lookupResult
            if (found == null) {
                // Search needs a non-blank address and no lookup already running. Surrounding
                // spaces are trimmed before the address reaches the view model, both here and in
                // addFriend.
                TextButton(onClick = { viewModel.lookupUser(email.trim()) }, enabled = email.isNotBlank() && !isLookingUp) {
                    Text(strings.friendsSearchButton, color = colors.accent)
                }
            } else {
                // found was copied into a local val because lookupResult is a delegated property,
                // which cannot be smart-cast; that non-null copy supplies the name for onSent. A
                // failure stays in the dialog as addError, and the button is disabled while
                // isAddingFriend is true.
                TextButton(
                    onClick = {
                        viewModel.addFriend(
                            email.trim(),
                            onSuccess = { onSent(found.displayName ?: email.trim()) },
                            onError = { e -> addError = e.userFacingMessage(strings) },
                        )
                    },
                    enabled = !isAddingFriend,
                ) {
                    Text(strings.addFriend, color = colors.accent)
                }
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(strings.cancel, color = colors.secondaryText) }
        },
        containerColor = colors.cardBackground,
    )
}

/**
 * The requests waiting for an answer above the friends, in a grid that fits the window. Removing a
 * friend asks for confirmation first. The error replaces the list only while nothing is loaded.
 */
@Composable
fun FriendsContent(
    state: FriendsContentState,
    onAcceptRequest: (String) -> Unit,
    onDeclineRequest: (String) -> Unit,
    onFriendClick: (FriendRelationship) -> Unit,
    onRemoveFriend: (String) -> Unit,
    onRetry: () -> Unit,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Holds the friend awaiting confirmation of removal. The trash button only sets it, and
    // onRemoveFriend runs from the dialog's confirm.
    var pendingRemoval by remember { mutableStateOf<FriendRelationship?>(null) }
    // Null responses read as empty lists, so a missing friends or requests response draws the same
    // as an empty one.
    val friends = state.friendsResponse?.friends.orEmpty()
    val requests = state.pendingRequests?.friends.orEmpty()

    Box(modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)) {
        // Uses the same centring as the feed but caps the width at 1200dp, which fits at most four
        // 280dp columns.
        Box(modifier = Modifier.widthIn(max = 1200.dp).fillMaxSize()) {
            // The error is checked before loading, so with both set and nothing loaded the error
            // wins. Once friendsResponse exists, neither replaces the grid.
            when {
                state.error != null && state.friendsResponse == null ->
                    ErrorDisplay(error = state.error, onRetry = onRetry, modifier = Modifier.fillMaxSize())

                state.isLoading && state.friendsResponse == null ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(modifier = Modifier.size(48.dp), color = colors.progressFill)
                    }

                else -> LazyVerticalGrid(
                    columns = GridCells.Adaptive(minSize = 280.dp),
                    modifier = Modifier.fillMaxSize().padding(horizontal = KwysvaSpacing.m),
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                    horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                ) {
                    // Adaptive cells are at least 280dp wide, so a content width under 560dp gets
                    // a single column. Full-span items such as this one and the headings always
                    // take a whole row.
                    item(span = { GridItemSpan(maxLineSpan) }, content = friendsSpacer)
                    if (requests.isNotEmpty()) {
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            // With 3 requests waiting, "{count}" in the heading is replaced by
                            // "3".
                            Text(
                                strings.friendsRequestsSectionTitle.replace("{count}", requests.size.toString()),
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold,
                                color = colors.primaryText,
                            )
                        }
                        // Keys are prefixed by section, so a relationship id present in both lists
                        // still gives distinct grid keys. Keys use id, while the busy states use
                        // actionId.
                        items(requests, key = { "request-${it.id}" }) { request ->
                            FriendRequestCard(
                                request = request,
                                isAccepting = request.actionId in state.acceptingFriends,
                                isDeclining = request.actionId in state.decliningFriends,
                                onAccept = { onAcceptRequest(request.actionId) },
                                onDecline = { onDeclineRequest(request.actionId) },
                            )
                        }
                        // This separating spacer is added only when the requests section is.
                        item(span = { GridItemSpan(maxLineSpan) }, content = friendsSpacer)
                    }
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        Text(strings.friends, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = colors.primaryText)
                    }
                    // An empty friends list keeps its heading and shows the hint in one full-width
                    // cell; any requests above still show.
                    if (friends.isEmpty()) {
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            Column(
                                modifier = Modifier.fillMaxWidth().padding(vertical = KwysvaSpacing.xl),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                            ) {
                                Text(strings.friendsNoFriendsYet, style = MaterialTheme.typography.titleMedium, color = colors.primaryText)
                                Text(strings.friendsEmptyHint, color = colors.secondaryText, textAlign = TextAlign.Center)
                            }
                        }
                    } else {
                        // The trash tap only records pendingRemoval; a tap on the card goes to
                        // onFriendClick.
                        items(friends, key = { "friend-${it.id}" }) { friend ->
                            FriendCard(
                                friend = friend,
                                isRemoving = friend.actionId in state.removingFriends,
                                onClick = { onFriendClick(friend) },
                                onRemove = { pendingRemoval = friend },
                            )
                        }
                    }
                    // The 80dp gap lets the last row scroll clear of the floating + button that
                    // FriendsScreen places over the bottom end.
                    item(span = { GridItemSpan(maxLineSpan) }) { Spacer(Modifier.height(80.dp)) }
                }
            }
        }
    }

    // pendingRemoval is cleared before onRemoveFriend, so the dialog closes at once; progress then
    // shows on the card through removingFriends.
    pendingRemoval?.let { friend ->
        ConfirmActionDialog(
            title = strings.removeFriendConfirmTitle,
            message = strings.removeFriendConfirmMessage,
            confirmText = strings.removeFriend,
            dismissText = strings.cancel,
            onConfirm = {
                pendingRemoval = null
                onRemoveFriend(friend.actionId)
            },
            onDismiss = { pendingRemoval = null },
            isDestructive = true,
        )
    }
}

/**
 * Shows one pending request: the requester's identity over equal-width Decline and Accept buttons.
 * Each button's label is replaced by a small spinner while its own answer is in flight.
 */
@Composable
private fun FriendRequestCard(
    request: FriendRelationship,
    isAccepting: Boolean,
    isDeclining: Boolean,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    Card(
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(modifier = Modifier.padding(KwysvaSpacing.m), verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
            FriendIdentity(request)
            Row(horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
                // Both buttons stay disabled while either answer is in flight.
                OutlinedButton(onClick = onDecline, enabled = !isAccepting && !isDeclining, modifier = Modifier.weight(1f)) {
                    if (isDeclining) CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                    else Text(strings.decline)
                }
                Button(
                    onClick = onAccept,
                    enabled = !isAccepting && !isDeclining,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = colors.accent),
                ) {
                    // The accept spinner uses primaryText so it shows against the accent fill; the
                    // decline spinner keeps the default colour.
                    if (isAccepting) CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp, color = colors.primaryText)
                    else Text(strings.accept)
                }
            }
        }
    }
}

/**
 * A tappable friend row. The trash action appears only for an accepted friendship, and a removal
 * in flight replaces it with a spinner in the error colour.
 */
@Composable
private fun FriendCard(
    friend: FriendRelationship,
    isRemoving: Boolean,
    onClick: () -> Unit,
    onRemove: () -> Unit,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    Card(
        onClick = onClick,
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.padding(KwysvaSpacing.m),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the identity the leftover width, so the trash button or spinner
            // stays at the end.
            Box(modifier = Modifier.weight(1f)) { FriendIdentity(friend) }
            // Other statuses get neither a button nor a spinner unless a removal is in flight.
            if (isRemoving) {
                CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp, color = colors.error)
            } else if (friend.status == FriendStatus.ACCEPTED) {
                IconButton(onClick = onRemove) {
                    Icon(PhosphorIcons.Regular.Trash, contentDescription = strings.removeFriend, tint = colors.secondaryText)
                }
            }
        }
    }
}

/**
 * Shows the avatar beside the name and, when present, the email, each on one line with an
 * ellipsis. The avatar is given the picture, emoji and name.
 */
@Composable
private fun FriendIdentity(friend: FriendRelationship) {
    val colors = LocalKwysvaColors.current
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)) {
        UserAvatar(
            profilePictureUrl = friend.profilePictureUrl,
            emoji = friend.avatarEmoji,
            displayName = friend.friendName,
            size = 44.dp,
        )
        Column {
            Text(
                friend.friendName,
                style = MaterialTheme.typography.titleMedium,
                color = colors.primaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A null email drops the second line, so the row is shorter for such friends.
            friend.friendEmail?.let {
                Text(it, style = MaterialTheme.typography.bodySmall, color = colors.secondaryText, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
