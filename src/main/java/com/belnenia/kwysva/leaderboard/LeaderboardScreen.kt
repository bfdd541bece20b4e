/*
 * Shows a weekly leaderboard with tabs, a status area and a grid of ranked users, and lets the
 * user open an actions dialog for another player. LeaderboardScreen reads every piece of state
 * from LeaderboardViewModel's flows and passes it to the stateless LeaderboardContent. User
 * actions go back to the view model through callbacks. Clicking an entry sets the view model's
 * selected user, and LeaderboardUserActions watches that state to show the dialog. The dialog's
 * friend and challenge requests report their results through a local snackbar. The board is
 * reloaded on every resume, so no separate first-load call is made here.
 */
package com.belnenia.kwysva.leaderboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.belnenia.kwysva.challenges.canChallengeFromLeaderboard
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.components.UserActionsDialog
import com.belnenia.kwysva.components.UserAvatar
import com.belnenia.kwysva.errors.userFacingMessage
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.LeaderboardEntry
import com.belnenia.kwysva.model.LeaderboardResponse
import com.belnenia.kwysva.utils.toLocaleString
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Connects the view model to the screen. currentUserId is used twice: the content uses it to mark
 * the user's own row, and onUserClicked receives it with the clicked entry.
 */
@Composable
fun LeaderboardScreen(
    modifier: Modifier = Modifier,
    viewModel: LeaderboardViewModel = viewModel { LeaderboardViewModel() },
    currentUserId: String? = null
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so these
    // values stop updating while the screen is in the background. They catch up when collection
    // restarts.
    val tabs by viewModel.tabs.collectAsStateWithLifecycle()
    val selectedTabIndex by viewModel.selectedTabIndex.collectAsStateWithLifecycle()
    val leaderboardResponse by viewModel.leaderboardResponse.collectAsStateWithLifecycle()
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    val error by viewModel.error.collectAsStateWithLifecycle()

    // Runs on every resume, including the first one after composition, so the board reloads
    // whenever the user comes back to this screen.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.refresh()
    }

    // The content holds no state of its own. Every callback here forwards straight to a view-model
    // method, so tab selection and retries work only by changing the flows collected above.
    LeaderboardContent(
        tabs = tabs,
        selectedTabIndex = selectedTabIndex,
        leaderboardResponse = leaderboardResponse,
        isLoading = isLoading,
        error = error,
        currentUserId = currentUserId,
        onTabSelected = { viewModel.selectTabByIndex(it) },
        onRetry = { viewModel.retry() },
        onEntryClick = { entry -> viewModel.onUserClicked(entry, currentUserId) },
        modifier = modifier
    )

    // Render user actions dialog for leaderboard
    LeaderboardUserActions(viewModel = viewModel)
}

/**
 * Picks one body below the caption, checked in this order: loading first, then error, then an
 * empty list, then the grid. While loading, an error or old entries are hidden. If the response is
 * null and nothing is loading or failing, nothing is drawn below the caption.
 */
@Composable
fun LeaderboardContent(
    tabs: List<LeaderboardTab>,
    selectedTabIndex: Int,
    leaderboardResponse: LeaderboardResponse?,
    isLoading: Boolean,
    error: AppError?,
    currentUserId: String?,
    onTabSelected: (Int) -> Unit,
    onRetry: () -> Unit,
    onEntryClick: (LeaderboardEntry) -> Unit,
    modifier: Modifier = Modifier
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    // Centres the content and caps it at 1200dp on wide screens. The caller's modifier goes on the
    // inner Column, not on these boxes.
    Box(
        modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)
    ) {
        Box(modifier = Modifier.widthIn(max = 1200.dp).fillMaxWidth()) {
            // fillMaxSize gives the Column a fixed height, so the weight(1f) children below can
            // take whatever height is left after the tabs, caption and spacers.
            Column(
            modifier = modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
        ) {
            Spacer(modifier = Modifier.height(8.dp))

            LeaderboardTabRow(
                tabs = tabs,
                selectedTabIndex = selectedTabIndex,
                onTabSelected = onTabSelected
            )

            // Weekly caption
            Text(
                text = strings.leaderboardWeeklyCaption,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                color = themeColors.secondaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Loading
            if (isLoading) {
                // weight(1f) makes this box fill the remaining height, so the 48dp spinner is
                // centred in the free space and not directly under the caption.
                Box(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(48.dp),
                        color = themeColors.progressFill
                    )
                }
            }

            // Error
            else if (error != null) {
                // ErrorDisplay gets the same weight as the other states, so it takes the same
                // area. The error comes from the view model, and its retry goes through
                // viewModel.retry().
                ErrorDisplay(
                    error = error,
                    onRetry = onRetry,
                    modifier = Modifier.weight(1f)
                )
            }

            // Empty state
            else if (leaderboardResponse != null && leaderboardResponse.entries.isEmpty()) {
                // This branch needs a non-null response with zero entries. A null response with no
                // loading and no error does not reach this branch or the grid.
                Box(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = strings.leaderboardNoEntries,
                        color = themeColors.secondaryText,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }

            // Entries grid
            else if (leaderboardResponse != null) {
                // Column count is (available + 12) / (240 + 12), at least 1. At the 1200dp cap
                // minus 32dp padding, that is (1168 + 12) / 252 = 4 columns. On a 360dp screen,
                // 328dp wide, it is 1 column.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(minSize = 240.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // No key is passed, so grid items are identified by their position. When a tab
                    // changes, an item's per-item state follows its index, not the user.
                    items(leaderboardResponse.entries) { entry ->
                        LeaderboardItem(
                            entry = entry,
                            isCurrentUser = entry.userId == currentUserId,
                            onClick = { onEntryClick(entry) }
                        )
                    }
                    // This spacer takes a single grid cell. If the last row has room, it sits in
                    // that row instead of below it.
                    item {
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
        }
        } // Box widthIn
    }
}

/**
 * Owns only the snackbar state. Which user is selected, their friend status and the in-flight
 * add-friend flag all live in the view model. Both success and failure callbacks write to
 * snackbarMessage, and the effect below turns each new value into a snackbar.
 */
@Composable
private fun LeaderboardUserActions(viewModel: LeaderboardViewModel) {
    val strings = LocalStringResources.current
    val selectedUser by viewModel.selectedUser.collectAsStateWithLifecycle()
    val friendStatus by viewModel.friendStatus.collectAsStateWithLifecycle()
    val selectedTabType by viewModel.selectedTab.collectAsStateWithLifecycle()
    val isAddingFriend by viewModel.isAddingFriend.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    var snackbarMessage by remember { mutableStateOf<String?>(null) }

    // Keyed on the message, so a new message cancels the snackbar still showing and shows the new
    // one. Setting the same text again while it is shown does not restart the effect.
    LaunchedEffect(snackbarMessage) {
        snackbarMessage?.let { message ->
            snackbarHostState.showSnackbar(message)
            // showSnackbar suspends until the snackbar is dismissed. Clearing the message
            // afterwards lets the same text trigger a new snackbar later.
            snackbarMessage = null
        }
    }

    // The dialog shows while the view model holds a selected user. A friend request that succeeds
    // leaves the dialog open and only shows a message. A challenge that succeeds first calls
    // dismissUserDialog and then shows its message. On failure, the error's user-facing text is
    // used, with a fixed string as the fallback. canChallenge is recomputed on each recomposition
    // from the current tab and friend status.
    selectedUser?.let { user ->
        UserActionsDialog(
            userId = user.userId,
            displayName = user.displayName,
            avatarEmoji = user.avatarEmoji,
            profilePictureUrl = user.profilePictureUrl,
            friendStatus = friendStatus,
            isAddingFriend = isAddingFriend,
            onDismiss = { viewModel.dismissUserDialog() },
            onAddFriend = {
                viewModel.addFriend(
                    onSuccess = { snackbarMessage = strings.leaderboardFriendRequestSent },
                    onError = { error -> snackbarMessage = error.userFacingMessage(strings, strings.classDetailFailedToSendFriendRequest) }
                )
            },
            onChallenge = { gameType, difficulty ->
                viewModel.createChallenge(
                    gameType.name,
                    difficulty.name,
                    onSuccess = {
                        viewModel.dismissUserDialog()
                        snackbarMessage = strings.leaderboardChallengeSent
                    },
                    onError = { error -> snackbarMessage = error.userFacingMessage(strings, strings.classDetailFailedToCreateChallenge) }
                )
            },
            canChallenge = canChallengeFromLeaderboard(selectedTabType, friendStatus)
        )
    }

    // The host has no alignment of its own and is emitted next to the content by
    // LeaderboardScreen. Where the snackbar appears on screen therefore depends on the layout that
    // hosts LeaderboardScreen.
    SnackbarHost(
        hostState = snackbarHostState,
        modifier = Modifier.padding(16.dp)
    )
}

// ============================================================================
// LEADERBOARD TAB ROW
// ============================================================================

@Composable
private fun LeaderboardTabRow(
    tabs: List<LeaderboardTab>,
    selectedTabIndex: Int,
    onTabSelected: (Int) -> Unit
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // With more than two tabs the labels may not fit, so a scrollable row is used. With two or
    // fewer tabs, each one gets an equal share of the width.
    val hasClassTabs = tabs.size > 2

    if (hasClassTabs) {
        // The divider is removed and the edge padding is zero, so the first tab starts flush with
        // the column's 16dp padding. The default indicator is drawn under the tab at
        // selectedTabIndex.
        ScrollableTabRow(
            selectedTabIndex = selectedTabIndex,
            containerColor = themeColors.primaryBackground,
            contentColor = themeColors.primaryText,
            edgePadding = 0.dp,
            divider = {}
        ) {
            // Each label is cut to one line with an ellipsis. Tabs in a scrollable row size to
            // their content, so a long label could otherwise wrap and make the row taller.
            tabs.forEachIndexed { index, tab ->
                val isSelected = selectedTabIndex == index
                Tab(
                    selected = isSelected,
                    onClick = { onTabSelected(index) },
                    text = {
                        Text(
                            text = tab.displayLabel(strings),
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.titleMedium
                        )
                    },
                    selectedContentColor = themeColors.primaryText,
                    unselectedContentColor = themeColors.secondaryText
                )
            }
        }
    } else {
        // Each tab's Column has weight(1f), so the width is split equally. With two tabs each gets
        // half, with one tab it fills the row, and with no tabs the row is empty.
        Row(modifier = Modifier.fillMaxWidth()) {
            tabs.forEachIndexed { index, tab ->
                val isSelected = selectedTabIndex == index
                // The column stacks the button and its 2dp underline and centres both, so the
                // 80%-wide indicator sits centred under the label.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    TextButton(
                        onClick = { onTabSelected(index) },
                        colors = ButtonDefaults.textButtonColors(
                            contentColor = if (isSelected) themeColors.primaryText else themeColors.secondaryText
                        )
                    ) {
                        Text(
                            text = tab.displayLabel(strings),
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                    // Unselected tabs reserve the same 2dp as the indicator, so all labels stay on
                    // one baseline.
                    if (isSelected) {
                        // The indicator is 80% of the tab's share of the width, not the width of
                        // the label text. It uses the accent colour that also marks the current
                        // user's row.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(0.8f)
                                .height(2.dp)
                                .background(themeColors.progressFill)
                        )
                    } else {
                        Spacer(modifier = Modifier.height(2.dp))
                    }
                }
            }
        }
    }
}

// ============================================================================
// LEADERBOARD ITEM
// ============================================================================

@Composable
private fun LeaderboardItem(
    entry: LeaderboardEntry,
    isCurrentUser: Boolean = false,
    onClick: () -> Unit = {}
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // The modifier order matters here. clip comes before clickable, so the ripple follows the
    // rounded shape. padding comes after clickable, so the padded area also takes taps. Clicking
    // is disabled for the current user's own row, so onClick never fires for it and the actions
    // dialog cannot open on oneself.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.medium)
            .clickable(enabled = !isCurrentUser, onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar is a fixed 48dp. The picture URL, emoji and display name are all passed
        // through, and UserAvatar decides which of them to show.
        UserAvatar(
            profilePictureUrl = entry.profilePictureUrl,
            emoji = entry.avatarEmoji,
            displayName = entry.displayName,
            size = 48.dp,
            backgroundColor = if (isCurrentUser) {
                // The current user's avatar is tinted with the accent colour at 20% alpha,
                // matching the accent used for their name.
                themeColors.progressFill.copy(alpha = 0.2f)
            } else {
                themeColors.secondaryBackground
            }
        )

        // weight(1f) gives the text column all the width left after the 48dp avatar and the 16dp
        // gap. With the 240dp minimum cell width, that leaves at most about 168dp for the name.
        Column(modifier = Modifier.weight(1f)) {
            // The rank comes from the entry as given, not from its position in the list. The
            // suffix is added only for the current user.
            Text(
                text = "${entry.rank}. ${entry.displayName}${if (isCurrentUser) strings.leaderboardYouSuffix else ""}",
                color = if (isCurrentUser) themeColors.progressFill else themeColors.primaryText,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
            // The number is formatted by toLocaleString. The " XP" unit is a fixed literal and
            // does not come from the string resources, so it is not localised like the other text.
            Text(
                text = "${entry.xp.toLocaleString()} XP",
                color = themeColors.secondaryText,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
