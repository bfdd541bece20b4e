/*
 * Builds the QA screen fixtures for the "Courses" group. Each fixture pairs an id and a title with
 * a composable that renders one real screen, using a fixed state and no-op callbacks. The private
 * builders home and browse wrap HomeContent and CourseBrowseContent. home also stacks the app bar
 * above the content through WithAppBar, so streak and daily-goal values show. The fixture lists
 * share sample courses, creators and an error defined elsewhere, and the home list indexes
 * qaBrowseCourses[1], so that list must hold at least two courses.
 */
package com.belnenia.kwysva.qa.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belnenia.kwysva.browse.CourseBrowseContent
import com.belnenia.kwysva.browse.CourseBrowseUiState
import com.belnenia.kwysva.model.ChecklistMilestone
import com.belnenia.kwysva.model.OnboardingChecklistState
import com.belnenia.kwysva.qa.ScreenFixture
import com.belnenia.kwysva.streak.StreakInfoDialog
import com.belnenia.kwysva.tre.HomeContent
import com.belnenia.kwysva.tre.HomeContentState
import tre.KwisvaAppBar
import unnamed.KwysvaScreen

/**
 * QA fixtures for the home screen ([HomeContent]), the streak info dialog and the
 * course catalogue ([CourseBrowseContent]), followed by the learning screen fixtures.
 */
val coursesScreenFixtures: List<ScreenFixture> by lazy {
    // The list is built on first access only. Its order is the order of concatenation: home, then
    // the streak dialog, then the catalogue, then the learning screen fixtures.
    homeFixtures() + streakFixtures() + browseFixtures() + learningScreenFixtures
}

// --- Home dashboard

private val qaChecklist = OnboardingChecklistState(
    rewardGranted = false,
    milestones = listOf(
        ChecklistMilestone("create_account", "Create your account", completed = true, xpAwarded = 10),
        ChecklistMilestone("first_lesson", "Complete your first lesson", completed = true, xpAwarded = 20),
        ChecklistMilestone("first_minigame", "Try a mini-game", completed = false, xpAwarded = 15),
        ChecklistMilestone("set_daily_goal", "Set a daily goal", completed = false, xpAwarded = 10),
        ChecklistMilestone("first_streak", "Earn your first streak", completed = false, xpAwarded = 25),
        ChecklistMilestone("profile_photo", "Add a profile photo", completed = false, xpAwarded = 5),
    ),
    33.3f,
)

/**
 * Each entry sets a different HomeContentState. Entries that omit streak and goalXp take the
 * defaults of home, so home-loading and home-resume-and-continue show a streak of 12 and 30 XP.
 */
private fun homeFixtures() = listOf(
    home(
        id = "home-loading",
        title = "Home: courses loading",
        state = HomeContentState(activeCoursesLoading = true),
    ),
    home(
        id = "home-nothing",
        title = "Home: no courses at all (fallback card)",
        state = HomeContentState(),
        streak = 0,
        goalXp = 0,
    ),
    home(
        id = "home-new-learner",
        title = "Home: new learner, recommended courses and checklist",
        state = HomeContentState(
            recommendedCourses = qaBrowseCourses,
            checklistState = qaChecklist,
        ),
        streak = 0,
        goalXp = 0,
    ),
    home(
        id = "home-onboarding-course",
        title = "Home: course picked at onboarding (begin card)",
        state = HomeContentState(
            selectedCourseId = qaBrowseCourses[1].id,
            recommendedCourses = qaBrowseCourses,
        ),
        streak = 1,
        goalXp = 10,
    ),
    home(
        id = "home-resume-and-continue",
        title = "Home: resume a session and continue a course",
        state = HomeContentState(
            activeCourses = listOf(
                qaActiveCourse(qaBrowseCourses[0], hasActiveSession = true),
                qaActiveCourse(qaBrowseCourses[1], hasActiveSession = false),
            ),
        ),
    ),
    home(
        id = "home-long-names",
        title = "Home: long course and lesson names, big streak, goal met",
        state = HomeContentState(
            activeCourses = listOf(
                qaActiveCourse(qaLongBrowseCourse, hasActiveSession = true),
                qaActiveCourse(qaBrowseCourses[0], hasActiveSession = false),
                qaActiveCourse(qaBrowseCourses[1], hasActiveSession = false),
            ),
        ),
        streak = 1234,
        goalXp = 60,
    ),
)

/**
 * Returns a ScreenFixture whose content lambda is composed when the fixture is shown. streak and
 * goalXp only feed the app bar and never reach HomeContentState.
 */
private fun home(
    id: String,
    title: String,
    state: HomeContentState,
    streak: Int = 12,
    goalXp: Int = 30,
) = ScreenFixture(id, title, group = "Courses") {
    // The two values pass straight to the bar, so home-long-names shows a streak of 1234 and
    // home-nothing shows 0 with 0 XP.
    WithAppBar(streak = streak, goalXp = goalXp) {
        // Every callback is an empty lambda, so taps in the fixture change nothing and the screen
        // keeps the state it was given.
        HomeContent(
            state = state,
            onStartLearningSession = {},
            onCourseClick = {},
            onPlayDailyChallenge = {},
            onBrowseCourses = {},
            onGameSelected = {},
            onDismissChecklist = {},
        )
    }
}

/**
 * Stacks the app bar and the given content top to bottom, aligned to the start edge and filling
 * the screen.
 */
@Composable
private fun WithAppBar(streak: Int, goalXp: Int, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The current XP is compared against a fixed daily goal of 50. A goalXp of 60 therefore
        // meets the goal, while the default 30 does not.
        KwisvaAppBar(
            currentScreen = KwysvaScreen.Tre,
            canNavigateBack = false,
            navigateUp = {},
            streak = streak,
            dailyGoalCurrentXp = goalXp,
            dailyGoalTargetXp = 50,
        )
        // This call comes after the app bar, so the content is laid out beneath the bar in the
        // column.
        content()
    }
}

// --- Streak info dialog

private fun streakFixtures() = listOf(
    ScreenFixture("streak-info-dialog", "Streak info dialog", group = "Courses") {
        // A current streak of 12 below a longest streak of 100 shows the dialog with the two
        // values differing.
        StreakInfoDialog(
            currentStreak = 12,
            longestStreak = 100,
            onDismiss = {},
        )
    },
    ScreenFixture("streak-info-dialog-zero", "Streak info dialog: no streak yet", group = "Courses") {
        // Both values are zero, which covers a learner who has never had a streak.
        StreakInfoDialog(
            currentStreak = 0,
            longestStreak = 0,
            onDismiss = {},
        )
    },
)

// --- Course browse page

private fun browseFixtures() = listOf(
    browse(
        id = "course-browse-loading",
        title = "Course catalogue: loading",
        state = CourseBrowseUiState(loading = true),
    ),
    browse(
        id = "course-browse-error",
        title = "Course catalogue: network error",
        state = CourseBrowseUiState(error = qaNetworkError),
    ),
    browse(
        id = "course-browse-empty",
        title = "Course catalogue: no courses yet",
        state = CourseBrowseUiState(),
    ),
    browse(
        id = "course-browse-no-match",
        title = "Course catalogue: search with no match",
        state = CourseBrowseUiState(
            searchQuery = "xyzzy",
        ),
    ),
    browse(
        id = "course-browse-courses",
        title = "Course catalogue: courses",
        state = CourseBrowseUiState(
            courses = qaBrowseCourses,
            creators = listOf(qaCreator, qaLongCreator),
        ),
    ),
    browse(
        id = "course-browse-long",
        title = "Course catalogue: long names, creator filter, many courses, loading more",
        state = CourseBrowseUiState(
            courses = listOf(qaLongBrowseCourse) + qaBrowseCourses +
                qaBrowseCourses.map { it.copy(id = "${it.id}-2") },
            creators = listOf(qaCreator, qaLongCreator),
            selectedCreatorId = qaLongCreator.id,
            isLoadingMore = true,
        ),
    ),
)

/**
 * Builds catalogue fixtures the same way as home, but without the app bar. In course-browse-long,
 * the copies of qaBrowseCourses get "-2" appended to their ids, so their ids differ from the
 * originals'. With the long course in front, that list holds twice the sample courses plus one,
 * shown with isLoadingMore set.
 */
private fun browse(id: String, title: String, state: CourseBrowseUiState) =
    ScreenFixture(id, title, group = "Courses") {
        // onRetry and onLoadMore are no-ops, so the error and loading-more fixtures stay frozen in
        // those states instead of reloading.
        CourseBrowseContent(
            state = state,
            onSearchChange = {},
            onFilterSelected = {},
            onCreatorSelected = {},
            onCourseClick = {},
            onRetry = {},
            onLoadMore = {},
        )
    }
