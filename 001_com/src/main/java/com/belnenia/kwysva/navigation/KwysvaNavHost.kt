package com.belnenia.kwysva.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import androidx.navigation.toRoute
import com.belnenia.kwysva.browse.CourseBrowseScreen
import com.belnenia.kwysva.challenges.GlobalChallengeDetailScreen
import com.belnenia.kwysva.community.CommunityScreen
import com.belnenia.kwysva.credits.CreditsScreen
import com.belnenia.kwysva.detail.CourseDetailScreen
import com.belnenia.kwysva.detail.ItemDetailScreen
import com.belnenia.kwysva.detail.LessonDetailScreen
import com.belnenia.kwysva.dictionary.DictionaryDetailScreen
import com.belnenia.kwysva.dictionary.DictionaryDetailViewModel
import com.belnenia.kwysva.dictionary.DictionaryScreen
import com.belnenia.kwysva.dictionary.ParadigmSiblingsScreen
import com.belnenia.kwysva.dictionary.ParadigmSiblingsViewModel
import com.belnenia.kwysva.friends.ActivityFeedScreen
import com.belnenia.kwysva.friends.FriendsScreen
import com.belnenia.kwysva.games.DailyChallengeScreen
import com.belnenia.kwysva.games.GameAchievementsScreen
import com.belnenia.kwysva.games.LocatePlaceScreen
import com.belnenia.kwysva.games.LocatePlaceViewModel
import com.belnenia.kwysva.games.MatchingPairsScreen
import com.belnenia.kwysva.games.PracticeTabScreen
import com.belnenia.kwysva.games.SpellingBeeScreen
import com.belnenia.kwysva.games.VerbConjugationGameScreen
import com.belnenia.kwysva.leaderboard.LeaderboardScreen
import com.belnenia.kwysva.notifications.NotificationInboxScreen
import com.belnenia.kwysva.notifications.NotificationInboxUiState
import com.belnenia.kwysva.notifications.NotificationInboxViewModel
import com.belnenia.kwysva.presentation.DailyChallengeViewModel
import com.belnenia.kwysva.presentation.GameAchievementViewModel
import com.belnenia.kwysva.presentation.MatchingPairsViewModel
import com.belnenia.kwysva.presentation.SpellingBeeViewModel
import com.belnenia.kwysva.presentation.VerbConjugationViewModel
import com.belnenia.kwysva.profile.ProfileScreen
import com.belnenia.kwysva.profile.ProfileSettingsScreen
import com.belnenia.kwysva.resources.ResourcesScreen
import com.belnenia.kwysva.tools.ToolsScreen
import unnamed.KwysvaScreen
import unnamed.KwysvaViewModel

/**
 * The app's navigation graph below the top bar: one nested graph per [NavSection] (route
 * [NavSection.graphRoute], starting at its [NavSection.landingRoute]), so each tab keeps its own
 * back stack. A section's graph is added only once its landing screen is registered in
 * [KwysvaDestinations.landingScreen]; until a first one is, there is nothing to show and no graph
 * is set.
 *
 * The counts and the inbox state are those the shell shows in its badges, for the screens that
 * show them too; [onStartKwysva] sends the user to the Courses tab to start learning.
 */
@Composable
fun KwysvaNavHost(
    navController: NavHostController,
    viewModel: KwysvaViewModel,
    modifier: Modifier = Modifier,
    pendingRequestCount: Int,
    uncelebratedAchievementCount: Int,
    notificationInboxViewModel: NotificationInboxViewModel,
    notificationInboxState: NotificationInboxUiState,
    onStartKwysva: () -> Unit,
) {
    val destinations = KwysvaDestinations(
        navController,
        viewModel,
        pendingRequestCount,
        uncelebratedAchievementCount,
        notificationInboxViewModel,
        notificationInboxState,
        onStartKwysva,
    )
    val sections = NavSection.entries.filter { destinations.landingScreen(it) != null }
    if (sections.isEmpty()) return
    NavHost(
        navController = navController,
        startDestination = sections.first().graphRoute,
        modifier = modifier,
    ) {
        sections.forEach { section ->
            navigation(startDestination = section.landingRoute, route = section.graphRoute) {
                composable(section.landingRoute, content = destinations.landingScreen(section)!!)
                with(destinations) { sectionScreens(section) }
            }
        }
    }
}

/**
 * Where every screen joins the navigation graph, under the tab whose back stack it belongs to
 * (the route-to-tab table in MainScreen). A screen is registered here once it is in the build; a
 * route whose screen is not in the build stays unregistered, and [open] goes nowhere for it.
 */
internal class KwysvaDestinations(
    val navController: NavHostController,
    val kwysvaViewModel: KwysvaViewModel,
    val pendingRequestCount: Int,
    val uncelebratedAchievementCount: Int,
    val notificationInboxViewModel: NotificationInboxViewModel,
    val notificationInboxState: NotificationInboxUiState,
    val onStartKwysva: () -> Unit,
) {
    /**
     * The landing screen of each tab (route [NavSection.landingRoute]); null while that screen is
     * not in the build: Home (COURSES). Until a tab has its landing, the screens registered for it
     * below are not added either.
     */
    fun landingScreen(section: NavSection): (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit)? = when (section) {
        NavSection.COURSES -> null
        NavSection.PRACTICE -> { _ ->
            PracticeTabScreen(onGameSelected = { open(it.name) })
        }
        NavSection.TOOLS -> { _ ->
            ToolsScreen(
                onToolSelected = { open(it.name) },
                onSearch = { query, language -> open(DictionarySearchRoute(query, language)) },
                onPractiseVocabulary = { open(DictionaryPracticeRoute()) },
            )
        }
        NavSection.COMMUNITY -> { _ ->
            CommunityScreen(
                onViewAllFriends = { open(KwysvaScreen.Friends.name) },
                onViewActivityFeed = { open(KwysvaScreen.ActivityFeed.name) },
                onViewFullLeaderboard = { open(KwysvaScreen.Leaderboard.name) },
                onClassClick = { open(ClassDetailRoute(it)) },
                pendingRequestCount = pendingRequestCount,
            )
        }
        NavSection.PROFILE -> { _ ->
            ProfileScreen(
                viewModel = kwysvaViewModel,
                achievementCount = uncelebratedAchievementCount,
                unreadNotificationCount = notificationInboxState.unreadCount,
                onAchievementsClick = { open(KwysvaScreen.GameAchievements.name) },
                onNotificationsClick = { open(NotificationInboxRoute) },
                onSettingsClick = { open(KwysvaScreen.SettingsAccount.name) },
                onCreditsClick = { open(KwysvaScreen.Credits.name) },
            )
        }
    }

    /** The other screens of each tab, each with its KwysvaScreen name or typed route. */
    fun NavGraphBuilder.sectionScreens(section: NavSection) {
        when (section) {
            NavSection.COURSES -> {
                composable(KwysvaScreen.Lessons.name) {
                    CourseBrowseScreen(onCourseClick = { open(CourseDetailRoute(it)) })
                }
                composable<CourseDetailRoute> { entry ->
                    val route = entry.toRoute<CourseDetailRoute>()
                    CourseDetailScreen(
                        courseId = route.courseId,
                        onLessonClick = { open(LessonDetailRoute(route.courseId, it)) },
                        onStartLearning = { open(LearningSessionRoute(route.courseId, it)) },
                    )
                }
                composable<LessonDetailRoute> { entry ->
                    val route = entry.toRoute<LessonDetailRoute>()
                    LessonDetailScreen(
                        courseId = route.courseId,
                        lessonId = route.lessonId,
                        onItemClick = { open(ItemDetailRoute(it)) },
                        onStartLesson = { practice -> open(LearningSessionRoute(route.courseId, route.lessonId, practice)) },
                    )
                }
                composable<ItemDetailRoute> { entry ->
                    ItemDetailScreen(
                        itemId = entry.toRoute<ItemDetailRoute>().itemId,
                        onStartLearningSession = { courseId, lessonId -> open(LearningSessionRoute(courseId, lessonId)) },
                        onNavigateToDictionary = { open(DictionarySearchRoute(it, "kw")) },
                    )
                }
            }
            NavSection.PRACTICE -> {
                composable(KwysvaScreen.DailyChallenge.name) {
                    DailyChallengeScreen(navController, viewModel { DailyChallengeViewModel() })
                }
                composable(KwysvaScreen.VerbConjugationGame.name) {
                    VerbConjugationGameScreen(navController, viewModel { VerbConjugationViewModel() })
                }
                composable(KwysvaScreen.MatchingPairs.name) {
                    MatchingPairsScreen(navController, viewModel { MatchingPairsViewModel() })
                }
                composable(KwysvaScreen.SpellingBee.name) {
                    SpellingBeeScreen(navController, viewModel { SpellingBeeViewModel() })
                }
                composable(KwysvaScreen.LocateThePlace.name) {
                    LocatePlaceScreen(navController, viewModel { LocatePlaceViewModel() })
                }
            }
            NavSection.TOOLS -> {
                composable(KwysvaScreen.Dictionary.name) { Dictionary() }
                composable<DictionarySearchRoute> { entry ->
                    val route = entry.toRoute<DictionarySearchRoute>()
                    Dictionary(route.term, route.defaultDirection)
                }
                composable<DictionaryDetailRoute> { entry ->
                    val route = entry.toRoute<DictionaryDetailRoute>()
                    DictionaryDetailScreen(
                        lemmaId = route.lemmaId,
                        viewModel = viewModel(key = route.lemmaId) { DictionaryDetailViewModel(route.lemmaId) },
                        onSearchDictionary = { query, language -> open(DictionarySearchRoute(query, language)) },
                        onNavigateToThesaurus = { open(ThesaurusRoute(prefilledQuery = it, prefilledLang = "kw")) },
                        onCourseClick = { courseId, _ -> open(CourseDetailRoute(courseId)) },
                        onParadigmClick = { open(ParadigmSiblingsRoute(it)) },
                    )
                }
                composable<ParadigmSiblingsRoute> { entry ->
                    val route = entry.toRoute<ParadigmSiblingsRoute>()
                    ParadigmSiblingsScreen(
                        viewModel = viewModel(key = route.paradigm) { ParadigmSiblingsViewModel(route.paradigm) },
                        onVerbClick = { open(DictionaryDetailRoute(it)) },
                    )
                }
                composable(KwysvaScreen.Resources.name) { ResourcesScreen(onBack = { navController.navigateUp() }) }
            }
            NavSection.COMMUNITY -> {
                composable(KwysvaScreen.Friends.name) { FriendsScreen(kwysvaViewModel = kwysvaViewModel) }
                composable(KwysvaScreen.ActivityFeed.name) { ActivityFeedScreen() }
                composable(KwysvaScreen.Leaderboard.name) {
                    LeaderboardScreen(Modifier.fillMaxSize(), currentUserId = kwysvaViewModel.uiState.value.user.id)
                }
                composable<GlobalChallengeDetailRoute> { entry ->
                    val route = entry.toRoute<GlobalChallengeDetailRoute>()
                    GlobalChallengeDetailScreen(
                        challengeId = route.challengeId,
                        onPlay = { challengeId, gameType, difficulty -> open(GlobalChallengeGameRoute(challengeId, gameType, difficulty)) },
                        onOpenChallenge = { open(GlobalChallengeDetailRoute(it)) },
                        onBack = { navController.navigateUp() },
                    )
                }
            }
            NavSection.PROFILE -> {
                composable(KwysvaScreen.GameAchievements.name) {
                    GameAchievementsScreen(viewModel { GameAchievementViewModel() })
                }
                composable<NotificationInboxRoute> {
                    NotificationInboxScreen(
                        viewModel = notificationInboxViewModel,
                        onNavigateToChallengeDetail = { open(GlobalChallengeDetailRoute(it)) },
                        onNavigateToChallengeGame = { challengeId, gameType -> open(GlobalChallengeGameRoute(challengeId, gameType)) },
                    )
                }
                composable(KwysvaScreen.SettingsAccount.name) {
                    ProfileSettingsScreen(
                        viewModel = kwysvaViewModel,
                        onOpenAccountSettings = { open(KwysvaScreen.Account.name) },
                    )
                }
                composable(KwysvaScreen.Credits.name) { CreditsScreen(onBack = { navController.navigateUp() }) }
            }
        }
    }

    /** The dictionary search, opened on [query] when a screen sends one. */
    @Composable
    private fun Dictionary(query: String = "", language: String = "kw") {
        DictionaryScreen(
            onOpenEntry = { open(DictionaryDetailRoute(it)) },
            onNavigateToThesaurus = { open(ThesaurusRoute(prefilledQuery = it, prefilledLang = "kw")) },
            onCourseClick = { courseId, _ -> open(CourseDetailRoute(courseId)) },
            onParadigmClick = { open(ParadigmSiblingsRoute(it)) },
            initialQuery = query,
            initialLanguage = language,
        )
    }

    /** Opens the screen named [route] if it is registered. */
    private fun open(route: String) {
        if (navController.graph.holds { it.route == route }) navController.navigate(route)
    }

    /** Opens the screen of the typed [route] if it is registered. */
    private fun <T : Any> open(route: T) {
        if (navController.graph.holds { it.hasRoute(route::class) }) navController.navigate(route)
    }

    private fun NavGraph.holds(matches: (NavDestination) -> Boolean): Boolean =
        any { matches(it) || (it is NavGraph && it.holds(matches)) }
}
