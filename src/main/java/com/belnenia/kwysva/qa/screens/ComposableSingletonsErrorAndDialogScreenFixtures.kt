/*
 * Each value here is a zero-argument composable lambda that calls one dialog or error view with
 * fixed sample arguments and empty callbacks, so the view can be drawn on its own without any
 * surrounding state or navigation. Several values show the same composable in two states: a soft
 * and a hard update requirement, a plain and an erroring join dialog, and a stranger and a friend
 * in the user actions dialog. The lambdas share no state and can be invoked in any order.
 */
package com.belnenia.kwysva.qa.screens

import androidx.compose.runtime.Composable
import com.belnenia.kwysva.classes.CreateChallengeDialog
import com.belnenia.kwysva.classes.JoinClassDialog
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.components.UserActionsDialog
import com.belnenia.kwysva.model.FriendStatus
import com.belnenia.kwysva.model.RivalryRecord
import com.belnenia.kwysva.model.UpdateRequirement
import com.belnenia.kwysva.notifications.ReminderOfferDialog
import com.belnenia.kwysva.streak.MilestoneCelebration
import com.belnenia.kwysva.ui.components.UpdateDialog

internal val networkErrorFixture: @Composable () -> Unit = {
    ErrorDisplay(error = qaNetworkError)
}

/**
 * The milestone values used by these fixtures are 7 here and 365 in the next one.
 */
internal val weekMilestoneFixture: @Composable () -> Unit = {
    MilestoneCelebration(milestone = 7, onDismiss = {})
}

internal val yearMilestoneFixture: @Composable () -> Unit = {
    MilestoneCelebration(milestone = 365, onDismiss = {})
}

internal val reminderOfferDialogFixture: @Composable () -> Unit = {
    ReminderOfferDialog(onConfirm = {}, onDismiss = {})
}

internal val softUpdateDialogFixture: @Composable () -> Unit = {
    UpdateDialog(
        requirement = UpdateRequirement.SOFT,
        notes = "New: speaking practice on every device.\nFixed: the streak no longer resets at midnight UTC.",
        updateUrl = "https://example.org",
        onUpdateClick = {},
        onDismiss = {},
    )
}

/**
 * Hard requirement with null notes covers the case where no release text is passed.
 */
internal val hardUpdateDialogFixture: @Composable () -> Unit = {
    UpdateDialog(
        requirement = UpdateRequirement.HARD,
        notes = null,
        updateUrl = "https://example.org",
        onUpdateClick = {},
        onDismiss = {},
    )
}

internal val joinClassDialogFixture: @Composable () -> Unit = {
    JoinClassDialog(onDismiss = {}, onJoin = {})
}

/**
 * Sets isJoining and an error text together, unlike the plain join fixture, which leaves both at
 * their defaults.
 */
internal val joinClassErrorDialogFixture: @Composable () -> Unit = {
    JoinClassDialog(
        onDismiss = {},
        onJoin = {},
        isJoining = true,
        error = "That code doesn't match a class.",
    )
}

internal val strangerActionsDialogFixture: @Composable () -> Unit = {
    UserActionsDialog(
        userId = "qa-user-2",
        userName = "Jowan",
        friendStatus = FriendStatus.NONE,
        onDismiss = {},
        onSendFriendRequest = {},
        onChallenge = { _, _ -> },
        isCurrentUser = false,
    )
}

/**
 * Uses a long display name and sets isQaBuild to true; onMessage is passed here but not in the
 * stranger fixture, which sets isCurrentUser instead.
 */
internal val friendActionsDialogFixture: @Composable () -> Unit = {
    UserActionsDialog(
        userId = "qa-user-9",
        userName = "Morwenna Pengelly-Trewhella of Porthkurnow",
        friendStatus = FriendStatus.ACCEPTED,
        isQaBuild = true,
        onDismiss = {},
        onSendFriendRequest = {},
        onMessage = {},
        onChallenge = { _, _ -> },
    )
}

/**
 * The rivalry map is keyed by qa-user-1, the same id as the record's opponentId, and the member
 * list comes from qaMembers.
 */
internal val createChallengeDialogFixture: @Composable () -> Unit = {
    CreateChallengeDialog(
        members = qaMembers,
        gameTypeNames = listOf(
            "WORD_SCRAMBLE",
            "HANGMAN",
            "SPELLING_BEE",
            "SENTENCE_BUILDER",
        ),
        onCreateChallenge = { _, _, _ -> },
        onDismiss = {},
        rivalryRecords = mapOf(
            "qa-user-1" to RivalryRecord(
                opponentId = "qa-user-1",
                wins = 3,
                losses = 1,
                draws = 0,
                currentStreak = 2,
                lastPlayedAt = 1_790_000_000_000,
            ),
        ),
    )
}
