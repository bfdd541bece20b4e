/*
 * Builds the app's navigation graph and wires each screen's callbacks to the places they open.
 * KwysvaNavHost asks KwysvaDestinations for each NavSection's landing screen and keeps the
 * sections that have one. It then adds one nested graph per section, holding that landing and the
 * screens that sectionScreens registers for it. Every callback goes through the private open
 * overloads, which search the built graph first, so a link to a route that was never registered
 * does nothing rather than throwing. All games run through GameScreen with a GameStart that
 * carries the difficulty and any daily, global or peer challenge, while kwysvaViewModel supplies
 * user state and assignment submissions shared across tabs.
 */
package com.belnenia.kwysva.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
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
import com.belnenia.kwysva.analytics.LocalAnalyticsService
import com.belnenia.kwysva.browse.CourseBrowseScreen
import com.belnenia.kwysva.challenges.GlobalChallengeDetailScreen
import com.belnenia.kwysva.classes.AssignmentDetailScreen
import com.belnenia.kwysva.classes.ClassDetailScreen
import com.belnenia.kwysva.classes.LiveSessionScreen
import com.belnenia.kwysva.classes.PeerChallengeDetailScreen
import com.belnenia.kwysva.community.CommunityScreen
import com.belnenia.kwysva.config.PlatformInfo
import com.belnenia.kwysva.credits.CreditsScreen
import com.belnenia.kwysva.detail.CourseDetailScreen
import com.belnenia.kwysva.detail.ItemDetailScreen
import com.belnenia.kwysva.detail.LessonDetailScreen
import com.belnenia.kwysva.dictionary.DictionaryDetailScreen
import com.belnenia.kwysva.dictionary.DictionaryDetailViewModel
import com.belnenia.kwysva.dictionary.DictionaryScreen
import com.belnenia.kwysva.dictionary.ParadigmSiblingsScreen
import com.belnenia.kwysva.dictionary.ParadigmSiblingsState
import com.belnenia.kwysva.dictionary.ParadigmSiblingsViewModel
import com.belnenia.kwysva.feedback.FeedbackScreen
import com.belnenia.kwysva.feedback.FeedbackViewModel
import com.belnenia.kwysva.friends.FriendsScreen
import com.belnenia.kwysva.games.DailyChallengeScreen
import com.belnenia.kwysva.games.GameAchievementsScreen
import com.belnenia.kwysva.games.PracticeTabScreen
import com.belnenia.kwysva.grammar.GrammarReferenceScreen
import com.belnenia.kwysva.grammar.GrammarRuleDetailScreen
import com.belnenia.kwysva.grammar.GrammarViewModel
import com.belnenia.kwysva.leaderboard.LeaderboardScreen
import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.notifications.NotificationInboxScreen
import com.belnenia.kwysva.notifications.NotificationInboxUiState
import com.belnenia.kwysva.notifications.NotificationInboxViewModel
import com.belnenia.kwysva.presentation.DailyChallengeViewModel
import com.belnenia.kwysva.presentation.GameAchievementViewModel
import com.belnenia.kwysva.presentation.LearningSessionViewModel
import com.belnenia.kwysva.profile.ProfileScreen
import com.belnenia.kwysva.profile.ProfileSettingsScreen
import com.belnenia.kwysva.resources.ResourcesScreen
import com.belnenia.kwysva.settings.code
import com.belnenia.kwysva.thesaurus.ThesaurusScreen
import com.belnenia.kwysva.thesaurus.ThesaurusSynsetDetailScreen
import com.belnenia.kwysva.thesaurus.ThesaurusSynsetDetailViewModel
import com.belnenia.kwysva.thesaurus.ThesaurusViewModel
import com.belnenia.kwysva.thesaurus.model.ThesaurusSearchLang
import com.belnenia.kwysva.tools.ToolsScreen
import com.belnenia.kwysva.tre.HomeScreen
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import learning.LearningSessionScreen
import settings.AccountDetailsScreen
import tre.navigateForAssignmentItem
import unnamed.KwysvaScreen
import unnamed.KwysvaViewModel
import zenvivan.GameCompleteScreen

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
    // Bundles the shell's view models, badge counts and start callback, so the landing lambdas and
    // the registrations read them from one place; the values are those of the current call.
    val destinations = KwysvaDestinations(
        navController,
        viewModel,
        pendingRequestCount,
        uncelebratedAchievementCount,
        notificationInboxViewModel,
        notificationInboxState,
        onStartKwysva,
    )
    // The order of the NavSection entries decides the start tab: the first section with a landing
    // becomes startDestination, so if COURSES has one, the app opens on the Courses graph.
    val sections = NavSection.entries.filter { destinations.landingScreen(it) != null }
    // NavHost needs a start destination, and with no landing registered there is none to give, so
    // nothing is composed.
    if (sections.isEmpty()) return
    NavHost(
        navController = navController,
        startDestination = sections.first().graphRoute,
        modifier = modifier,
    ) {
        // Each section gets its own nested graph, so its screens sit under that graph's route and
        // the tab's back stack stays apart from the others.
        sections.forEach { section ->
            navigation(startDestination = section.landingRoute, route = section.graphRoute) {
                // The !! holds because sections kept only the entries whose landing was non-null,
                // and landingScreen decides null purely by the section.
                composable(section.landingRoute, content = destinations.landingScreen(section)!!)
                // with(destinations) brings the member extension sectionScreens into scope on this
                // NavGraphBuilder, which registers the tab's other screens after its landing.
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
     * not in the build. Until a tab has its landing, the screens registered for it below are not
     * added either.
     */
    fun landingScreen(section: NavSection): (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit)? = when (section) {
        // Courses opens on Home, whose callbacks send a course to CourseDetailRoute, a session to
        // LearningSessionRoute, and games and the daily challenge to their screen names.
        NavSection.COURSES -> { entry ->
            // Kept in the home entry's saved state, which outlives the screen's own composition.
            val checklistDismissed by entry.savedStateHandle
                .getStateFlow(CHECKLIST_DISMISSED, false)
                .collectAsStateWithLifecycle()
            // Dismissing writes true into the entry's saved state, and the state flow then emits
            // it, so the checklist hides at once and stays hidden when the user comes back to this
            // entry.
            HomeScreen(
                viewModel = kwysvaViewModel,
                onStartLearningSession = { open(LearningSessionRoute(it)) },
                onCourseClick = { open(CourseDetailRoute(it)) },
                onPlayDailyChallenge = { open(KwysvaScreen.DailyChallenge.name) },
                onBrowseCourses = { open(KwysvaScreen.Lessons.name) },
                onGameSelected = { open(it.name) },
                checklistDismissed = checklistDismissed,
                onChecklistDismissed = { entry.savedStateHandle[CHECKLIST_DISMISSED] = true },
            )
        }
        // The difficulty dialog opens the game's typed route. When gameRouteWithDifficulty has
        // none, as for FlashcardSprint, the game opens by its name, which the Practice graph
        // registers at MEDIUM.
        NavSection.PRACTICE -> { _ ->
            PracticeTabScreen(
                onGameSelected = { open(it.name) },
                onGameWithDifficultySelected = { game, difficulty ->
                    gameRouteWithDifficulty(game, difficulty)?.let { open(it) } ?: open(game.name)
                },
            )
        }
        // Tools opens a dictionary search as DictionarySearchRoute with the language the search
        // picked, and vocabulary practice as DictionaryPracticeRoute with its default arguments.
        NavSection.TOOLS -> { _ ->
            ToolsScreen(
                onToolSelected = { open(it.name) },
                onSearch = { query, language -> open(DictionarySearchRoute(query, language)) },
                onPractiseVocabulary = { open(DictionaryPracticeRoute()) },
            )
        }
        // The pending request count comes in from the shell, the same number its badge shows.
        NavSection.COMMUNITY -> { _ ->
            CommunityScreen(
                onViewAllFriends = { open(KwysvaScreen.Friends.name) },
                onViewActivityFeed = { open(KwysvaScreen.ActivityFeed.name) },
                onViewFullLeaderboard = { open(KwysvaScreen.Leaderboard.name) },
                onClassClick = { open(ClassDetailRoute(it)) },
                pendingRequestCount = pendingRequestCount,
            )
        }
        // The unread count is read from the inbox state passed in, so this screen and the shell
        // badge agree; notifications open the typed NotificationInboxRoute registered under
        // Profile.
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
        // Each branch registers the non-landing screens of one tab. A route that no branch
        // registers stays outside the graph, and open then ignores it.
        when (section) {
            NavSection.COURSES -> {
                // Lessons is a string route, the KwysvaScreen name, which open(String) matches
                // against destination routes.
                composable(KwysvaScreen.Lessons.name) {
                    CourseBrowseScreen(onCourseClick = { open(CourseDetailRoute(it)) })
                }
                composable<CourseDetailRoute> { entry ->
                    val route = entry.toRoute<CourseDetailRoute>()
                    // A course opened for a COURSE assignment item keeps the assignment on its
                    // sessions, so the finished course is credited (submitCourseCompletion).
                    val assignmentItemType = if (route.assignmentId != null) "COURSE" else null
                    // Example: a route with assignmentId "a1" starts a session with "a1", its item
                    // id and type "COURSE". A route without one gives null for all three, so no
                    // assignment is tied to the session.
                    CourseDetailScreen(
                        courseId = route.courseId,
                        onLessonClick = { open(LessonDetailRoute(route.courseId, it)) },
                        onStartLearning = {
                            open(LearningSessionRoute(route.courseId, it, false, route.assignmentId, route.assignmentItemId, assignmentItemType))
                        },
                    )
                }
                // The lesson passes its practice flag through, so one destination starts both a
                // fresh lesson and a practice run of it.
                composable<LessonDetailRoute> { entry ->
                    val route = entry.toRoute<LessonDetailRoute>()
                    LessonDetailScreen(
                        courseId = route.courseId,
                        lessonId = route.lessonId,
                        onItemClick = { open(ItemDetailRoute(it)) },
                        onStartLesson = { practice -> open(LearningSessionRoute(route.courseId, route.lessonId, practice)) },
                    )
                }
                // A word's dictionary lookup always searches in the "kw" direction.
                composable<ItemDetailRoute> { entry ->
                    ItemDetailScreen(
                        itemId = entry.toRoute<ItemDetailRoute>().itemId,
                        onStartLearningSession = { courseId, lessonId -> open(LearningSessionRoute(courseId, lessonId)) },
                        onNavigateToDictionary = { open(DictionarySearchRoute(it, "kw")) },
                    )
                }
                // Analytics is read from the composition local here because the viewModel factory
                // lambda is not composable. The factory runs only when this back stack entry has
                // no LearningSessionViewModel yet, so each session entry keeps its own view model
                // across recompositions.
                composable<LearningSessionRoute> { entry ->
                    val route = entry.toRoute<LearningSessionRoute>()
                    val analytics = LocalAnalyticsService.current
                    LearningSessionScreen(
                        navController = navController,
                        viewModel = viewModel {
                            LearningSessionViewModel(route.courseId, route.lessonId, route.practiceMode, analytics)
                        },
                        kwysvaViewModel = kwysvaViewModel,
                        assignmentId = route.assignmentId,
                        assignmentItemId = route.assignmentItemId,
                        assignmentItemType = route.assignmentItemType,
                    )
                }
                // Keyed on entry.id, the effect runs once per back stack entry rather than on each
                // recomposition. Inside it, the completion is submitted before the streak is
                // fetched, and leaving the screen cancels whatever is still running.
                composable<CourseCompleteRoute> { entry ->
                    val route = entry.toRoute<CourseCompleteRoute>()
                    val recommendations by kwysvaViewModel.recommendations.collectAsStateWithLifecycle()
                    LaunchedEffect(entry.id) {
                        submitCourseCompletion(route, kwysvaViewModel.assignmentSubmissions, entry)
                        fetchStreakOnce(kwysvaViewModel)
                    }
                    CourseCompleteScreen(route, navController, recommendations)
                }
                // Locale and user id are read from uiState.value when the view model is first
                // created for this entry, and later changes to either do not reach it.
                composable<FeedbackRoute> { entry ->
                    val route = entry.toRoute<FeedbackRoute>()
                    val analytics = LocalAnalyticsService.current
                    FeedbackScreen(
                        viewModel = viewModel {
                            FeedbackViewModel(
                                analytics = analytics,
                                entryPoint = route.entryPoint,
                                screenName = route.screenName,
                                gameId = route.gameId,
                                questionId = route.questionId,
                                platformName = PlatformInfo.platformName,
                                appVersion = PlatformInfo.appVersion,
                                locale = kwysvaViewModel.uiState.value.yeth.code,
                                userId = kwysvaViewModel.uiState.value.user.id,
                            )
                        },
                        onDismiss = { navController.popBackStack() },
                    )
                }
            }
            NavSection.PRACTICE -> {
                // The factory creates DailyChallengeViewModel only once per back stack entry.
                composable(KwysvaScreen.DailyChallenge.name) {
                    DailyChallengeScreen(navController, viewModel { DailyChallengeViewModel() })
                }
                // Every game by its name, at MEDIUM; the Practice tab's difficulty dialog opens
                // the typed routes below instead.
                GAME_SCREENS.forEach { game ->
                    composable(game.name) { GameScreen(navController, game) }
                }
                // Each of these games also has a typed route that carries a difficulty name, which
                // gameAt passes through difficultyOf. FlashcardSprint and VerbConjugationGame have
                // no typed route and open only by name.
                gameAt<WordScrambleRoute>(KwysvaScreen.WordScramble) { it.difficulty }
                gameAt<HangmanRoute>(KwysvaScreen.Hangman) { it.difficulty }
                gameAt<SentenceBuilderRoute>(KwysvaScreen.SentenceBuilder) { it.difficulty }
                gameAt<CrosswordRoute>(KwysvaScreen.CrosswordPuzzle) { it.difficulty }
                gameAt<WordSearchRoute>(KwysvaScreen.WordSearch) { it.difficulty }
                gameAt<PictureMatchRoute>(KwysvaScreen.PictureMatch) { it.difficulty }
                gameAt<GuessTheWordRoute>(KwysvaScreen.GuessTheWord) { it.difficulty }
                gameAt<FillInBlankRoute>(KwysvaScreen.FillInBlank) { it.difficulty }
                gameAt<MatchingPairsRoute>(KwysvaScreen.MatchingPairs) { it.difficulty }
                gameAt<ListeningChallengeRoute>(KwysvaScreen.ListeningChallenge) { it.difficulty }
                gameAt<SpellingBeeRoute>(KwysvaScreen.SpellingBee) { it.difficulty }
                gameAt<LocateThePlaceRoute>(KwysvaScreen.LocateThePlace) { it.difficulty }
                gameAt<NameThatPlaceRoute>(KwysvaScreen.NameThatPlace) { it.difficulty }
                gameAt<DictionaryPracticeRoute>(KwysvaScreen.DictionaryPractice) { it.difficulty }
                // A daily challenge round names its game by a type string, and the GameStart tells
                // the game how many questions to ask and which challenge and round to report to. A
                // type that is not recognised shows an empty screen.
                composable<DailyChallengeGameRoute> { entry ->
                    val route = entry.toRoute<DailyChallengeGameRoute>()
                    GameOfType(
                        route.gameType,
                        GameStart(
                            questionCount = route.questionCount,
                            dailyChallengeId = route.challengeId,
                            dailyChallengeRoundNumber = route.roundNumber,
                        ),
                    )
                }
            }
            NavSection.TOOLS -> {
                // When opened by its name, the dictionary starts with no preset query and searches
                // in "kw".
                composable(KwysvaScreen.Dictionary.name) { Dictionary() }
                composable<DictionarySearchRoute> { entry ->
                    val route = entry.toRoute<DictionarySearchRoute>()
                    // A search sent by another screen opens on its term, in the route's
                    // defaultDirection.
                    Dictionary(route.term, route.defaultDirection)
                }
                // The view model is keyed by lemmaId, so within this entry's store each lemma maps
                // to its own instance.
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
                    val siblings = viewModel(key = route.paradigm) { ParadigmSiblingsViewModel(route.paradigm) }
                    // The click resolves only when the state is Success. If no row has the term,
                    // or while the state is anything else, nothing opens; when two rows share a
                    // term, the first row's lemma wins.
                    ParadigmSiblingsScreen(
                        viewModel = siblings,
                        // The list hands over the verb's term; the entry opens by the lemma id of that row.
                        onVerbClick = { term -> (siblings.state.value as? ParadigmSiblingsState.Success)?.verbs?.firstOrNull { it.term == term }?.let { open(DictionaryDetailRoute(it.primaryLemmaId)) } },
                    )
                }
                // Resources and Credits leave by navigateUp, while the feedback screen and the
                // peer challenge detail pop the back stack instead.
                composable(KwysvaScreen.Resources.name) { ResourcesScreen(onBack = { navController.navigateUp() }) }
                // When opened by its name, the thesaurus has no preset query and searches in
                // Cornish; the typed ThesaurusRoute below carries a query and a language.
                composable(KwysvaScreen.Thesaurus.name) { Thesaurus() }
                composable<ThesaurusRoute> { entry ->
                    val route = entry.toRoute<ThesaurusRoute>()
                    Thesaurus(route.prefilledQuery, route.prefilledLang)
                }
                // Following a relation pushes another synset detail on top, so the stack grows by
                // one entry per hop and back retraces them.
                composable<ThesaurusSynsetDetailRoute> { entry ->
                    val synsetId = entry.toRoute<ThesaurusSynsetDetailRoute>().synsetId
                    ThesaurusSynsetDetailScreen(
                        synsetId = synsetId,
                        viewModel = viewModel { ThesaurusSynsetDetailViewModel() },
                        onRelationClick = { open(ThesaurusSynsetDetailRoute(it)) },
                        onOpenThesaurusSearch = { open(ThesaurusRoute(prefilledQuery = it, prefilledLang = "kw")) },
                        onSearchDictionary = { term, language -> open(DictionarySearchRoute(term, language)) },
                    )
                }
                composable(KwysvaScreen.Grammar.name) {
                    GrammarReferenceScreen(navController, onRuleClick = { open(GrammarRuleDetailRoute(it)) })
                }
                // GrammarViewModel learns whether an assignment opened the rule from whether
                // assignmentId is present.
                composable<GrammarRuleDetailRoute> { entry ->
                    val route = entry.toRoute<GrammarRuleDetailRoute>()
                    val grammar = viewModel { GrammarViewModel(forAssignment = route.assignmentId != null) }
                    GrammarRuleDetailScreen(route.ruleId, viewModel = grammar)
                    // A rule opened for a GRAMMAR_EXERCISE assignment item is credited once all
                    // its exercises are answered.
                    val visit = grammar.assignmentVisit.collectAsStateWithLifecycle()
                    // Keyed on the visit value, the effect relaunches each time assignmentVisit
                    // emits a new value, handing the route's assignment ids and the submissions to
                    // submitAssignmentVisit.
                    LaunchedEffect(visit.value) {
                        submitAssignmentVisit(route.assignmentId, route.assignmentItemId, kwysvaViewModel.assignmentSubmissions, entry, visit)
                    }
                }
                // The MyVocabulary content is a ready-made destination lambda from
                // KwysvaNavHostDestinations, as are the activity feed and subscription ones.
                composable(KwysvaScreen.MyVocabulary.name, content = KwysvaNavHostDestinations.myVocabularyDestination)
            }
            NavSection.COMMUNITY -> {
                composable(KwysvaScreen.Friends.name) { FriendsScreen(kwysvaViewModel = kwysvaViewModel) }
                composable(KwysvaScreen.ActivityFeed.name, content = KwysvaNavHostDestinations.activityFeedDestination)
                // The current user id is read from uiState.value rather than collected, so a
                // change to it alone does not recompose the leaderboard.
                composable(KwysvaScreen.Leaderboard.name) {
                    LeaderboardScreen(Modifier.fillMaxSize(), currentUserId = kwysvaViewModel.uiState.value.user.id)
                }
                // Opening a related challenge pushes another detail entry, and playing opens
                // GlobalChallengeGameRoute with the difficulty that the detail screen hands over.
                composable<GlobalChallengeDetailRoute> { entry ->
                    val route = entry.toRoute<GlobalChallengeDetailRoute>()
                    GlobalChallengeDetailScreen(
                        challengeId = route.challengeId,
                        onPlay = { challengeId, gameType, difficulty -> open(GlobalChallengeGameRoute(challengeId, gameType, difficulty)) },
                        onOpenChallenge = { open(GlobalChallengeDetailRoute(it)) },
                        onBack = { navController.navigateUp() },
                    )
                }
                // The global challenge id goes in globalChallengeId, and a null difficulty is
                // passed to difficultyOf as it is.
                composable<GlobalChallengeGameRoute> { entry ->
                    val route = entry.toRoute<GlobalChallengeGameRoute>()
                    GameOfType(route.gameType, GameStart(difficultyOf(route.difficulty), globalChallengeId = route.challengeId))
                }
                composable<ClassDetailRoute> { entry ->
                    ClassDetailScreen(
                        classId = entry.toRoute<ClassDetailRoute>().classId,
                        onAssignmentClick = { open(AssignmentDetailRoute(it)) },
                        onChallengeClick = { open(PeerChallengeDetailRoute(it)) },
                    )
                }
                // Assignment items choose their own destination through navigateForAssignmentItem,
                // which gets the controller directly and does not go through open.
                composable<AssignmentDetailRoute> { entry ->
                    AssignmentDetailScreen(
                        assignmentId = entry.toRoute<AssignmentDetailRoute>().assignmentId,
                        onItemClick = { navigateForAssignmentItem(it, navController) },
                    )
                }
                // A challenge without a difficulty is played at "MEDIUM".
                composable<PeerChallengeDetailRoute> { entry ->
                    PeerChallengeDetailScreen(
                        challengeId = entry.toRoute<PeerChallengeDetailRoute>().challengeId,
                        onNavigateBack = { navController.popBackStack() },
                        onPlay = { open(PeerChallengeGameRoute(it.id, it.gameType, it.difficulty ?: "MEDIUM")) },
                    )
                }
                // A peer challenge sets challengeId in GameStart, where a global one sets
                // globalChallengeId.
                composable<PeerChallengeGameRoute> { entry ->
                    val route = entry.toRoute<PeerChallengeGameRoute>()
                    GameOfType(route.gameType, GameStart(difficultyOf(route.difficulty), challengeId = route.challengeId))
                }
                composable<LiveSessionRoute> { entry ->
                    LiveSessionScreen(entry.toRoute<LiveSessionRoute>().sessionId, navController)
                }
                // Assignment games get the back stack entry and kwysvaViewModel's
                // assignmentSubmissions along with their route.
                composable<AssignmentGameRoute> { entry ->
                    AssignmentGame(navController, entry, entry.toRoute<AssignmentGameRoute>(), kwysvaViewModel.assignmentSubmissions)
                }
                // Verb assignment games take the same inputs through their own route type.
                composable<VerbAssignmentGameRoute> { entry ->
                    VerbAssignmentGame(navController, entry, entry.toRoute<VerbAssignmentGameRoute>(), kwysvaViewModel.assignmentSubmissions)
                }
                composable<VocabReviewRoute> { entry ->
                    val assignmentId = entry.toRoute<VocabReviewRoute>().assignmentId
                    // The review runs in a LearningSessionViewModel built from the assignment id
                    // rather than from a course and lesson.
                    val reviewViewModel = viewModel { LearningSessionViewModel(vocabReviewAssignmentId = assignmentId) }
                    // The summary appears only when isSessionOver is true and sessionError is
                    // null, so a session that ends in an error stays on LearningSessionScreen.
                    val review by reviewViewModel.uiState.collectAsStateWithLifecycle()
                    // A finished review shows the session summary; both its buttons go back to the assignment.
                    if (review.isSessionOver && review.sessionError == null) {
                        val back: () -> Unit = { navController.popBackStack() }
                        // The summary shows the session's correct count against its answered
                        // count.
                        GameCompleteScreen(back, back, review.sessionCorrectCount, review.sessionAnsweredCount)
                    } else LearningSessionScreen(
                        navController = navController,
                        viewModel = reviewViewModel,
                        kwysvaViewModel = kwysvaViewModel,
                    )
                }
            }
            NavSection.PROFILE -> {
                composable(KwysvaScreen.GameAchievements.name) {
                    // The effect is keyed on Unit, so it is set up once when the gallery enters
                    // composition, and its disposal runs when the destination leaves.
                    GameAchievementsScreen(viewModel { GameAchievementViewModel() })
                    // Leaving the gallery refreshes the profile badge's count of uncelebrated achievements.
                    DisposableEffect(Unit) { UncelebratedAchievementDisposable(kwysvaViewModel) }
                }
                // The inbox is given the shell's notificationInboxViewModel rather than one
                // created for this entry.
                composable<NotificationInboxRoute> {
                    // The scope belongs to this destination's composition, so a challenge fetch
                    // still running when the inbox leaves is cancelled and never navigates.
                    val scope = rememberCoroutineScope()
                    // Before opening a game, the inbox fetches the challenge. If that call throws,
                    // runCatching turns the failure into a null difficulty and the game still
                    // opens.
                    NotificationInboxScreen(
                        viewModel = notificationInboxViewModel,
                        onNavigateToChallengeDetail = { open(GlobalChallengeDetailRoute(it)) },
                        // The inbox hands over no difficulty, so the route takes the challenge's own.
                        onNavigateToChallengeGame = { challengeId, gameType ->
                            scope.launch { open(GlobalChallengeGameRoute(challengeId, gameType, runCatching { GlobalChallengeApiService().getChallenge(challengeId).difficulty }.getOrNull())) }
                        },
                    )
                }
                // Account settings open the Account screen by its name, which is registered just
                // below in this tab.
                composable(KwysvaScreen.SettingsAccount.name) {
                    ProfileSettingsScreen(
                        viewModel = kwysvaViewModel,
                        onOpenAccountSettings = { open(KwysvaScreen.Account.name) },
                    )
                }
                composable(KwysvaScreen.Credits.name) { CreditsScreen(onBack = { navController.navigateUp() }) }
                // The account screen shows the profile from the authentication state when it has
                // one, and the app state's user otherwise.
                composable(KwysvaScreen.Account.name) {
                    val auth = kwysvaViewModel.authenticationViewModel
                    val authState by auth.uiState.collectAsStateWithLifecycle()
                    val state by kwysvaViewModel.uiState.collectAsStateWithLifecycle()
                    // An updated user is written into both view models' state flows, so the
                    // account screen and the rest of the app show the same profile.
                    AccountDetailsScreen(
                        user = authState.userProfile ?: state.user,
                        authViewModel = auth,
                        onChangePasswordClick = { open(KwysvaScreen.ChangePassword.name) },
                        // The backend has deleted the account by now: all that is left is signing out.
                        onDeleteAccountClick = { auth.logout() },
                        onLogout = {},
                        onUserUpdated = { updated ->
                            auth._uiState.update { it.copy(userProfile = updated) }
                            kwysvaViewModel._uiState.update { it.copy(user = updated) }
                        },
                    )
                }
                // Subscription status is registered from a ready-made destination lambda.
                composable(KwysvaScreen.Subscription.name, content = KwysvaNavHostDestinations.subscriptionStatusDestination)
            }
        }
    }

    /** The dictionary search, opened on [query] when a screen sends one. */
    @Composable
    private fun Dictionary(query: String = "", language: String = "kw") {
        // Opening an entry, a paradigm, a course or the thesaurus all goes through open, so each
        // works only if its route is registered.
        DictionaryScreen(
            onOpenEntry = { open(DictionaryDetailRoute(it)) },
            onNavigateToThesaurus = { open(ThesaurusRoute(prefilledQuery = it, prefilledLang = "kw")) },
            onCourseClick = { courseId, _ -> open(CourseDetailRoute(courseId)) },
            onParadigmClick = { open(ParadigmSiblingsRoute(it)) },
            initialQuery = query,
            initialLanguage = language,
        )
    }

    /** The thesaurus search, opened on [query] in [language] ("kw" or "en") when a screen sends one. */
    @Composable
    private fun Thesaurus(query: String = "", language: String = "kw") {
        // The view model is created once per back stack entry, so the query and language are read
        // only on first creation; "en" gives English and any other value gives Cornish.
        val thesaurus = viewModel {
            ThesaurusViewModel(
                initialQuery = query,
                initialLang = if (language == "en") ThesaurusSearchLang.English else ThesaurusSearchLang.Cornish,
            )
        }
        // The plain dictionary search reads the thesaurus's current language when clicked, so it
        // follows a language the user switched to after opening.
        ThesaurusScreen(
            viewModel = thesaurus,
            onSynsetClick = { open(ThesaurusSynsetDetailRoute(it)) },
            onOpenThesaurusSearch = { open(ThesaurusRoute(prefilledQuery = it, prefilledLang = "kw")) },
            onSearchDictionary = { open(DictionarySearchRoute(it, thesaurus.lang.value.apiValue)) },
            onSearchDictionaryWithLang = { term, dictionaryLanguage -> open(DictionarySearchRoute(term, dictionaryLanguage)) },
        )
    }

    /** The game a challenge or daily round names by its type; an unknown type shows nothing. */
    @Composable
    private fun GameOfType(gameType: String, start: GameStart) {
        // GameScreen is called only when the type resolves, and otherwise this destination
        // composes nothing.
        gameScreenForType(gameType)?.let { GameScreen(navController, it, start) }
    }

    /** A game opened by its typed route [R], at the difficulty the route carries. */
    private inline fun <reified R : Any> NavGraphBuilder.gameAt(game: KwysvaScreen, crossinline difficulty: (R) -> String) {
        // R is reified so that composable<R> can register the route class, and the difficulty
        // lambda is crossinline because it is called inside the destination's content lambda.
        composable<R> { entry ->
            GameScreen(navController, game, GameStart(difficultyOf(difficulty(entry.toRoute<R>()))))
        }
    }

    /** Opens the screen named [route] if it is registered. */
    private fun open(route: String) {
        // navigate(String) throws for a route absent from the graph, so the lookup first turns
        // that case into a silent no-op.
        if (navController.graph.holds { it.route == route }) navController.navigate(route)
    }

    /** Opens the screen of the typed [route] if it is registered. */
    private fun <T : Any> open(route: T) {
        // Typed routes match by class through hasRoute, so any instance of a registered route
        // class passes, whatever its arguments.
        if (navController.graph.holds { it.hasRoute(route::class) }) navController.navigate(route)
    }

    /**
     * The search is depth-first: a child counts when it matches itself or, if it is a nested
     * graph, when any of its own children matches. For example, ClassDetailRoute sits in the
     * Community graph under the root, so none of the root's direct children matches it, and the
     * recursion into that graph finds it.
     */
    private fun NavGraph.holds(matches: (NavDestination) -> Boolean): Boolean =
        any { matches(it) || (it is NavGraph && it.holds(matches)) }
}

/** The home entry's saved-state key for "the getting-started checklist was dismissed". */
private const val CHECKLIST_DISMISSED = "checklist_dismissed"

/** The games that open by their KwysvaScreen name (at MEDIUM). */
private val GAME_SCREENS = listOf(
    KwysvaScreen.WordScramble,
    KwysvaScreen.Hangman,
    KwysvaScreen.SentenceBuilder,
    KwysvaScreen.CrosswordPuzzle,
    KwysvaScreen.WordSearch,
    KwysvaScreen.PictureMatch,
    KwysvaScreen.GuessTheWord,
    KwysvaScreen.FillInBlank,
    KwysvaScreen.MatchingPairs,
    KwysvaScreen.ListeningChallenge,
    KwysvaScreen.SpellingBee,
    KwysvaScreen.LocateThePlace,
    KwysvaScreen.NameThatPlace,
    KwysvaScreen.FlashcardSprint,
    KwysvaScreen.VerbConjugationGame,
    KwysvaScreen.DictionaryPractice,
)
