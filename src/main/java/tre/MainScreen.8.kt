/*
 * Builds the app's main shell from the window width, the navigation back stack and several view
 * model flows. The top route is mapped to a KwysvaScreen, a NavSection and a set of detail and
 * fullscreen flags. These drive the top bar's back button, the title override and which tab is
 * highlighted. Taps from the bottom bar, the rail, the drawer and the TabReselectEvents channel
 * all pass through one handler, which either ignores the tap, pops to the tab's landing route or
 * switches tabs. On expanded widths a permanent drawer wraps AppScaffoldContent, and other widths
 * use a Row with an optional rail and a Scaffold. State that must survive recomposition is kept
 * with remember, and the milestone and update dialogs are composed after the layout so they sit
 * over it on every width.
 */
package tre

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.PermanentNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Book
import com.adamglin.phosphoricons.regular.Target
import com.adamglin.phosphoricons.regular.Toolbox
import com.adamglin.phosphoricons.regular.Trophy
import com.belnenia.kwysva.model.UpdateRequirement
import com.belnenia.kwysva.navigation.NavSection
import com.belnenia.kwysva.navigation.isFullscreenDestination
import com.belnenia.kwysva.notifications.NotificationBadgeRefresh
import com.belnenia.kwysva.notifications.NotificationInboxViewModel
import com.belnenia.kwysva.notifications.NotificationPermissionSetup
import com.belnenia.kwysva.notifications.rememberNotificationManager
import com.belnenia.kwysva.streak.MilestoneCelebration
import com.belnenia.kwysva.ui.components.UpdateDialog
import com.belnenia.kwysva.util.WindowWidthSizeClass
import com.belnenia.kwysva.util.calculateWindowWidthSizeClass

import resources.LocalKwysvaColors
import resources.LocalStringResources

import unnamed.KwysvaScreen
import unnamed.KwysvaViewModel
import unnamed.capitalizeWords

/**
 * This screen chooses the navigation chrome from the window width, resolves the current screen and
 * tab from the back stack, and overlays the milestone and update dialogs on top of the content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreen(
    navController: NavHostController = rememberNavController(),
    viewModel: KwysvaViewModel,
) {
    // Everything below, the dialogs included, is composed inside this scope. That makes maxWidth
    // and maxHeight available here, and a change in constraints recomposes the whole screen with a
    // freshly computed width class.
    BoxWithConstraints {
        // Both dimensions feed the width class, which is recomputed whenever the constraints
        // change, for example on rotation or window resize.
        val windowWidthSizeClass = calculateWindowWidthSizeClass(maxWidth, maxHeight)
        // The palette is read once and handed to the rail surface, the bottom bar tints and both
        // scaffold variants, so every layout branch colours its navigation from the same
        // LocalKwysvaColors value.
        val themeColors = LocalKwysvaColors.current
        val coroutineScope = rememberCoroutineScope()

        // Monitor authentication state
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        // dailyGoalData and streakData are passed straight to the top bar in both layouts.
        val dailyGoalData by viewModel.dailyGoalData.collectAsStateWithLifecycle()
        // These collectors follow the host lifecycle, so values update only while it is at least
        // started. Both layout branches always receive the latest collected value.
        val streakData by viewModel.streakData.collectAsStateWithLifecycle()
        // The profile photo shown in the top bar comes from the authentication state, not from
        // uiState.
        val authUiState by viewModel.authenticationViewModel.uiState.collectAsStateWithLifecycle()
        // This is read again on every emission of authUiState, so a changed photo reaches the top
        // bar in either layout without further wiring.
        val userProfilePhotoUrl = authUiState.userPhotoUrl

        // Get celebrations
        val uncelebratedMilestones by viewModel.uncelebratedMilestones.collectAsStateWithLifecycle()

        // Version check results
        val versionCheckResult by viewModel.versionCheckResult.collectAsStateWithLifecycle()
        // Held only by remember and shared by every SOFT prompt shown in this composition.
        var hasDismissedUpdateDialog by remember { mutableStateOf(false) }
        // This holds the milestone whose dialog is showing, or null for none. Only the effect
        // below sets it, and only the dialog's onDismiss clears it. For example, with [7, 30]
        // uncelebrated, 7 is shown first. Dismissing it calls celebrateMilestone(7) and clears the
        // value, and when the flow next emits [30], the effect picks 30.
        var currentCelebrationMilestone by remember { mutableStateOf<Int?>(null) }

        // Show celebration when milestone is achieved
        LaunchedEffect(uncelebratedMilestones) {
            // Clearing currentCelebrationMilestone on dismiss does not rerun this effect. The next
            // entry is picked only when uncelebratedMilestones emits a list that is not equal to
            // the previous one. While a dialog is showing, a new list never replaces the milestone
            // on screen.
            if (currentCelebrationMilestone == null) {
                // An empty list gives null, so no dialog is composed until a non-empty list
                // arrives.
                currentCelebrationMilestone = uncelebratedMilestones.firstOrNull()
            }
        }

        // Observe back-stack changes on this controller
        LaunchedEffect(navController) {
            // This collects the back stack flow for as long as navController stays the same.
            navController.currentBackStackEntryFlow.collect { }
        }

        // Determine current screen based on navigation backstack
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        // This is null until the first back stack entry exists, and every route check below treats
        // null as no match.
        val currentDestination = navBackStackEntry?.destination
        // Every screen, section-landing and detail check below compares against this one string,
        // so they all change together when the top entry changes.
        val currentRoute = currentDestination?.route

        // Resolve current screen from any navigation route (includes nested game routes)
        val currentScreen = when {
            // ActivityFeed deliberately resolves to Community rather than to its own screen. Any
            // route not matched below, including a null route before the graph is set, falls back
            // to Tre.
            currentRoute == KwysvaScreen.Tre.name -> KwysvaScreen.Tre
            // Lessons is also the result of three fragment branches further down, so course,
            // lesson and item detail routes keep Lessons as the current screen.
            currentRoute == KwysvaScreen.Lessons.name -> KwysvaScreen.Lessons
            currentRoute == KwysvaScreen.Practice.name -> KwysvaScreen.Practice
            // Tre, Practice, Tools and Community are the four screens collected in
            // bottomNavigationScreens below, the set handed to the top bar as bottomNavScreens.
            currentRoute == KwysvaScreen.Tools.name -> KwysvaScreen.Tools
            // Community results from this branch, from the ActivityFeed branch and from the
            // ClassDetailRoute fragment below.
            currentRoute == KwysvaScreen.Community.name -> KwysvaScreen.Community
            currentRoute == KwysvaScreen.Leaderboard.name -> KwysvaScreen.Leaderboard
            // Leaderboard and Friends get their own screens, and only ActivityFeed is folded into
            // Community.
            currentRoute == KwysvaScreen.Friends.name -> KwysvaScreen.Friends
            // Activity feed routes keep the Community screen active, matching the tab they belong
            // to.
            currentRoute == KwysvaScreen.ActivityFeed.name -> KwysvaScreen.Community
            // Dictionary is also reached through three fragments below, covering detail, search
            // and paradigm sibling routes.
            currentRoute == KwysvaScreen.Dictionary.name -> KwysvaScreen.Dictionary
            // Thesaurus is also reached through the ThesaurusSynsetDetailRoute and ThesaurusRoute
            // fragments below.
            currentRoute == KwysvaScreen.Thesaurus.name -> KwysvaScreen.Thesaurus
            // The game screens from here down to NameThatPlace are matched by exact name only.
            // Whether navigation is hidden for them is decided separately by
            // isFullscreenDestination, not by this mapping.
            currentRoute == KwysvaScreen.VerbConjugationGame.name -> KwysvaScreen.VerbConjugationGame
            // An exact DictionaryPractice route matches here. Routes that only contain
            // DictionaryPracticeRoute are caught by the fragment branch further down, with the
            // same result.
            currentRoute == KwysvaScreen.DictionaryPractice.name -> KwysvaScreen.DictionaryPractice
            currentRoute == KwysvaScreen.WordScramble.name -> KwysvaScreen.WordScramble
            currentRoute == KwysvaScreen.FlashcardSprint.name -> KwysvaScreen.FlashcardSprint
            currentRoute == KwysvaScreen.Hangman.name -> KwysvaScreen.Hangman
            currentRoute == KwysvaScreen.GuessTheWord.name -> KwysvaScreen.GuessTheWord
            currentRoute == KwysvaScreen.DailyChallenge.name -> KwysvaScreen.DailyChallenge
            currentRoute == KwysvaScreen.CrosswordPuzzle.name -> KwysvaScreen.CrosswordPuzzle
            currentRoute == KwysvaScreen.PictureMatch.name -> KwysvaScreen.PictureMatch
            currentRoute == KwysvaScreen.SpellingBee.name -> KwysvaScreen.SpellingBee
            currentRoute == KwysvaScreen.ListeningChallenge.name -> KwysvaScreen.ListeningChallenge
            currentRoute == KwysvaScreen.FillInBlank.name -> KwysvaScreen.FillInBlank
            currentRoute == KwysvaScreen.WordSearch.name -> KwysvaScreen.WordSearch
            currentRoute == KwysvaScreen.MatchingPairs.name -> KwysvaScreen.MatchingPairs
            currentRoute == KwysvaScreen.LocateThePlace.name -> KwysvaScreen.LocateThePlace
            currentRoute == KwysvaScreen.NameThatPlace.name -> KwysvaScreen.NameThatPlace
            currentRoute == KwysvaScreen.GameAchievements.name -> KwysvaScreen.GameAchievements
            // Any route containing NotificationInboxRoute also resolves to Profile, through the
            // fragment branch further down.
            currentRoute == KwysvaScreen.Profile.name -> KwysvaScreen.Profile
            currentRoute == KwysvaScreen.SettingsAccount.name -> KwysvaScreen.SettingsAccount
            currentRoute == KwysvaScreen.Account.name -> KwysvaScreen.Account
            currentRoute == KwysvaScreen.Subscription.name -> KwysvaScreen.Subscription
            currentRoute == KwysvaScreen.ChangePassword.name -> KwysvaScreen.ChangePassword
            currentRoute == KwysvaScreen.Credits.name -> KwysvaScreen.Credits
            // Grammar is also reached through the GrammarRuleDetailRoute fragment below, so rule
            // detail pages report Grammar as the current screen.
            currentRoute == KwysvaScreen.Grammar.name -> KwysvaScreen.Grammar
            currentRoute == KwysvaScreen.Resources.name -> KwysvaScreen.Resources
            currentRoute == KwysvaScreen.MyVocabulary.name -> KwysvaScreen.MyVocabulary
            currentRoute == KwysvaScreen.SentenceBuilder.name -> KwysvaScreen.SentenceBuilder
            // The substring checks run only after every exact name match has failed. The first
            // matching branch wins, so a route containing several of these fragments resolves to
            // the earliest one. Because they are contains() checks, they still match routes that
            // carry extra text around the name, such as arguments.
            currentRoute?.contains("NotificationInboxRoute") == true -> KwysvaScreen.Profile
            // GrammarRuleDetailRoute also contains DetailRoute, so these routes resolve to Grammar
            // and also get a back button from isDetailScreen.
            currentRoute?.contains("GrammarRuleDetailRoute") == true -> KwysvaScreen.Grammar
            currentRoute?.contains("CourseDetailRoute") == true -> KwysvaScreen.Lessons
            // For example, a route "LessonDetailRoute/42" fails every exact branch, skips the two
            // fragments above and matches here, so it resolves to Lessons. It also contains
            // DetailRoute, so the top bar is told it is a child route.
            currentRoute?.contains("LessonDetailRoute") == true -> KwysvaScreen.Lessons
            // CourseDetailRoute, LessonDetailRoute and ItemDetailRoute all lead to the same
            // screen, so their order among themselves does not change the result.
            currentRoute?.contains("ItemDetailRoute") == true -> KwysvaScreen.Lessons
            // A learning session resolves to Tre, and it also counts as a detail screen below, so
            // it shows a back button.
            currentRoute?.contains("LearningSession") == true -> KwysvaScreen.Tre
            // ClassDetailRoute contains DetailRoute as well, so class pages resolve to Community
            // and show a back button.
            currentRoute?.contains("ClassDetailRoute") == true -> KwysvaScreen.Community
            // DictionaryPracticeRoute contains none of the fragments tested by the detail flags
            // below, so such a route counts as a detail screen only if it also contains one of
            // them.
            currentRoute?.contains("DictionaryPracticeRoute") == true -> KwysvaScreen.DictionaryPractice
            // ThesaurusSynsetDetailRoute is tested before ThesaurusRoute, and both give Thesaurus.
            // Only the synset route also contains DetailRoute and gets a back button.
            currentRoute?.contains("ThesaurusSynsetDetailRoute") == true -> KwysvaScreen.Thesaurus
            currentRoute?.contains("ThesaurusRoute") == true -> KwysvaScreen.Thesaurus
            currentRoute?.contains("DictionaryDetailRoute") == true -> KwysvaScreen.Dictionary
            currentRoute?.contains("DictionarySearchRoute") == true -> KwysvaScreen.Dictionary
            // ParadigmSiblingsRoute also contains ParadigmSiblings, so these routes set
            // isInParadigmSiblings below and show a back button while resolving to Dictionary.
            currentRoute?.contains("ParadigmSiblingsRoute") == true -> KwysvaScreen.Dictionary
            // Feedback is the only screen here reached only through a substring match, so a route
            // named exactly Feedback would fall back to Tre.
            currentRoute?.contains("FeedbackRoute") == true -> KwysvaScreen.Feedback
            else -> KwysvaScreen.Tre
        }

        // Resolve the current bottom-nav section via the nav graph hierarchy.
        // NavDestination.hierarchy inspects parent graphs, so a tab stays highlighted even on nested routes.
        val currentSection = remember(navBackStackEntry) {
            // If a destination's hierarchy matches several graph routes, the first section in
            // NavSection.entries order wins. The result is null when no parent graph matches, and
            // then no tab is drawn as selected.
            NavSection.entries.firstOrNull { section ->
                navBackStackEntry
                    ?.destination
                    ?.hierarchy
                    ?.any { it.route == section.graphRoute } == true
            }
        }

        // We're "at the section landing" when the current tab has no sub-route on top of it yet —
        // e.g. when you're sitting directly on `tre`, `practice`, `tools`, or `community`.
        val atSectionLanding = currentRoute != null && currentRoute == currentSection?.landingRoute

        // Unified tab tap handler:
        //   - On the tab's landing route → no-op.
        //   - Deep in the tab's stack → pop back to the landing route.
        //   - Inactive tab → navigate to its landing route.
        val handleTabTap: (NavSection) -> Unit = remember(currentSection, atSectionLanding, navController) {
            { section ->
                if (section == currentSection && atSectionLanding) {
                    // Already on landing — do nothing.
                } else if (section == currentSection) {
                    // inclusive = false keeps the landing route as the top entry. If the landing
                    // route is not on the back stack, popBackStack pops nothing and returns false,
                    // so the tap has no effect.
                    navController.popBackStack(section.landingRoute, inclusive = false)
                } else {
                    // Any tap on a tab other than the current section navigates to that tab,
                    // whatever route is currently on top.
                    navController.navigateToTab(section)
                }
            }
        }

        // Latest handler for the long-running effect below, without restarting it
        val currentHandleTabTap by rememberUpdatedState(handleTabTap)

        // Forward tab-reselect taps to the current handler
        LaunchedEffect(navController) {
            // This loop never ends on its own. It suspends in receive() and stops only when
            // navController changes or MainScreen leaves composition. It reads currentHandleTabTap
            // so that each reselect event uses the latest section and landing state without
            // restarting the collector.
            while (true) {
                // The loop handles one event at a time. The next receive() starts only after the
                // handler returns, so sections are processed in the order they were sent.
                currentHandleTabTap(TabReselectEvents.tabTapEvents.receive())
            }
        }

        // Routes that count as child screens and need a back button
        val isInLearningSession = currentRoute?.contains("LearningSession") == true
        // These are substring checks, so any route containing the fragment counts, whatever
        // surrounds it.
        val isInLiveSession = currentRoute?.contains("LiveSession") == true
        // LiveSession has no branch in the screen mapping above, so such a route resolves to Tre
        // unless it also contains one of the fragments matched there. This flag is what gives it a
        // back button.
        val isInPeerChallenge = currentRoute?.contains("PeerChallenge") == true
        // PeerChallenge and GlobalChallenge likewise have no branch in the screen mapping, so they
        // fall back to Tre as currentScreen while still counting as child routes.
        val isInGlobalChallenge = currentRoute?.contains("GlobalChallenge") == true
        // NotificationInbox is a shorter fragment than the NotificationInboxRoute used in the
        // screen mapping. Any route containing it gets a back button, including routes that do not
        // resolve to Profile.
        val isInNotificationInbox = currentRoute?.contains("NotificationInbox") == true
        val isInNotificationPreferences = currentRoute?.contains("NotificationPreferences") == true
        // ParadigmSiblings is likewise shorter than the ParadigmSiblingsRoute fragment used above
        // for the Dictionary mapping.
        val isInParadigmSiblings = currentRoute?.contains("ParadigmSiblings") == true
        // This uses the same fragment as the Feedback branch above, and that branch is the only
        // way to reach Feedback, so the Feedback screen always has a back button.
        val isInFeedback = currentRoute?.contains("FeedbackRoute") == true

        // Determine if we're on a detail screen that needs a back button
        val isDetailScreen = currentRoute?.contains("DetailRoute") == true ||
            isInLearningSession ||
            isInLiveSession ||
            isInPeerChallenge ||
            isInGlobalChallenge ||
            isInNotificationInbox ||
            isInNotificationPreferences ||
            isInParadigmSiblings ||
            isInFeedback
        // Determine if we're in a full-screen immersive game and should hide navigation
        val isFullscreenGame = isFullscreenDestination(currentDestination)

        // The same string resources supply the tab labels and the title override, so a new value
        // provided for LocalStringResources recomposes both together.
        val navStrings = LocalStringResources.current
        // The route may be null here, before the graph has a destination.
        val appBarTitleOverride = appBarTitleForRoute(
            route = currentRoute,
            strings = navStrings,
        )

        // Notification state for badge count (read from cached ViewModel StateFlows)
        val currentPendingFriendRequestCount by viewModel.pendingFriendRequestCount.collectAsStateWithLifecycle()
        // Both counts are passed down unchanged, and the achievement count also feeds the profile
        // badge.
        val currentUncelebratedAchievementCount by viewModel.uncelebratedAchievementCount.collectAsStateWithLifecycle()

        // The manager is used only by NotificationPermissionSetup on the next line, and nothing
        // else in this screen reads it.
        val notificationManager = rememberNotificationManager()
        // This sits before the layout branch, not inside it, so it is composed on every width and
        // during fullscreen games too.
        NotificationPermissionSetup(notificationManager)
        // This instance is held only by remember, so its state is dropped whenever MainScreen
        // leaves composition. A new instance then starts empty and loads again.
        val notificationInboxViewModel = remember { NotificationInboxViewModel() }
        // unreadCount from this state is added to the achievement count for the profile badge. For
        // example, 2 achievements plus 3 unread shows 5, while 0 plus 0 gives null and hides the
        // badge.
        val notificationInboxUiState by notificationInboxViewModel.uiState.collectAsStateWithLifecycle()

        // Keyed on Unit, so this runs once each time MainScreen enters composition. Later updates
        // come from the refresh hook below.
        LaunchedEffect(Unit) {
            // Calling the load from an effect keeps it out of the composition pass itself.
            notificationInboxViewModel.loadNotifications()
        }

        // Refreshes call the same inbox instance that supplies unreadCount, so the badge follows
        // the refreshed state.
        NotificationBadgeRefresh(
            onRefresh = notificationInboxViewModel::refresh
        )

        // Profile badge: uncelebrated achievements plus unread notifications, hidden when zero
        val profileBadge = (currentUncelebratedAchievementCount + notificationInboxUiState.unreadCount)
            .takeIf { it > 0 }

        // List order is the tab order in the bottom bar, the rail and the drawer. Selected and
        // unselected icons are the same vector, so selection is shown only by tint. The Community
        // badge is null when there are no pending friend requests.
        val navItems = listOf(
            BottomNavItem(
                PhosphorIcons.Regular.Book,
                PhosphorIcons.Regular.Book,
                navStrings.courses.capitalizeWords(),
                KwysvaScreen.Tre,
                NavSection.COURSES,
            ),
            BottomNavItem(
                PhosphorIcons.Regular.Target,
                PhosphorIcons.Regular.Target,
                navStrings.games.capitalizeWords(),
                KwysvaScreen.Practice,
                NavSection.PRACTICE,
            ),
            BottomNavItem(
                PhosphorIcons.Regular.Toolbox,
                PhosphorIcons.Regular.Toolbox,
                navStrings.tools.capitalizeWords(),
                KwysvaScreen.Tools,
                NavSection.TOOLS,
            ),
            BottomNavItem(
                PhosphorIcons.Regular.Trophy,
                PhosphorIcons.Regular.Trophy,
                navStrings.community.capitalizeWords(),
                KwysvaScreen.Community,
                NavSection.COMMUNITY,
                currentPendingFriendRequestCount.takeIf { it > 0 },
            ),
        )
        // bottomNavItems is the same list object as navItems. The bar iterates it while the rail
        // and drawer receive navItems, so all three show the same tabs, order and badges.
        val bottomNavItems = navItems

        // Screens that show the bottom nav bar
        val bottomNavigationScreens = setOf(
            KwysvaScreen.Tre,
            KwysvaScreen.Practice,
            KwysvaScreen.Tools,
            KwysvaScreen.Community
        )

        // The three width classes are mutually exclusive, so at most one of drawer, rail or bottom
        // bar is shown. A fullscreen game hides all of them.
        val showNavigationRail = !isFullscreenGame && windowWidthSizeClass == WindowWidthSizeClass.MEDIUM
        // For example, a MEDIUM width outside a game gives a rail and no drawer, and the bottom
        // bar stays hidden because it needs COMPACT. An EXPANDED width during a fullscreen game
        // sets neither flag, so it falls to the Row branch with no rail and no bottom bar, and the
        // top bar gets isFullscreenMode = true.
        val showPermanentDrawer = !isFullscreenGame && windowWidthSizeClass == WindowWidthSizeClass.EXPANDED

        // On EXPANDED widths the drawer wraps the whole scaffold. Every other width uses the Row
        // below, with the rail, if any, placed to the left of the Scaffold.
        if (showPermanentDrawer) {
            // The drawer gets navItems, currentSection and handleTabTap just as the rail does. Its
            // content receives the same flags, counts and states that the Row branch passes
            // separately to MainTopBar and MainBody.
            PermanentNavigationDrawer(
                drawerContent = {
                    NavigationDrawerContent(
                        bottomNavItems = navItems,
                        currentSection = currentSection,
                        onTabTap = handleTabTap,
                    )
                },
            ) {
                // Drawer is permanently open on EXPANDED — no hamburger slot needed.
                AppScaffoldContent(
                    isFullscreenGame = isFullscreenGame,
                    bottomNavigationScreens = bottomNavigationScreens,
                    currentScreen = currentScreen,
                    isDetailScreen = isDetailScreen,
                    navController = navController,
                    userProfilePhotoUrl = userProfilePhotoUrl,
                    appBarTitleOverride = appBarTitleOverride,
                    profileBadge = profileBadge,
                    streakData = streakData,
                    uiState = uiState,
                    dailyGoalData = dailyGoalData,
                    viewModel = viewModel,
                    themeColors = themeColors,
                    notificationInboxViewModel = notificationInboxViewModel,
                    pendingFriendRequestCount = currentPendingFriendRequestCount,
                    uncelebratedAchievementCount = currentUncelebratedAchievementCount,
                    notificationInboxUiState = notificationInboxUiState,
                )
            }
        } else {
            // fillMaxSize lets the Scaffold take all remaining width next to the optional rail.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The rail is left out on COMPACT and EXPANDED widths, so the Scaffold then fills
                // the whole Row.
                if (showNavigationRail) {
                    // The rail sits in its own Surface so its background and shadow are
                    // independent of the Scaffold beside it.
                    Surface(
                        color = themeColors.navigationBackground,
                        shadowElevation = 8.dp,
                    ) {
                        // Passing currentSection and handleTabTap here keeps the rail's highlight
                        // and tap behaviour identical to the bottom bar and the drawer.
                        NavigationRailContent(
                            bottomNavItems = navItems,
                            currentSection = currentSection,
                            onTabTap = handleTabTap,
                        )
                    }
                }
                // This Scaffold is used for COMPACT and MEDIUM widths, where the top bar is
                // supplied directly instead of through AppScaffoldContent.
                Scaffold(
                    topBar = {
                        MainTopBar(
                            isFullscreenMode = isFullscreenGame,
                            bottomNavScreens = bottomNavigationScreens,
                            currentScreen = currentScreen,
                            isChildRoute = isDetailScreen,
                            navController = navController,
                            userPhotoUrl = userProfilePhotoUrl,
                            appBarTitleOverride = appBarTitleOverride,
                            profileBadge = profileBadge,
                            streakData = streakData,
                            state = uiState,
                            dailyGoalData = dailyGoalData,
                        )
                    },
                    bottomBar = {
                        // Bottom bar only on compact widths outside fullscreen games
                        AnimatedVisibility(
                            visible = !isFullscreenGame && windowWidthSizeClass == WindowWidthSizeClass.COMPACT
                        ) {
                            // Both the selected and unselected states read the same currentSection
                            // that handleTabTap compares against, so the highlight and the tap
                            // behaviour stay in agreement.
                            NavigationBar(
                                containerColor = themeColors.navigationBackground,
                                tonalElevation = 0.dp
                            ) {
                                // Selection compares sections, not screens, so a tab stays
                                // highlighted while a nested route of its graph is on top.
                                bottomNavItems.forEach { item ->
                                    val selected = item.section == currentSection

                                    // onClick goes through handleTabTap, so bar taps follow the
                                    // same landing, pop and navigate rules as reselect events.
                                    NavigationBarItem(
                                        icon = {
                                            Icon(
                                                imageVector = if (selected) item.selectedIcon else item.icon,
                                                contentDescription = item.label,
                                                tint = if (selected) themeColors.textAccent else themeColors.textSecondary
                                            )
                                        },
                                        label = {
                                            Text(
                                                text = item.label,
                                                color = if (selected) themeColors.textAccent else themeColors.textSecondary
                                            )
                                        },
                                        selected = selected,
                                        onClick = { handleTabTap(item.section) },
                                    )
                                }
                            }
                        }
                    }
                ) { paddingValues ->
                    MainBody(
                        viewModel = viewModel,
                        themeColors = themeColors,
                        state = uiState,
                        navController = navController,
                        notificationInboxViewModel = notificationInboxViewModel,
                        pendingFriendRequestCount = currentPendingFriendRequestCount,
                        uncelebratedAchievementCount = currentUncelebratedAchievementCount,
                        notificationInboxState = notificationInboxUiState,
                        innerPadding = paddingValues,
                    )
                }
            }
        }

        // Milestone celebration dialog — unified overlay for ALL achievements
        currentCelebrationMilestone?.let { milestone ->
            MilestoneCelebration(
                milestoneDay = milestone,
                onDismiss = {
                    viewModel.celebrateMilestone(milestone)
                    currentCelebrationMilestone = null
                }
            )
        }

        // While the check result is null, no update dialog is composed.
        versionCheckResult?.let { versionResponse ->
            val shouldShowUpdate = when (versionResponse.updateRequired) {
                // HARD ignores hasDismissedUpdateDialog, so the dialog stays up even after
                // onDismiss sets the flag.
                UpdateRequirement.HARD -> true
                // Only a SOFT prompt can be suppressed, and only for as long as this remembered
                // flag lives. Once MainScreen leaves composition and returns, the flag is false
                // again and the prompt shows again.
                UpdateRequirement.SOFT -> !hasDismissedUpdateDialog
                // NONE never shows the dialog and leaves hasDismissedUpdateDialog as it was. For
                // example, after a SOFT prompt is dismissed, a later NONE result followed by SOFT
                // keeps the prompt hidden, while a HARD result shows it regardless.
                UpdateRequirement.NONE -> false
            }

            // versionResponse.updateRequired is read again here, so the dialog receives the same
            // requirement that decided whether it is shown.
            if (shouldShowUpdate && versionResponse.updateRequired != UpdateRequirement.NONE) {
                // storeUrl falls back to an empty string when the response has none.
                UpdateDialog(
                    updateRequired = versionResponse.updateRequired,
                    releaseNotes = versionResponse.releaseNotes,
                    storeUrl = versionResponse.storeUrl ?: "",
                    onDismiss = { hasDismissedUpdateDialog = true },
                    onUpdate = {
                        if (versionResponse.updateRequired == UpdateRequirement.SOFT) {
                            // Going to the store is recorded like a dismissal only for SOFT. For
                            // HARD it changes nothing and the dialog remains.
                            hasDismissedUpdateDialog = true
                        }
                    }
                )
            }
        }
    }
}
