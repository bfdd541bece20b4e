/*
 * Builds the Community group of QA screen fixtures, each pairing an id and title with a composable
 * that renders one screen state from hard-coded sample data. Each builder wraps a real content
 * composable with fixed state and no-op callbacks, so no loading or network work runs and the
 * chosen state alone decides what is drawn. The per-screen fixture functions are joined into one
 * lazily built list. Sample values are chosen to agree with each other, so counts such as
 * unreadCount match the read flags of the notifications they describe.
 */
package com.belnenia.kwysva.qa.screens

import androidx.compose.runtime.Composable
import com.belnenia.kwysva.classes.MyClassesSectionContent
import com.belnenia.kwysva.community.CommunityTabContent
import com.belnenia.kwysva.community.CommunityTabState
import com.belnenia.kwysva.community.LeaderboardSectionContent
import com.belnenia.kwysva.friends.ActivityFeedContent
import com.belnenia.kwysva.friends.FriendsContent
import com.belnenia.kwysva.friends.FriendsContentState
import com.belnenia.kwysva.leaderboard.LeaderboardContent
import com.belnenia.kwysva.model.ActivityFeedResponse
import com.belnenia.kwysva.model.ClassInvitationData
import com.belnenia.kwysva.model.ClassSummaryData
import com.belnenia.kwysva.model.FriendListResponse
import com.belnenia.kwysva.model.InAppNotificationData
import com.belnenia.kwysva.model.LeaderboardResponse
import com.belnenia.kwysva.notifications.NotificationInboxContent
import com.belnenia.kwysva.notifications.NotificationInboxUiState
import com.belnenia.kwysva.qa.ScreenFixture
import resources.LocalKwysvaColors

/**
 * Built on first access only, and kept in the order of the sum, so the Community tab fixtures come
 * first and the classes fixtures last; fixture ids are written by hand and nothing here checks
 * them for duplicates.
 */
val communityScreenFixtures: List<ScreenFixture> by lazy {
    communityTabFixtures() +
        friendsFixtures() +
        activityFixtures() +
        leaderboardFixtures() +
        notificationFixtures() +
        classesScreenFixtures
}

// region shared sample data

private val qaInvitation = ClassInvitationData(
    id = "qa-invite",
    classId = "qa-class-3",
    className = "Kernewek rag Dalleth",
    teacherId = "qa-teacher",
    teacherName = "Jowan",
    status = "PENDING",
    createdAt = 1790000000000L,
)

/**
 * Indices 1, 2 and 4 are read, leaving 0 and 3 unread, which is why the typical inbox fixture
 * passes unreadCount = 2. Only index 0 has a challengeId, so it is the one entry with an
 * actionPayload, and its id matches the accepting state in the long inbox fixture.
 */
private val qaNotifications = listOf(
    notification(0, "CHALLENGE_RECEIVED", "New challenge", "Jowan challenged you to Word Scramble", challengeId = "qa-challenge-1"),
    notification(1, "CHALLENGE_COMPLETED", "Challenge finished", "You beat Morwenna 800 to 650", read = true),
    notification(2, "CHALLENGE_DECLINED", "Challenge declined", "Peder declined your Hangman challenge", read = true),
    notification(3, "ACHIEVEMENT", "Achievement unlocked", "Word Wizard: unscramble 50 words"),
    notification(4, "CHALLENGE_EXPIRED", "Challenge expired", "Your challenge to Tamsin expired", read = true)
)

// endregion

// region Community tab composition

private fun communityTabFixtures(): List<ScreenFixture> = listOf(
    communityTab(
        id = "community-tab-loading",
        title = "Community tab: loading",
        state = CommunityTabState(friendsLoading = true, activityLoading = true),
        leaderboard = null,
        leaderboardLoading = true,
        classesLoading = true,
    ),
    communityTab(
        id = "community-tab-empty",
        title = "Community tab: new learner, nothing yet",
        state = CommunityTabState(
            friendsResponse = FriendListResponse(),
            activityFeedResponse = ActivityFeedResponse(),
            classesLoaded = false,
        ),
        leaderboard = qaLeaderboard(count = 0),
        classes = emptyList(),
    ),
    communityTab(
        id = "community-tab-typical",
        title = "Community tab: friends, activity, classes and challenges",
        state = CommunityTabState(
            friendsResponse = qaFriends,
            pendingFriendRequestCount = 2,
            activityFeedResponse = qaActivity(4),
            classesLoaded = false,
            enrolledClasses = qaClassSummaries,
        ),
        leaderboard = qaLeaderboard(count = 8),
        classes = qaClassSummaries,
        invitations = listOf(qaInvitation),
    ),
    communityTab(
        id = "community-tab-long-names",
        title = "Community tab: long names and many items",
        state = CommunityTabState(
            friendsResponse = FriendListResponse(qaFriends.friends + qaFriend(20, "Morwenna Pengelly-Trewhella of Porthkurnow")),
            pendingFriendRequestCount = 128,
            activityFeedResponse = qaActivity(12),
            classesLoaded = false,
            enrolledClasses = qaClassSummaries,
        ),
        leaderboard = qaLeaderboard(count = 8, longNames = true),
        classes = qaClassSummaries,
    ),
)

/**
 * The classes section gets the separate classes list rather than state.enrolledClasses, so the two
 * must be passed together to keep both sections in step. Teaching classes are always empty, and
 * every callback does nothing.
 */
private fun communityTab(
    id: String,
    title: String,
    state: CommunityTabState,
    leaderboard: LeaderboardResponse?,
    leaderboardLoading: Boolean = false,
    classes: List<ClassSummaryData> = emptyList(),
    invitations: List<ClassInvitationData> = emptyList(),
    classesLoading: Boolean = false,
) = ScreenFixture(id, title, "Community") {
    // The leaderboard and classes sections are passed as composable lambdas, so they are composed
    // inside CommunityTabContent and read the theme in effect there.
    CommunityTabContent(
        state = state,
        leaderboardSection = {
            QaLeaderboardSection(leaderboard, leaderboardLoading)
        },
        classesSection = {
            MyClassesSectionContent(
                themeColors = LocalKwysvaColors.current,
                loading = classesLoading,
                teachingClasses = emptyList(),
                enrolledClasses = classes,
                pendingInvitations = invitations,
                onAcceptInvitation = {},
                onDeclineInvitation = {},
                onClassClick = {},
                onJoinClick = {},
            )
        },
        onViewAllFriends = {},
        onViewActivityFeed = {},
        onPeerChallengeClassClick = {},
    )
}

/**
 * Renders the leaderboard section pinned to the first tab, with tab switching and the
 * full-leaderboard link wired to no-ops, so only the response and loading flag vary between
 * fixtures.
 */
@Composable
private fun QaLeaderboardSection(leaderboard: LeaderboardResponse?, loading: Boolean) {
    // LocalKwysvaColors is a composition local, so this read only works inside composition, which
    // is why the section is a composable rather than a plain value.
    val colors = LocalKwysvaColors.current
    // A null leaderboard with isLoading true gives the loading fixture, while a response with zero
    // entries gives the empty one.
    LeaderboardSectionContent(
        colors = colors,
        tabs = qaLeaderboardTabs,
        selectedTab = 0,
        leaderboard = leaderboard,
        isLoading = loading,
        onSelectTab = {},
        onViewFullLeaderboard = {},
    )
}

// endregion

// region Friends

private fun friendsFixtures(): List<ScreenFixture> {
    // Every third index (0, 3, 6 and 9) gets the long name, so 4 of the 12 friends overflow. The
    // rest cycle through qaPeople by index modulo its size, so index 4 takes qaPeople[4 % size].
    val many = (0 until 12).map { index ->
        qaFriend(index, if (index % 3 == 0) "Morwenna Pengelly-Trewhella of Porthkurnow" else qaPeople[index % qaPeople.size])
    }
    // Each fixture sets one field of FriendsContentState that drives its case: loading, error,
    // empty response, pending requests with one being accepted, or a long list with one being
    // removed.
    return listOf(
        friends("friends-loading", "Friends: loading", FriendsContentState(isLoading = true)),
        friends("friends-error", "Friends: network error", FriendsContentState(error = qaNetworkError)),
        friends("friends-empty", "Friends: no friends yet", FriendsContentState(friendsResponse = FriendListResponse())),
        friends(
            "friends-with-requests",
            "Friends: pending requests and friends",
            FriendsContentState(
                friendsResponse = qaFriends,
                pendingRequests = qaPendingRequests,
                acceptingFriends = setOf("qa-friend-10"),
            ),
        ),
        friends(
            "friends-many-long",
            "Friends: many friends, long names, one being removed",
            FriendsContentState(
                friendsResponse = FriendListResponse(many),
                removingFriends = setOf("qa-friend-1"),
            ),
        ),
    )
}

/**
 * Every callback is a no-op, so tapping in a fixture changes nothing and the passed state is the
 * whole input.
 */
private fun friends(id: String, title: String, state: FriendsContentState) = ScreenFixture(id, title, "Community") {
    // Callbacks are required arguments of FriendsContent, so each must be given even though none
    // does anything here.
    FriendsContent(
        state = state,
        onAcceptRequest = {},
        onDeclineRequest = {},
        onFriendClick = {},
        onRemoveFriend = {},
        onRetry = {},
    )
}

// endregion

// region Activity feed

private fun activityFixtures(): List<ScreenFixture> = listOf(
    activity("activity-feed-loading", "Activity feed: loading", response = null, isLoading = true),
    activity("activity-feed-error", "Activity feed: could not load", response = null, error = "Couldn't load your friends' activity."),
    activity("activity-feed-empty", "Activity feed: no activity", ActivityFeedResponse()),
    activity("activity-feed-typical", "Activity feed: every activity type", qaActivity(4)),
    activity("activity-feed-many", "Activity feed: many items, long names", qaActivity(20)),
)

/**
 * Loading and error fixtures pass a null response, so the flags alone choose what the feed shows.
 */
private fun activity(
    id: String,
    title: String,
    response: ActivityFeedResponse?,
    isLoading: Boolean = false,
    error: String? = null,
) = ScreenFixture(id, title, "Community") {
    // The error text is shown as given, so the error fixture supplies its own message rather than
    // qaNetworkError.
    ActivityFeedContent(
        response = response,
        isLoading = isLoading,
        error = error,
    )
}

// endregion

// region Leaderboard

private fun leaderboardFixtures(): List<ScreenFixture> = listOf(
    leaderboard("leaderboard-loading", "Leaderboard: loading", response = null, isLoading = true),
    leaderboard("leaderboard-error", "Leaderboard: network error", response = null, isError = true),
    leaderboard("leaderboard-empty", "Leaderboard: no entries this week", qaLeaderboard(count = 0)),
    leaderboard("leaderboard-typical", "Leaderboard: this week", qaLeaderboard(count = 10)),
    leaderboard(
        "leaderboard-class-tab-long",
        "Leaderboard: class tab, long names, 30 entries",
        qaLeaderboard(count = 30, longNames = true),
        selectedTab = 2,
    ),
)

/**
 * isError is a Boolean that is turned into qaNetworkError, so all error fixtures share the same
 * message; selectedTab indexes into qaLeaderboardTabs.
 */
private fun leaderboard(
    id: String,
    title: String,
    response: LeaderboardResponse?,
    isLoading: Boolean = false,
    isError: Boolean = false,
    selectedTab: Int = 0,
) = ScreenFixture(id, title, "Community") {
    // currentUserId matches the userId used for the sample notifications, so both screens render
    // from the same viewer's point of view.
    LeaderboardContent(
        tabs = qaLeaderboardTabs,
        selectedTabIndex = selectedTab,
        leaderboardResponse = response,
        isLoading = isLoading,
        error = if (isError) qaNetworkError else null,
        currentUserId = "qa-me",
        onTabSelected = {},
        onRetry = {},
        onEntryClick = {},
    )
}

// endregion

// region Notification inbox

private fun notificationFixtures(): List<ScreenFixture> {
    // Indices continue from 5 up to but not including 15, so the ten added items follow the five
    // shared ones without id clashes, giving 15 in total. All ten are unread and carry a
    // challengeId, so unread is 2 + 10 = 12, matching the state below. The oldest, index 14, is 14
    // × 5,400,000 = 75,600,000 ms, 21 hours, before the base time.
    val many = qaNotifications + (5 until 15).map { index ->
        notification(index, "CHALLENGE_RECEIVED", "New challenge from Morwenna Pengelly-Trewhella of Porthkurnow", "Morwenna Pengelly-Trewhella of Porthkurnow challenged you to Sentence Builder on hard: gorthugherweyth, pellgowseryow!", challengeId = "qa-challenge-$index")
    }
    // The empty fixture uses the state's default values, while the typical and long fixtures set
    // unreadCount by hand, so it must be kept in step with the read flags.
    return listOf(
        inbox("notifications-loading", "Notifications: loading", NotificationInboxUiState(isLoading = true)),
        inbox("notifications-error", "Notifications: network error", NotificationInboxUiState(error = qaNetworkError)),
        inbox("notifications-empty", "Notifications: none", NotificationInboxUiState()),
        inbox("notifications-typical", "Notifications: challenges and achievements", NotificationInboxUiState(notifications = qaNotifications, unreadCount = 2)),
        inbox(
            "notifications-accepting-long",
            "Notifications: accepting a challenge, long text, many items",
            NotificationInboxUiState(notifications = many, unreadCount = 12, acceptingChallengeIds = setOf("qa-challenge-1")),
        ),
    )
}

/**
 * Same wrapping as the other builders: fixed inbox state, group Community, and no-op handlers for
 * delete, mark-all-read, tap, accept, decline and retry.
 */
private fun inbox(id: String, title: String, state: NotificationInboxUiState) = ScreenFixture(id, title, "Community") {
    // Accept and decline are no-ops, so an id in acceptingChallengeIds stays in its accepting
    // state for as long as the fixture is shown.
    NotificationInboxContent(
        uiState = state,
        onDelete = {},
        onMarkAllRead = {},
        onNotificationTap = {},
        onAcceptChallenge = {},
        onDeclineChallenge = {},
        onRetry = {},
    )
}

/**
 * createdAt steps back 90 minutes per index, so index 4 is 4 × 5,400,000 = 21,600,000 ms, six
 * hours before the base time. actionPayload is set only when a challengeId is given, and its gameType
 * is always WORD_SCRAMBLE whatever the body text says.
 */
private fun notification(
    index: Int,
    type: String,
    title: String,
    body: String,
    read: Boolean = false,
    challengeId: String? = null,
) = InAppNotificationData(
    id = "qa-notification-$index",
    userId = "qa-me",
    notificationType = type,
    title = title,
    body = body,
    actionPayload = challengeId?.let { """{"challengeId":"$it","gameType":"WORD_SCRAMBLE"}""" },
    isRead = read,
    // Each notification is 90 minutes older than the one before it
    createdAt = 1790000000000L - index * (90 * 60 * 1000L),
)

// endregion
