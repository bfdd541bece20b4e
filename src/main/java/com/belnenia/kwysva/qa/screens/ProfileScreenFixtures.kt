/*
 * Builds the catalogue of screen fixtures for the profile area. Each group function returns a list
 * of ScreenFixture values, and profileScreenFixtures joins them in a fixed order. Every fixture
 * pairs an id and title with PROFILE_AREA and a lambda that calls a content composable with
 * prepared state and no-op callbacks, so each entry shows one frozen state. Shared sample data
 * (the users, the weekly progress builder, and the credit and resource sections) is declared at
 * top level and read only when the group functions run. All dates derive from one fixed instant,
 * so the output does not depend on the clock.
 */
package com.belnenia.kwysva.qa.screens

import androidx.compose.ui.Modifier
import com.belnenia.kwysva.credits.CreditsContent
import com.belnenia.kwysva.credits.CreditsUiState
import com.belnenia.kwysva.feedback.FeedbackContent
import com.belnenia.kwysva.feedback.FeedbackUiState
import com.belnenia.kwysva.model.DailyProgressEntry
import com.belnenia.kwysva.model.PublishedCreditItem
import com.belnenia.kwysva.model.PublishedCreditSection
import com.belnenia.kwysva.model.PublishedItemData
import com.belnenia.kwysva.model.PublishedSectionData
import com.belnenia.kwysva.model.WeeklyProgressData
import com.belnenia.kwysva.notifications.NotificationPermissionStatus
import com.belnenia.kwysva.profile.ProfileContent
import com.belnenia.kwysva.profile.ProfileSettingsActions
import com.belnenia.kwysva.profile.ProfileSettingsContent
import com.belnenia.kwysva.qa.ScreenFixture
import com.belnenia.kwysva.resources.ResourcesContent
import com.belnenia.kwysva.resources.ResourcesUiState
import com.belnenia.kwysva.settings.AccountError
import com.belnenia.kwysva.settings.ValidationReason
import com.belnenia.kwysva.streak.currentWeekday
import com.belnenia.patron.Yeth
import kotlin.time.Instant
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.TimeZone
import model.game.KwysvaState
import settings.AccountDetailsContent
import settings.AccountDetailsState
import unnamed.UserProfile

/** Profile tab, settings, account details, credits, resources and feedback. */
val profileScreenFixtures: List<ScreenFixture> by lazy {
    // This runs once, on the first read of profileScreenFixtures, through the lazy delegate. By
    // then every top-level val in the file is initialized, including qaCreditSections and
    // qaResourceSections declared further down, which an eager initializer placed here would not
    // guarantee. The order of the + chain is the order of the fixtures in the resulting list.
    profileTabFixtures() +
        settingsFixtures() +
        accountFixtures() +
        creditsFixtures() +
        resourcesFixtures() +
        feedbackFixtures()
}

/**
 * Every builder in this file passes this as the third ScreenFixture argument, so all these
 * fixtures share one area label.
 */
const val PROFILE_AREA = "Profile"

/**
 * Its streak of 12 equals the default streak parameter of profile(), so fixtures that keep that
 * default show matching numbers. Fixtures that need other values copy it rather than change it.
 */
val qaUser: UserProfile = UserProfile(
    id = "qa-me",
    name = "Kerensa Pascoe",
    email = "kerensa@example.org",
    streak = 12,
    totalXp = 40,
)

/**
 * Keeps qaUser's id, streak and totalXp and only replaces the name and email with very long ones.
 * The fixtures whose titles mention a long name and email use it.
 */
private val qaLongUser: UserProfile = qaUser.copy(
    name = "Morwenna Pengelly-Trewhella of Porthkurnow",
    email = "morwenna.pengelly-trewhella.of.porthkurnow@a-very-long-domain-name.example.org",
)

/**
 * One day in milliseconds (24 * 60 * 60 * 1000). It is used to step back from the fixed instant by
 * one day per breakdown entry.
 */
private const val DAY_MS = 86_400_000L

/** Weekday of the fixtures' fixed “today”. */
private val QA_WEEKDAY: DayOfWeek = currentWeekday(Instant.fromEpochMilliseconds(1_790_000_000_000), TimeZone.UTC)

/**
 * The seven entries end on the same instant QA_WEEKDAY is computed from, so the weekday given to
 * ProfileContent matches the last entry. weekStartDate lies 518_400_000 ms, exactly 6 * DAY_MS,
 * before weekEndDate, which makes it the date of entry 0. Values of activeDays at 7 or more mark
 * every day active, and currentStreak copies the value as given. The three totals are constants,
 * not sums of the breakdown, so every fixture shows 32, 70 and 640 unless it copies and overrides
 * them.
 */
private fun weeklyProgress(
    activeDays: Int,
): WeeklyProgressData = WeeklyProgressData(
    id = "qa-week",
    userId = "qa-me",
    weekStartDate = 1_789_481_600_000,
    weekEndDate = 1_790_000_000_000,
    dailyBreakdown = (0 until 7).map { day ->
        val active = day < activeDays
        // Day 0 is the oldest entry and day 6 is the fixed "today", so active days fill from the
        // start of the week. With activeDays = 5, today and the day before are inactive. Day 3
        // active gives date 1_790_000_000_000 - 3 * DAY_MS, 7 words, 85 XP and goalCompleted false,
        // because only even days meet the goal.
        DailyProgressEntry(
            date = 1_790_000_000_000 - (6 - day) * DAY_MS,
            itemsLearned = if (active) 4 + day else 0,
            itemsReviewed = if (active) 10 else 0,
            xpEarned = if (active) 40 + day * 15 else 0,
            goalCompleted = active && day % 2 == 0,
        )
    },
    totalItemsLearned = 32,
    totalItemsReviewed = 70,
    totalXpEarned = 640,
    currentStreak = activeDays,
)

/**
 * There are four profile states: loading with no progress, a learner with no activity, a typical
 * week, and extreme values. The new-learner case sets streak to zero both on the user and as
 * profile's own streak argument, because profile() reads the streak from its parameter, not from
 * the user. The last case overrides only totalXpEarned on a full week and leaves the other totals
 * at their constants.
 */
private fun profileTabFixtures(): List<ScreenFixture> = listOf(
    profile(
        id = "profile-loading",
        title = "Profile: progress loading",
        user = qaUser,
        progress = null,
        progressLoading = true,
    ),
    profile(
        id = "profile-new-learner",
        title = "Profile: new learner, no activity",
        user = qaUser.copy(streak = 0),
        progress = weeklyProgress(activeDays = 0),
        streak = 0,
        courseCount = 0,
    ),
    profile(
        id = "profile-typical",
        title = "Profile: active week with badges",
        user = qaUser,
        progress = weeklyProgress(activeDays = 5),
        achievementCount = 2,
        unreadNotificationCount = 3,
    ),
    profile(
        id = "profile-long-and-large",
        title = "Profile: long name and email, big numbers",
        user = qaLongUser,
        progress = weeklyProgress(activeDays = 7).copy(
            totalXpEarned = 123_456,
        ),
        streak = 1234,
        courseCount = 42,
        achievementCount = 99,
        unreadNotificationCount = 150,
    ),
)

/**
 * Only the name, email and picture URL come from the user. The streak, course, badge and
 * notification counts are separate parameters with defaults of 12, 2, 0 and 0. The single
 * progressLoading flag drives both progressLoading and streakLoading, so the two are always
 * loading together, and the weekday is always QA_WEEKDAY.
 */
private fun profile(
    id: String,
    title: String,
    user: UserProfile,
    progress: WeeklyProgressData?,
    progressLoading: Boolean = false,
    streak: Int = 12,
    courseCount: Int = 2,
    achievementCount: Int = 0,
    unreadNotificationCount: Int = 0,
): ScreenFixture = ScreenFixture(id, title, PROFILE_AREA) {
    ProfileContent(
        userName = user.name,
        userEmail = user.email,
        profilePictureUrl = user.profilePictureUrl,
        weeklyProgress = progress,
        progressLoading = progressLoading,
        streak = streak,
        streakLoading = progressLoading,
        courseCount = courseCount,
        achievementCount = achievementCount,
        unreadNotificationCount = unreadNotificationCount,
        onAchievementsClick = {},
        onNotificationsClick = {},
        onShareClick = {},
        weekday = QA_WEEKDAY,
    )
}

/**
 * This object overrides nothing, so it compiles only if every member of ProfileSettingsActions has
 * a default body. Those defaults are what the settings fixtures receive.
 */
private val noSettingsActions = object : ProfileSettingsActions {}

/**
 * The first state uses KwysvaState defaults apart from theme and user, with permission
 * NOT_DETERMINED. The second sets each listed option explicitly, including Yeth.Kernewek, a 1000
 * XP target and 0.75 playback speed, with permission DENIED.
 */
private fun settingsFixtures(): List<ScreenFixture> = listOf(
    settings(
        id = "settings-defaults",
        title = "Settings: defaults",
        kwysvaState = KwysvaState(theme = "day", user = qaUser),
        notificationPermissionStatus = NotificationPermissionStatus.NOT_DETERMINED,
    ),
    settings(
        id = "settings-everything-off",
        title = "Settings: Cornish, night, reminders off, notifications denied",
        kwysvaState = KwysvaState(
            yeth = Yeth.Kernewek,
            theme = "night",
            user = qaUser,
            enableHapticFeedback = true,
            targetDailyXp = 1000,
            dailyReminderEnabled = false,
            autoAddLookedUpWords = false,
            enableAudioAutoPlay = false,
            reduceAnimations = false,
            optOutOfLeaderboards = true,
            audioPlaybackSpeed = 0.75f,
            skipAudioQuestions = false,
            streakWarningsEnabled = false,
            achievementNotificationsEnabled = false,
            dailyGoalNotificationsEnabled = false,
            socialNotificationsEnabled = false,
            weeklySummaryEnabled = false,
            showActivityToFriends = false,
            allowProgressSharing = true,
            analyticsEnabled = false,
        ),
        notificationPermissionStatus = NotificationPermissionStatus.DENIED,
    ),
)

/**
 * The nullable permission status is passed through unchanged, and both navigation callbacks do
 * nothing.
 */
private fun settings(
    id: String,
    title: String,
    kwysvaState: KwysvaState,
    notificationPermissionStatus: NotificationPermissionStatus?,
): ScreenFixture = ScreenFixture(id, title, PROFILE_AREA) {
    ProfileSettingsContent(
        kwysvaState = kwysvaState,
        actions = noSettingsActions,
        notificationPermissionStatus = notificationPermissionStatus,
        onOpenSystemNotificationSettings = {},
        onOpenAccountSettings = {},
    )
}

/**
 * The editing case pairs an empty editedName with a NAME_EMPTY validation error. The busy case
 * sets a success message, isUploadingPicture and isDeleting together in one state. The last case
 * combines a Request error wrapping qaNetworkError with qaLongUser.
 */
private fun accountFixtures(): List<ScreenFixture> = listOf(
    account(
        id = "account-details",
        title = "Account: details",
        user = qaUser,
        state = AccountDetailsState(),
    ),
    account(
        id = "account-editing-error",
        title = "Account: editing the name, validation error",
        user = qaUser,
        state = AccountDetailsState(
            isEditing = true,
            editedName = "",
            error = AccountError.Validation(ValidationReason.NAME_EMPTY),
        ),
    ),
    account(
        id = "account-saved-busy",
        title = "Account: saved message, uploading picture, deleting",
        user = qaUser,
        state = AccountDetailsState(
            successMessage = "Profile updated",
            isUploadingPicture = true,
            isDeleting = true,
        ),
    ),
    account(
        id = "account-network-error-long",
        title = "Account: network error, long name and email",
        user = qaLongUser,
        state = AccountDetailsState(
            error = AccountError.Request(qaNetworkError),
        ),
    ),
)

/**
 * User and state go straight to AccountDetailsContent. Every callback is a no-op, including the
 * logout, reset and delete confirmations, so using these fixtures changes nothing.
 */
private fun account(
    id: String,
    title: String,
    user: UserProfile,
    state: AccountDetailsState,
): ScreenFixture = ScreenFixture(id, title, PROFILE_AREA) {
    AccountDetailsContent(
        user = user,
        state = state,
        onEditClick = {},
        onNameChange = {},
        onCancelEdit = {},
        onSave = {},
        onConfirmLogout = {},
        onConfirmResetProgress = {},
        onConfirmDelete = {},
        onPickImage = {},
    )
}

/**
 * There are five credits states: loading, error, the default empty state, one section expanded,
 * and all sections expanded. The all-expanded set is built from the section ids, so a section
 * added to qaCreditSections is included without editing this list. None of them pass
 * kernewekEnabled, so all use false.
 */
private fun creditsFixtures(): List<ScreenFixture> = listOf(
    credits(
        id = "credits-loading",
        title = "Credits: loading",
        state = CreditsUiState(isLoading = true),
    ),
    credits(
        id = "credits-error",
        title = "Credits: network error",
        state = CreditsUiState(error = qaNetworkError),
    ),
    credits(
        id = "credits-empty",
        title = "Credits: none published",
        state = CreditsUiState(),
    ),
    credits(
        id = "credits-typical",
        title = "Credits: sections, one expanded",
        state = CreditsUiState(
            sections = qaCreditSections,
            expandedSectionIds = setOf("qa-credits-1"),
        ),
    ),
    credits(
        id = "credits-all-expanded",
        title = "Credits: every section expanded, long title",
        state = CreditsUiState(
            sections = qaCreditSections,
            expandedSectionIds = qaCreditSections.map { it.id }.toSet(),
        ),
    ),
)

/**
 * kernewekEnabled is forwarded unchanged alongside no-op toggle, back and retry callbacks.
 */
private fun credits(
    id: String,
    title: String,
    state: CreditsUiState,
    kernewekEnabled: Boolean = false,
): ScreenFixture = ScreenFixture(id, title, PROFILE_AREA) {
    CreditsContent(
        state = state,
        kernewekEnabled = kernewekEnabled,
        onToggleSection = {},
        onBack = {},
        onRetry = {},
    )
}

/**
 * Only the first section sets titleKernewek and description. The third has a long title and items
 * generated by mapIndexed with ids qa-p0, qa-p1 and so on. The section ids here are the values the
 * expanded sets in creditsFixtures refer to.
 */
private val qaCreditSections = listOf(
    PublishedCreditSection(
        id = "qa-credits-1",
        title = "Dictionary",
        titleKernewek = "Gerlyver",
        description = "The dictionaries behind the word lists.",
        emoji = "📖",
        items = listOf(
            PublishedCreditItem(id = "qa-c1", name = "Akademi Kernewek", detail = "Standard Written Form spellings and place names"),
            PublishedCreditItem(id = "qa-c2", name = "Kesva an Taves Kernewek", detail = "Cornish Language Board"),
        ),
    ),
    PublishedCreditSection(
        id = "qa-credits-2",
        title = "Audio",
        emoji = "🎙️",
        items = listOf(
            PublishedCreditItem(id = "qa-c3", name = "Volunteer speakers", detail = "Recordings of every word and phrase"),
        ),
    ),
    PublishedCreditSection(
        id = "qa-credits-3",
        title = "Community contributors, testers, translators and everyone who reported a problem during the beta",
        emoji = "🙏",
        items = qaPeople.mapIndexed { index, name ->
            PublishedCreditItem(id = "qa-p$index", name = name)
        },
    ),
)

/**
 * This follows the same five-state pattern as the credits group. Only the last fixture sets
 * kernewekEnabled to true, and it pairs that with every section expanded, so the titleKernewek
 * values below meet the flag in exactly one fixture.
 */
private fun resourcesFixtures(): List<ScreenFixture> = listOf(
    resources(
        id = "resources-loading",
        title = "Resources: loading",
        state = ResourcesUiState(isLoading = true),
    ),
    resources(
        id = "resources-error",
        title = "Resources: network error",
        state = ResourcesUiState(error = qaNetworkError),
    ),
    resources(
        id = "resources-empty",
        title = "Resources: none published",
        state = ResourcesUiState(),
    ),
    resources(
        id = "resources-typical",
        title = "Resources: sections, one expanded",
        state = ResourcesUiState(
            sections = qaResourceSections,
            expandedSectionIds = setOf("qa-res-1"),
        ),
    ),
    resources(
        id = "resources-all-expanded-cornish",
        title = "Resources: every section expanded, Cornish titles",
        state = ResourcesUiState(
            sections = qaResourceSections,
            expandedSectionIds = qaResourceSections.map { it.id }.toSet(),
        ),
        kernewekEnabled = true,
    ),
)

/**
 * The state and flag are passed through unchanged, and the toggle, back and retry callbacks do
 * nothing.
 */
private fun resources(
    id: String,
    title: String,
    state: ResourcesUiState,
    kernewekEnabled: Boolean = false,
): ScreenFixture = ScreenFixture(id, title, PROFILE_AREA) {
    ResourcesContent(
        state = state,
        kernewekEnabled = kernewekEnabled,
        onToggleSection = {},
        onBack = {},
        onRetry = {},
    )
}

/**
 * The items take different shapes. One has a url, a urlTitle and isFree, one is isKernewekOnly
 * with no url, one has a url but no urlTitle, and six are generated. The generated ids run from
 * qa-r4-0 to qa-r4-5, and each description is a phrase repeated four times, with trim() removing
 * the final trailing space.
 */
private val qaResourceSections = listOf(
    PublishedSectionData(
        id = "qa-res-1",
        title = "Books",
        titleKernewek = "Lyvrow",
        description = "Grammars and readers for every level.",
        emoji = "📚",
        items = listOf(
            PublishedItemData(
                id = "qa-r1",
                title = "A Grammar of Modern Cornish",
                description = "The standard reference grammar.",
                url = "https://example.org",
                urlTitle = "Buy",
                isFree = true,
            ),
            PublishedItemData(
                id = "qa-r2",
                title = "Skeul an Yeth",
                titleKernewek = "Skeul an Yeth",
                description = "A three-part course book.",
                isKernewekOnly = true,
            ),
        ),
    ),
    PublishedSectionData(
        id = "qa-res-2",
        title = "Classes",
        titleKernewek = "Klassow",
        emoji = "🏫",
        items = listOf(
            PublishedItemData(
                id = "qa-r3",
                title = "Kernewek rag Dalleth, Truro",
                description = "Thursday evenings",
                url = "https://example.org",
                isKernewekOnly = true,
            ),
        ),
    ),
    PublishedSectionData(
        id = "qa-res-3",
        title = "Online communities, societies and conversation groups across Cornwall and beyond",
        emoji = "💬",
        items = (0 until 6).map { index ->
            PublishedItemData(
                id = "qa-r4-$index",
                title = "Group $index",
                description = "A long description ".repeat(4).trim(),
            )
        },
    ),
)

/**
 * Four Editing variants run from all defaults to submitting a long message, and the fifth state is
 * the Submitted state. The errors case sets a field error and a submit error together. The long
 * message repeats one sentence 20 times, and trim() drops the last trailing space.
 */
private fun feedbackFixtures(): List<ScreenFixture> = listOf(
    feedback(
        id = "feedback-empty",
        title = "Feedback: empty form",
        state = FeedbackUiState.Editing(),
    ),
    feedback(
        id = "feedback-typed",
        title = "Feedback: suggestion typed",
        state = FeedbackUiState.Editing(
            type = "suggestion",
            message = "It would help to hear the word again after a wrong answer.",
        ),
    ),
    feedback(
        id = "feedback-errors",
        title = "Feedback: message error and send failure",
        state = FeedbackUiState.Editing(
            type = "bug",
            message = "",
            messageError = "Please describe the problem",
            submitError = qaNetworkError,
        ),
    ),
    feedback(
        id = "feedback-sending-long",
        title = "Feedback: sending a very long message",
        state = FeedbackUiState.Editing(
            type = "content",
            message = "The word gorthugherweyth is shown with the wrong meaning. ".repeat(20).trim(),
            submitting = true,
        ),
    ),
    feedback(
        id = "feedback-thanks",
        title = "Feedback: thank you",
        state = FeedbackUiState.Submitted,
    ),
)

/**
 * The state goes to FeedbackContent with the plain Modifier companion, and every callback,
 * including screenshot and image picking, is a no-op.
 */
private fun feedback(
    id: String,
    title: String,
    state: FeedbackUiState,
): ScreenFixture = ScreenFixture(id, title, PROFILE_AREA) {
    FeedbackContent(
        state = state,
        onTypeChange = {},
        onMessageChange = {},
        onSubmit = {},
        onScreenshotPicked = {},
        onDismiss = {},
        modifier = Modifier,
        onPickImage = {},
    )
}
