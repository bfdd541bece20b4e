/*
 * Shows a dialog of actions a user can take on another user: challenge them to a game, add or
 * remove them as a friend, or invite them to a class. One composable switches between three views
 * inside a single AlertDialog using remembered flags: the main action list, a game-and-difficulty
 * picker, and a class picker. A separate confirmation dialog, drawn next to the main one, guards
 * friend removal. Progress flags such as isAddingFriend and all callbacks come from the caller,
 * and the dialog never closes itself after an action. Two private helpers map enums to icons and
 * localized labels for the picker.
 */
package com.belnenia.kwysva.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.arrowLeft
import com.adamglin.phosphoricons.regular.cards
import com.adamglin.phosphoricons.regular.caretDown
import com.adamglin.phosphoricons.regular.check
import com.adamglin.phosphoricons.regular.envelope
import com.adamglin.phosphoricons.regular.gridFour
import com.adamglin.phosphoricons.regular.image
import com.adamglin.phosphoricons.regular.magnifyingGlass
import com.adamglin.phosphoricons.regular.mapPin
import com.adamglin.phosphoricons.regular.mapTrifold
import com.adamglin.phosphoricons.regular.person
import com.adamglin.phosphoricons.regular.question
import com.adamglin.phosphoricons.regular.shuffle
import com.adamglin.phosphoricons.regular.speakerHigh
import com.adamglin.phosphoricons.regular.stack
import com.adamglin.phosphoricons.regular.swap
import com.adamglin.phosphoricons.regular.textAa
import com.adamglin.phosphoricons.regular.textIndent
import com.adamglin.phosphoricons.regular.translate
import com.adamglin.phosphoricons.regular.trophy
import com.adamglin.phosphoricons.regular.userMinus
import com.adamglin.phosphoricons.regular.userPlus
import com.adamglin.phosphoricons.regular.usersThree
import com.belnenia.kwysva.model.ClassSummaryData
import com.belnenia.kwysva.model.FriendStatus

import model.game.MiniGameDifficulty

import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

/**
 * Renders the dialog for one target user and routes each choice to a caller callback. friendStatus
 * picks which friend control appears. The is…Friend and isInvitingToClass flags swap labels for
 * spinners and disable buttons while the caller's work runs. Optional callbacks (onRemoveFriend,
 * onInviteToClass) hide their feature entirely when null. canChallenge hides the challenge entry
 * point, and teachingClasses must be non-empty for the invite entry to appear.
 */
@Composable
fun UserActionsDialog(
    userId: String,
    displayName: String,
    avatarEmoji: String? = null,
    profilePictureUrl: String? = null,
    friendStatus: FriendStatus?,
    isAddingFriend: Boolean = false,
    isRemovingFriend: Boolean = false,
    onDismiss: () -> Unit,
    onAddFriend: () -> Unit,
    onRemoveFriend: (() -> Unit)? = null,
    onChallenge: (ChallengeGameType, MiniGameDifficulty) -> Unit,
    canChallenge: Boolean = true,
    teachingClasses: List<ClassSummaryData> = emptyList(),
    onInviteToClass: ((String) -> Unit)? = null,
    isInvitingToClass: Boolean = false
) {
    // Localized strings and theme colors come from composition locals, so this must run under a
    // provider that sets both.
    val strings = LocalStringResources.current
    val themeColors = LocalKwysvaColors.current

    // At most one of the next two flags is true at once, because each is only set from a button in
    // the main view. When both are false, the main action list is shown.
    var showGameSelection by remember { mutableStateOf(false) }
    var showClassSelection by remember { mutableStateOf(false) }
    // Drives the confirmation dialog drawn after the AlertDialog, not a view inside it.
    var showRemoveConfirm by remember { mutableStateOf(false) }
    // Stays null until the user picks a game, and the Challenge button stays disabled until then.
    var selectedGameType by remember { mutableStateOf<ChallengeGameType?>(null) }
    // The difficulty defaults to MEDIUM, so a challenge can be sent after choosing only a game.
    var selectedDifficulty by remember { mutableStateOf(MiniGameDifficulty.MEDIUM) }
    // Each dropdown has its own expansion flag, so opening one never opens the other.
    var gameDropdownExpanded by remember { mutableStateOf(false) }
    var difficultyDropdownExpanded by remember { mutableStateOf(false) }

    // onDismissRequest (tapping outside or system back) calls onDismiss from any view, including
    // the sub-views that hide the Close button.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (!showGameSelection && !showClassSelection) {
                // Close appears only in the main view, and the sub-views leave through their own
                // Back buttons instead. Close calls onDismiss directly and does not reset any
                // local state.
                TextButton(onClick = onDismiss) {
                    Text(strings.close)
                }
            }
        },
        title = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both the picture URL and the emoji are passed along, and UserAvatar decides
                // which one to draw. displayName is also passed, presumably for a fallback.
                UserAvatar(
                    profilePictureUrl = profilePictureUrl,
                    emoji = avatarEmoji,
                    displayName = displayName,
                    size = 64.dp,
                    backgroundColor = themeColors.secondaryBackground
                )

                Spacer(modifier = Modifier.height(KwysvaSpacing.m))

                Text(
                    text = displayName,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                    color = themeColors.primaryText,
                    textAlign = TextAlign.Center
                )

            }
        },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)
            ) {
                // The branch order decides the view: main list first, then the game picker, then
                // the class picker. If neither sub-view flag is set, the main list wins.
                if (!showGameSelection && !showClassSelection) {
                    // When canChallenge is false there is no way to reach the game picker, because
                    // this button is its only entry point.
                    if (canChallenge) {
                        OutlinedButton(
                            onClick = { showGameSelection = true },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Icon(
                                imageVector = PhosphorIcons.Regular.trophy,
                                contentDescription = null,
                                modifier = Modifier.size(20.dp)
                            )
                            Spacer(modifier = Modifier.width(KwysvaSpacing.s))
                            Text(strings.challengeToGame)
                        }
                    }

                    // Add/Remove friend button
                    if (friendStatus != FriendStatus.ACCEPTED) {
                        // Covers every status except ACCEPTED, including null. The button is
                        // disabled while a request is being sent and when status is PENDING. For
                        // example, status BLOCKED with isAddingFriend false leaves it enabled,
                        // shows the blocked label, and a tap calls onAddFriend.
                        Button(
                            onClick = onAddFriend,
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !isAddingFriend && friendStatus != FriendStatus.PENDING,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = themeColors.actionButtonBackground,
                                contentColor = themeColors.actionButtonContent
                            )
                        ) {
                            // While sending, a spinner and an ellipsis label replace the icon and
                            // status label, so the label below is hidden until isAddingFriend
                            // returns to false.
                            if (isAddingFriend) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(20.dp),
                                    color = themeColors.actionButtonContent,
                                    strokeWidth = 2.dp
                                )
                                Spacer(modifier = Modifier.width(KwysvaSpacing.s))
                                Text(strings.sendingEllipsis)
                            } else {
                                Icon(
                                    imageVector = PhosphorIcons.Regular.userPlus,
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp)
                                )
                                Spacer(modifier = Modifier.width(KwysvaSpacing.s))
                                // A null status falls to else and reads as add friend, the same as
                                // any status not listed.
                                when (friendStatus) {
                                    FriendStatus.PENDING -> Text(strings.requestPending)
                                    FriendStatus.BLOCKED -> Text(strings.blocked)
                                    else -> Text(strings.addFriend)
                                }
                            }
                        }
                    } else if (onRemoveFriend != null) {
                        // Reached only for ACCEPTED with a removal callback. The tap opens the
                        // confirmation dialog rather than calling onRemoveFriend, so removal
                        // always needs a second step.
                        OutlinedButton(
                            onClick = { showRemoveConfirm = true },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !isRemovingFriend,
                            colors = ButtonDefaults.outlinedButtonColors(
                                contentColor = themeColors.error
                            )
                        ) {
                            // Disabled while removing, which also stops the confirmation from
                            // being reopened until the caller clears isRemovingFriend.
                            if (isRemovingFriend) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(20.dp),
                                    color = themeColors.error,
                                    strokeWidth = 2.dp
                                )
                                Spacer(modifier = Modifier.width(KwysvaSpacing.s))
                                Text(strings.removingEllipsis)
                            } else {
                                Icon(
                                    imageVector = PhosphorIcons.Regular.userMinus,
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp)
                                )
                                Spacer(modifier = Modifier.width(KwysvaSpacing.s))
                                Text(strings.removeFriend)
                            }
                        }
                    } else {
                        // Show as already friends (status is ACCEPTED but we can't remove)
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            colors = CardDefaults.cardColors(
                                containerColor = themeColors.secondaryBackground
                            )
                        ) {
                            // A read-only row with no click handler, shown when removal is not
                            // offered for an accepted friend.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(KwysvaSpacing.m),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    imageVector = PhosphorIcons.Regular.check,
                                    contentDescription = null,
                                    modifier = Modifier.size(18.dp),
                                    tint = themeColors.success
                                )
                                Spacer(modifier = Modifier.width(KwysvaSpacing.s))
                                Text(
                                    text = strings.alreadyFriends,
                                    style = MaterialTheme.typography.bodyMedium,
                                    color = themeColors.primaryText
                                )
                            }
                        }
                    }

                    // Both a non-empty class list and a callback are required. An empty list hides
                    // the entry, so the class picker is never opened with nothing to choose.
                    if (teachingClasses.isNotEmpty() && onInviteToClass != null) {
                        OutlinedButton(
                            onClick = { showClassSelection = true },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !isInvitingToClass
                        ) {
                            // While an invite is in flight, the button is disabled and shows a
                            // spinner, which blocks opening the class picker again until
                            // isInvitingToClass clears.
                            if (isInvitingToClass) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(20.dp),
                                    strokeWidth = 2.dp
                                )
                                Spacer(modifier = Modifier.width(KwysvaSpacing.s))
                                Text(strings.sendingEllipsis)
                            } else {
                                Icon(
                                    imageVector = PhosphorIcons.Regular.envelope,
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp)
                                )
                                Spacer(modifier = Modifier.width(KwysvaSpacing.s))
                                Text(strings.inviteToClass)
                            }
                        }
                    }
                } else if (showGameSelection) {
                    // The game picker view. The choices made here live in remembered state and
                    // stay after pressing Back.
                    Text(
                        text = strings.selectGameType,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Medium,
                        color = themeColors.secondaryText,
                        modifier = Modifier.padding(bottom = KwysvaSpacing.xs)
                    )

                    // The Box wraps the button and its DropdownMenu together, so the menu anchors
                    // to this button's position.
                    Box {
                        OutlinedButton(
                            onClick = { gameDropdownExpanded = true },
                            modifier = Modifier.fillMaxWidth(),
                            shape = KwysvaShapes.md
                        ) {
                            // The game icon and its spacing appear only once a game is chosen.
                            // Before that, only the placeholder text and the caret show.
                            selectedGameType?.let { gameType ->
                                Icon(
                                    imageVector = challengeGameTypeIcon(gameType),
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp)
                                )
                                Spacer(modifier = Modifier.width(KwysvaSpacing.s))
                            }
                            // weight(1f) lets the text take the leftover width in the button's
                            // row, which pushes the caret icon to the right edge.
                            Text(
                                text = selectedGameType?.displayName ?: strings.createChallengeChooseGamePlaceholder,
                                modifier = Modifier.weight(1f)
                            )
                            Icon(
                                imageVector = PhosphorIcons.Regular.caretDown,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp)
                            )
                        }

                        // The menu opens only through gameDropdownExpanded. Tapping outside clears
                        // the flag without changing the selection.
                        DropdownMenu(
                            expanded = gameDropdownExpanded,
                            onDismissRequest = { gameDropdownExpanded = false }
                        ) {
                            // Lists every ChallengeGameType entry in declaration order. Choosing
                            // one stores it and closes the menu in the same click.
                            ChallengeGameType.entries.forEach { gameType ->
                                DropdownMenuItem(
                                    text = {
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            Icon(
                                                imageVector = challengeGameTypeIcon(gameType),
                                                contentDescription = null,
                                                modifier = Modifier.size(20.dp)
                                            )
                                            Spacer(modifier = Modifier.width(KwysvaSpacing.s))
                                            Text(gameType.displayName)
                                        }
                                    },
                                    onClick = {
                                        selectedGameType = gameType
                                        gameDropdownExpanded = false
                                    }
                                )
                            }
                        }
                    }

                    Text(
                        text = strings.difficulty,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Medium,
                        color = themeColors.secondaryText,
                        modifier = Modifier.padding(top = KwysvaSpacing.xs)
                    )

                    // Built the same way as the game dropdown, with its own expansion flag and
                    // anchor Box.
                    Box {
                        OutlinedButton(
                            onClick = { difficultyDropdownExpanded = true },
                            modifier = Modifier.fillMaxWidth(),
                            shape = KwysvaShapes.md
                        ) {
                            // Uses the same labeling helper as the menu items, so the button text
                            // always matches the entry that was tapped.
                            Text(
                                text = difficultyLabel(selectedDifficulty, strings),
                                modifier = Modifier.weight(1f)
                            )
                            Icon(
                                imageVector = PhosphorIcons.Regular.caretDown,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp)
                            )
                        }

                        DropdownMenu(
                            expanded = difficultyDropdownExpanded,
                            onDismissRequest = { difficultyDropdownExpanded = false }
                        ) {
                            // Lists every MiniGameDifficulty entry. Choosing one replaces the
                            // MEDIUM default and closes the menu.
                            MiniGameDifficulty.entries.forEach { difficulty ->
                                DropdownMenuItem(
                                    text = { Text(difficultyLabel(difficulty, strings)) },
                                    onClick = {
                                        selectedDifficulty = difficulty
                                        difficultyDropdownExpanded = false
                                    }
                                )
                            }
                        }
                    }

                    // The let guard repeats the enabled check, so onChallenge never receives a
                    // null game. For example, choosing HANGMAN and then HARD calls
                    // onChallenge(HANGMAN, HARD). If no difficulty is picked, MEDIUM is sent, and
                    // the dialog stays open afterward.
                    Button(
                        onClick = {
                            selectedGameType?.let { gameType ->
                                onChallenge(gameType, selectedDifficulty)
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = selectedGameType != null,
                        shape = KwysvaShapes.md,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = themeColors.actionButtonBackground,
                            contentColor = themeColors.actionButtonContent
                        )
                    ) {
                        Icon(
                            imageVector = PhosphorIcons.Regular.trophy,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp)
                        )
                        Spacer(modifier = Modifier.width(KwysvaSpacing.s))
                        Text(strings.challenge)
                    }

                    // Returns to the main view by clearing only the mode flag. selectedGameType
                    // and selectedDifficulty keep their values, so reopening the picker shows the
                    // earlier choices.
                    TextButton(
                        onClick = { showGameSelection = false },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Icon(
                            imageVector = PhosphorIcons.Regular.arrowLeft,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp)
                        )
                        Spacer(modifier = Modifier.width(KwysvaSpacing.xs))
                        Text(strings.back)
                    }
                } else if (showClassSelection && onInviteToClass != null) {
                    // The null check in the branch condition smart-casts the parameter, so the
                    // buttons below can call onInviteToClass directly. It also keeps this view
                    // from showing without a callback.
                    Text(
                        text = strings.selectClass,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Medium,
                        color = themeColors.secondaryText,
                        modifier = Modifier.padding(bottom = KwysvaSpacing.s)
                    )

                    // Draws one button per class in list order, and each passes only that class's
                    // id. Tapping one leaves the dialog in this view, so closing or changing view
                    // after an invite is up to the caller.
                    teachingClasses.forEach { cls ->
                        OutlinedButton(
                            onClick = { onInviteToClass(cls.id) },
                            modifier = Modifier.fillMaxWidth(),
                            shape = KwysvaShapes.md
                        ) {
                            Icon(
                                imageVector = PhosphorIcons.Regular.usersThree,
                                contentDescription = null,
                                modifier = Modifier.size(20.dp)
                            )
                            Spacer(modifier = Modifier.width(KwysvaSpacing.s))
                            Text(cls.name)
                        }
                    }

                    // Returns to the main view by clearing the mode flag. No class is remembered,
                    // since tapping a class acts at once.
                    TextButton(
                        onClick = { showClassSelection = false },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Icon(
                            imageVector = PhosphorIcons.Regular.arrowLeft,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp)
                        )
                        Spacer(modifier = Modifier.width(KwysvaSpacing.xs))
                        Text(strings.back)
                    }
                }
            }
        },
        shape = KwysvaShapes.card,
        containerColor = themeColors.cardBackground
    )

    // Drawn after the AlertDialog so it appears above it while the main dialog stays composed
    // underneath. Confirm clears the flag before calling onRemoveFriend, so the confirmation
    // closes even if the caller keeps the main dialog open. Cancel only clears the flag.
    if (showRemoveConfirm && onRemoveFriend != null) {
        ConfirmActionDialog(
            title = strings.removeFriendConfirmTitle,
            message = strings.removeFriendConfirmMessage,
            confirmText = strings.removeFriend,
            dismissText = strings.cancel,
            onConfirm = {
                showRemoveConfirm = false
                onRemoveFriend()
            },
            onDismiss = { showRemoveConfirm = false },
            isDestructive = true
        )
    }
}

/**
 * Used as an expression over the enum with no else branch, so the when must stay exhaustive. A new
 * ChallengeGameType entry fails to compile until it gets an icon here, and each current entry maps
 * to its own icon.
 */
private fun challengeGameTypeIcon(gameType: ChallengeGameType): ImageVector {
    return when (gameType) {
        ChallengeGameType.WORD_SCRAMBLE -> PhosphorIcons.Regular.shuffle
        ChallengeGameType.FLASHCARD_SPRINT -> PhosphorIcons.Regular.cards
        ChallengeGameType.VERB_CONJUGATION -> PhosphorIcons.Regular.translate
        ChallengeGameType.SPELLING_BEE -> PhosphorIcons.Regular.textAa
        ChallengeGameType.HANGMAN -> PhosphorIcons.Regular.person
        ChallengeGameType.CROSSWORD -> PhosphorIcons.Regular.gridFour
        ChallengeGameType.WORD_SEARCH -> PhosphorIcons.Regular.magnifyingGlass
        ChallengeGameType.MATCHING_PAIRS -> PhosphorIcons.Regular.swap
        ChallengeGameType.LISTENING_CHALLENGE -> PhosphorIcons.Regular.speakerHigh
        ChallengeGameType.GUESS_THE_WORD -> PhosphorIcons.Regular.question
        ChallengeGameType.FILL_IN_BLANK -> PhosphorIcons.Regular.textIndent
        ChallengeGameType.SENTENCE_BUILDER -> PhosphorIcons.Regular.stack
        ChallengeGameType.PICTURE_MATCH -> PhosphorIcons.Regular.image
        ChallengeGameType.LOCATE_THE_PLACE -> PhosphorIcons.Regular.mapPin
        ChallengeGameType.NAME_THAT_PLACE -> PhosphorIcons.Regular.mapTrifold
    }
}

/**
 * Exhaustive over EASY, MEDIUM and HARD, so a new difficulty needs a label here before the code
 * compiles. Both the difficulty button and the menu items use this helper for their text.
 */
private fun difficultyLabel(difficulty: MiniGameDifficulty, strings: StringResources): String {
    return when (difficulty) {
        MiniGameDifficulty.EASY -> strings.easy
        MiniGameDifficulty.MEDIUM -> strings.medium
        MiniGameDifficulty.HARD -> strings.hard
    }
}
