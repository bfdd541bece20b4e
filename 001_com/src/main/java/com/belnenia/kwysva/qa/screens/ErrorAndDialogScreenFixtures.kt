package com.belnenia.kwysva.qa.screens

import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.ClassMemberData
import com.belnenia.kwysva.qa.ScreenFixture

/** Error taxonomy, streak milestones, and the modal dialogs. */
internal const val ERRORS_AREA = "Errors and dialogs"

/**
 * Built lazily on first access; error fixtures come before dialog fixtures in the combined order.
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
      // This is the only error fixture that passes neither callback; every other one goes through
      // error(), which always supplies both.
      ErrorDisplay(qaNetworkError)
    },
  )
}

/**
 * Always passes no-op onRetry and onBack, so a button missing from these fixtures comes from the
 * AppError type, as with the 404 case titled "no retry".
 */
private fun error(id: String, title: String, appError: AppError) =
  ScreenFixture(id, title, ERRORS_AREA) { ErrorDisplay(appError, onRetry = {}, onBack = {}) }

private fun dialogFixtures(): List<ScreenFixture> = listOf(
  ScreenFixture("streak-milestone-7", "Streak milestone: 7 days", ERRORS_AREA) {
    StreakMilestoneDialog(days = 7, onShare = {}, onDismiss = {})
  },
  ScreenFixture("streak-milestone-365", "Streak milestone: 365 days", ERRORS_AREA) {
    // Null onShare pairs with the 7-day fixture, which passes a handler, so both share variants
    // are covered.
    StreakMilestoneDialog(days = 365, onShare = null, onDismiss = {})
  },
  ScreenFixture("reminder-offer-dialog", "Daily reminder offer", ERRORS_AREA) {
    ReminderOfferDialog(onEnable = {}, onDismiss = {})
  },
  ScreenFixture("update-dialog-soft", "App update: optional, with release notes", ERRORS_AREA) {
    UpdateDialog(
      latestVersion = "2.1",
      releaseNotes = "Pop quiz mode is here, plus the new 1 on 1 deadlines and a fix for streak reminders arriving late.",
      isForceUpdate = false,
      onDismiss = {},
    )
  },
  ScreenFixture("update-dialog-hard", "App update: required", ERRORS_AREA) {
    // Required update with null release notes; the optional fixture above covers the notes text.
    UpdateDialog(
      latestVersion = "2.1",
      releaseNotes = null,
      isForceUpdate = true,
      onDismiss = {},
    )
  },
  ScreenFixture("join-class-dialog", "Join a class", ERRORS_AREA) {
    JoinClassDialog(onJoin = {}, onDismiss = {})
  },
  ScreenFixture("join-class-dialog-error", "Join a class: code not found, joining", ERRORS_AREA) {
    // Sets isLoading and errorMessage together to cover both at once.
    JoinClassDialog(isLoading = true, errorMessage = "Couldn't find a class with that code.", onJoin = {}, onDismiss = {})
  },
  ScreenFixture("user-actions-stranger", "Leaderboard stranger: add friend only (no challenge)", ERRORS_AREA) {
    // A non-friend with no classes; the title expects no challenge action here.
    UserActionsDialog(
      targetUserId = "qa-user-acting",
      targetName = "Hywel Trewin",
      targetAvatarUrl = null,
      isFriend = false,
      friendRequestSent = false,
      classes = emptyList(),
      onAddFriend = {},
      onRemoveFriend = {},
      onCreateChallenge = { _, _ -> },
      onDismiss = {},
    )
  },
  ScreenFixture("user-actions-friend-long", "Friend: remove or challenge, long name", ERRORS_AREA) {
    // A friend with one owned class, paired with a long name to stress the layout.
    UserActionsDialog(
      targetUserId = "qa-user-acting",
      targetName = "Morwenna Pengelly-Trewhella",
      targetAvatarUrl = null,
      isFriend = true,
      friendRequestSent = false,
      classes = listOf(ClassListItem("qc", "Y Bagas", 12, isOwner = true, isCoOwner = false)),
      onAddFriend = {},
      onRemoveFriend = {},
      onCreateChallenge = { _, _ -> },
      onDismiss = {},
    )
  },
  ScreenFixture("create-challenge-dialog", "Class: create a challenge", ERRORS_AREA) {
    CreateChallengeDialog(onCreate = { _, _, _ -> }, onDismiss = {})
  },
)
