/*
 * Builds the list of QA screen fixtures for the "Errors and dialogs" area: one error screen for
 * each kind of AppError, plus the streak, reminder, update, class and user-action dialogs. Each
 * ScreenFixture pairs an id, a title and the area name with a composable lambda that draws the
 * screen. Every callback is a no-op, so the fixtures only render and never act. Error fixtures
 * come first, then dialogs, and the public list keeps that order.
 */
package com.belnenia.kwysva.qa.screens

import com.belnenia.kwysva.classes.CreateChallengeDialog
import com.belnenia.kwysva.classes.JoinClassDialog
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.components.UserActionsDialog
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.ClassMemberData
import com.belnenia.kwysva.model.ClassSummaryData
import com.belnenia.kwysva.model.FriendStatus
import com.belnenia.kwysva.model.UpdateRequirement
import com.belnenia.kwysva.notifications.ReminderOfferDialog
import com.belnenia.kwysva.qa.ScreenFixture
import com.belnenia.kwysva.sharing.ShareHelper
import com.belnenia.kwysva.streak.MilestoneCelebration
import com.belnenia.kwysva.ui.components.UpdateDialog

/** Error taxonomy, streak milestones, and the modal dialogs. */
internal const val ERRORS_AREA = "Errors and dialogs"

/**
 * Built lazily on first access, so the fixture objects are created once and reused on later reads;
 * the two lists are joined with error screens before dialogs.
 */
val errorAndDialogScreenFixtures: List<ScreenFixture> by lazy {
  errorFixtures() + dialogFixtures()
}

// Fixed roster with a fixed last-active timestamp so the previews stay stable.
private val qaMembers: List<ClassMemberData> = qaPeople
  .take(4)
  .mapIndexed { index, name ->
    ClassMemberData(
      id = "qa-m$index",
      classId = "qa-class",
      userId = "qa-user-$index",
      displayName = name,
      lastActiveAt = 1_790_000_000_000L,
    )
  } + ClassMemberData(
  id = "qa-m9",
  classId = "qa-class",
  userId = "qa-user-9",
  displayName = "Morwenna Pengelly-Trewhella of Porthkurnow",
  lastActiveAt = 1_790_000_000_000L,
)

/**
 * Every entry except the last goes through error() with the same no-op onRetry and onBack, so
 * those entries differ only in the AppError passed in: status codes 404, 401, 403 and 503, a rate
 * limit of 30, or no code at all.
 */
private fun errorFixtures(): List<ScreenFixture> {
  return listOf(
    error("error-connection", "Error: offline, retry", qaNetworkError),
    error("error-not-found", "Error: not found (no retry)", AppError.ClientError(404, "QA fixture")),
    error("error-session-expired", "Error: session expired", AppError.ClientError(401, "QA fixture")),
    error("error-no-access", "Error: no access", AppError.ClientError(403, "QA fixture")),
    error("error-rate-limited", "Error: rate limited with countdown", AppError.RateLimitError("QA fixture", 30)),
    error("error-server", "Error: server error", AppError.ServerError(503, "QA fixture")),
    error("error-unexpected", "Error: unexpected", AppError.UnexpectedError("QA fixture")),
    // No Retry or Go back button.
    ScreenFixture("error-no-actions", "Error: no retry or back button", ERRORS_AREA) {
      // Only the error is passed and onRetry and onBack are left out, so this is the one error
      // fixture built without either callback.
      ErrorDisplay(qaNetworkError)
    },
  )
}

/**
 * Its three parameters keep it distinct from Kotlin's one-argument error(message), which throws,
 * so calls here never reach the standard function.
 */
private fun error(id: String, title: String, appError: AppError) =
  ScreenFixture(id, title, ERRORS_AREA) { ErrorDisplay(appError, onRetry = {}, onBack = {}) }

/**
 * The dialogs share ERRORS_AREA with the error screens, so they are grouped together in the same
 * area.
 */
private fun dialogFixtures(): List<ScreenFixture> = listOf(
  ScreenFixture("streak-milestone-7", "Streak milestone: 7 days", ERRORS_AREA) {
    // Together with the 365-day entry below, this covers both cases: one milestone built with a
    // ShareHelper and one built with a null shareHelper.
    MilestoneCelebration(milestoneDay = 7, onDismiss = {}, shareHelper = ShareHelper())
  },
  ScreenFixture("streak-milestone-365", "Streak milestone: 365 days", ERRORS_AREA) {
    MilestoneCelebration(milestoneDay = 365, onDismiss = {}, shareHelper = null)
  },
  ScreenFixture("reminder-offer-dialog", "Daily reminder offer", ERRORS_AREA) {
    ReminderOfferDialog(onAccept = {}, onDecline = {})
  },
  ScreenFixture("update-dialog-soft", "App update: optional, with release notes", ERRORS_AREA) {
    // The soft requirement is paired with non-null release notes, and the hard one below with null
    // notes, so both notes states are shown.
    UpdateDialog(
      storeUrl = "https://example.org",
      releaseNotes = "Pop quiz mode is here, plus the new 1 on 1 deadlines and a fix for streak reminders arriving late.",
      updateRequired = UpdateRequirement.SOFT,
      onDismiss = {},
      onUpdate = {},
    )
  },
  ScreenFixture("update-dialog-hard", "App update: required", ERRORS_AREA) {
    UpdateDialog(
      storeUrl = "https://example.org",
      releaseNotes = null,
      updateRequired = UpdateRequirement.HARD,
      onDismiss = {},
      onUpdate = {},
    )
  },
  ScreenFixture("join-class-dialog", "Join a class", ERRORS_AREA) {
    JoinClassDialog(onJoin = {}, onDismiss = {})
  },
  ScreenFixture("join-class-dialog-error", "Join a class: code not found, joining", ERRORS_AREA) {
    // Loading and an error message are set together, so this frame shows both states at once.
    JoinClassDialog(isLoading = true, error = "Couldn't find a class with that code.", onJoin = {}, onDismiss = {})
  },
  ScreenFixture("user-actions-stranger", "Leaderboard stranger: add friend only (no challenge)", ERRORS_AREA) {
    // A stranger is built with NONE status, challenging turned off and an empty class list, which
    // matches the "add friend only" title.
    UserActionsDialog(
      userId = "qa-user-acting",
      displayName = "Hywel Trewin",
      profilePictureUrl = null,
      friendStatus = FriendStatus.NONE,
      canChallenge = false,
      teachingClasses = emptyList(),
      onAddFriend = {},
      onRemoveFriend = {},
      onChallenge = { _, _ -> },
      onDismiss = {},
    )
  },
  ScreenFixture("user-actions-friend-long", "Friend: remove or challenge, long name", ERRORS_AREA) {
    // An accepted friend with challenging allowed and one teaching class, so the dialog has
    // something to pick for a challenge.
    UserActionsDialog(
      userId = "qa-user-acting",
      displayName = "Morwenna Pengelly-Trewhella",
      profilePictureUrl = null,
      friendStatus = FriendStatus.ACCEPTED,
      canChallenge = true,
      teachingClasses = listOf(ClassSummaryData("qc", "Y Bagas", memberCount = 12)),
      onAddFriend = {},
      onRemoveFriend = {},
      onChallenge = { _, _ -> },
      onDismiss = {},
    )
  },
  ScreenFixture("create-challenge-dialog", "Class: create a challenge", ERRORS_AREA) {
    // The members are qaMembers: up to four from qaPeople plus one with a long name, all with the
    // same lastActiveAt so the preview does not change between runs; no game types are allowed.
    CreateChallengeDialog(members = qaMembers, allowedGameTypes = emptyList(), onConfirm = { _, _, _ -> }, onDismiss = {})
  },
)
