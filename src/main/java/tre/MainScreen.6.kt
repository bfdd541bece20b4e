/*
 * Builds the top-level screen from the view model's flows and the navigation back stack. The
 * current screen comes from the top back-stack entry, and from it the code derives the selected
 * section, whether to show navigation, and whether to go fullscreen. One handleTabTap lambda
 * serves both the side rail on wider windows and the bottom bar on compact ones. It either pops
 * within a section or switches tabs, saving and restoring each tab's stack. A Scaffold holds a
 * snackbar driven by the toast message, a top app bar that is hidden in fullscreen mode, and the
 * nav host, which appears only after initialization. A loading overlay is drawn on top when
 * loading, and theme colors reach descendants through a composition local.
 */
package tre

import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.window.core.layout.WindowWidthSizeClass
import com.belnenia.kwysva.navigation.KwysvaNavHost
import com.belnenia.kwysva.navigation.NavSection
import com.belnenia.kwysva.notifications.NotificationInboxViewModel
import resources.LocalKwysvaColors
import unnamed.KwysvaScreen
import unnamed.KwysvaViewModel

/**
 * Every value below derives from the collected flows and the back-stack entry. A new emission or a
 * navigation event therefore recomposes this screen and re-evaluates every visibility flag.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun MainScreen(viewModel: KwysvaViewModel) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and keeps
    // the last value it received.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Both dailyGoalData and streakData may be null. The app bar then falls back to the user
    // record for streaks and passes null XP values.
    val dailyGoalData by viewModel.dailyGoalData.collectAsStateWithLifecycle()
    val streakData by viewModel.streakData.collectAsStateWithLifecycle()
    // The controller is remembered, so the same back stack survives recomposition.
    val navController = rememberNavController()

    // This is a State over the top entry, so each navigation recomposes the screen with the new
    // destination.
    val backStackEntry by navController.currentBackStackEntryAsState()

    // Before the back stack has an entry, or when its destination maps to no screen, HOME stands
    // in so the tab selection always has a section.
    val currentScreen = backStackEntry?.destination?.kwysvaScreenOrNull() ?: KwysvaScreen.HOME
    // Selection in the rail and bar compares each item against this section, not against the
    // screen itself.
    val currentSection = currentScreen.navSection

    // Both counts go to the nav host. The achievement count also drives the profile badge, which
    // is hidden on PROFILE and whenever the count is 0.
    val pendingFriendRequestCount by viewModel.pendingFriendRequestCount.collectAsStateWithLifecycle()
    val uncelebratedAchievementCount by viewModel.uncelebratedAchievementCount.collectAsStateWithLifecycle()

    // The factory runs only when no instance is stored yet, so the repository is bound once and
    // recompositions reuse that view model.
    val notificationInboxViewModel: NotificationInboxViewModel =
        viewModel {
            NotificationInboxViewModel(viewModel.repository)
        }
    val notificationInboxState by notificationInboxViewModel.uiState.collectAsStateWithLifecycle()

    // Badge on the profile icon; null hides it
    val profileBadge = (if (state.currentScreen != KwysvaScreen.PROFILE) uncelebratedAchievementCount else 0)
        .takeIf { it > 0 }

    // ── Tab-tap handler (type-safe) ─────────────────────────────────────
    val handleTabTap = { tapped: NavSection ->
        val isAlreadyAtRoot = currentScreen.navSection == tapped && currentScreen.isRootSection
        val inChild = !currentScreen.isRootSection

        if (isAlreadyAtRoot || inChild) {
            // Pops down to the tapped section's graph and keeps the graph itself. It returns false
            // when that graph is not on the back stack.
            val popped =
                navController.popBackStack(
                    route = tapped.graphRoute,
                    inclusive = false,
                )
            // When nothing was popped, or the child screen belonged to another section, this falls
            // back to an ordinary tab switch.
            if (!popped || currentScreen.navSection != tapped) {
                // Example: on a child screen of Profile, tapping Profile pops down to the Profile
                // graph and stops there. Tapping Courses instead tries the pop first and then
                // navigates to the Courses graph either way.
                navController.navigate(tapped.graphRoute) {
                    // Saving state on the way to the start destination keeps each tab's stack.
                    // launchSingleTop stops a second copy of the graph, and restoreState brings
                    // back what that tab had saved.
                    popUpTo(navController.graph.startDestinationId) {
                        saveState = true
                    }
                    launchSingleTop = true
                    restoreState = true
                }
            }
        } else {
            // Switching from the root of a different section restores that tab's saved stack
            // rather than starting it fresh.
            navController.navigate(tapped.graphRoute) {
                popUpTo(navController.graph.startDestinationId) {
                    saveState = true
                }
                launchSingleTop = true
                restoreState = true
            }
        }
    }
    // This reads the view model's screen, not the back stack's. It only lifts the snackbar by
    // 80dp.
    var showNavBar = NavigationVisibility.shouldShowNavigation(state.currentScreen)
    // These screens, and the photo pre-edit view, get neither top bar nor navigation.
    val hiddenDestinations: Set<KwysvaScreen> = setOf(KwysvaScreen.ACHIEVEMENT_UNLOCK, KwysvaScreen.LEVEL_UP, KwysvaScreen.ADMIN)
    // Any pending pre-edit photo URI counts as the camera view, whatever the back stack shows.
    val isVisibleCameraScreen = state.preEditPhotoUri != null
    val isHiddenDestination = currentScreen in hiddenDestinations || isVisibleCameraScreen
    // Fullscreen also applies while the achievement gallery is open or a profile refresh is
    // pending.
    val isHomeWithModal = !state.showAchievementGallery && state.pendingProfileRefresh == null
    // Example: on HOME with the achievement gallery open, isHomeWithModal is false, so
    // isFullscreenMode is true and the top bar is dropped.
    val isFullscreenMode = isHiddenDestination || !isHomeWithModal
    // The screens that count as top-level tabs when the app bar decides on the back arrow, the
    // title and the XP display.
    val bottomNavScreens = NavigationVisibility.bottomNavScreens
    val isChildRoute = !currentScreen.isRootSection

    // Null when there is no user. The app bar receives the value unchanged.
    val userPhotoUrl = state.user?.userPhotoUrl
    val appBarTitleOverride = state.mTitle
    // Read from the state here for the rail and bar surfaces. Descendants read the composition
    // local provided below.
    val themeColors = state.themeColors
    // Every BottomNavItem entry becomes a rail or bar item in declaration order, and
    // bottomNavItems refers to the same list.
    val navItems = BottomNavItem.entries
    val bottomNavItems = navItems

    // Navigation stays hidden until the state is initialized, so no tab can be tapped before data
    // exists.
    val showNavigation =
        NavigationVisibility.shouldShowNavigation(currentScreen) && !isHiddenDestination && state.isInitialized
    // Wider windows show a side rail instead of the bottom bar
    val useNavigationRail =
        currentWindowAdaptiveInfo().windowSizeClass.windowWidthSizeClass != WindowWidthSizeClass.COMPACT

    // Descendants read theme colors from this local, not from the state.
    CompositionLocalProvider(LocalKwysvaColors provides state.themeColors) {
        // SharedTransitionLayout spans the screen so shared-element transitions can run between
        // any of its descendants.
        SharedTransitionLayout(modifier = Modifier.fillMaxSize()) {
        // blueprint is composed only while shouldShowAdAds is true, and it is handed the hosting
        // activity from LocalActivity.
        if (state.shouldShowAdAds) {
            blueprint(
                viewModel = viewModel,
                activity = LocalActivity.current,
            )
        }

        Box(modifier = Modifier.fillMaxSize()) {
            // The Row places the optional rail before the Scaffold, so the content shifts over
            // when the rail appears.
            Row(modifier = Modifier.fillMaxSize()) {
            // The rail stands in for the bottom bar on non-compact widths, and the same
            // showNavigation flag gates both.
            if (useNavigationRail && showNavigation) {
                Surface(color = themeColors.navigationBackground) {
                    // Transparent container so the surrounding Surface's color shows through.
                    NavigationRail(
                        modifier = Modifier.fillMaxHeight(),
                        containerColor = Color.Transparent,
                    ) {
                        // Rail items always use item.icon whether selected or not, carry no badge,
                        // and send taps to the shared handler.
                        navItems.forEach { item ->
                            NavigationRailItem(
                                selected = currentSection == item.section,
                                onClick = { handleTabTap(item.section) },
                                icon = { Icon(imageVector = item.icon, contentDescription = item.label) },
                                label = { Text(item.label) },
                            )
                        }
                    }
                }
            }

            // Weight gives the Scaffold whatever width the rail leaves.
            Scaffold(
                modifier = Modifier.weight(1f),
                snackbarHost = {
                    val snackbarHostState = remember { SnackbarHostState() }
                    LaunchedEffect(state.toastMessage) {
                        // showSnackbar suspends until the snackbar goes away. Clearing the message
                        // afterwards lets the same text show again later. The effect is keyed on
                        // the message, so an unchanged value would not restart it.
                        state.toastMessage.let { message ->
                            if (message != null) {
                                snackbarHostState.showSnackbar(message)
                                viewModel.dismissToast()
                            }
                        }
                    }
                    SnackbarHost(
                        hostState = snackbarHostState,
                        modifier = Modifier.padding(bottom = if (showNavBar) 80.dp else 0.dp)
                    ) { data ->
                        Snackbar(
                            snackbarData = data,
                            containerColor = state.themeColors.surfaceDim,
                            contentColor = state.themeColors.onBackground,
                        )
                    }
                },
                contentWindowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
                topBar = {
                    if (!isFullscreenMode) {
                        // Top-level tabs get no back arrow, no title override and show the daily XP goal
                        val isTopLevelTab = currentScreen in bottomNavScreens && !isChildRoute
                        // Back arrow only off the top-level tabs and only with a previous entry.
                        // Streaks prefer the live streak data, then the user record, then 0.
                        KwisvaAppBar(
                            currentScreen,
                            !isTopLevelTab && navController.previousBackStackEntry != null,
                            { navController.navigateUp() },
                            Modifier,
                            streakData?.currentStreak ?: state.user?.streak ?: 0,
                            streakData?.longestStreak ?: state.user?.longestStreak ?: 0,
                            userPhotoUrl,
                            {
                                // The avatar uses the tab-switch options directly, so a saved
                                // profile stack is restored instead of being popped to its root.
                                navController.navigate(NavSection.PROFILE.graphRoute) {
                                    popUpTo(navController.graph.startDestinationId) {
                                        saveState = true
                                    }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            },
                            if (isTopLevelTab) "" else appBarTitleOverride,
                            profileBadge,
                            if (isTopLevelTab) dailyGoalData?.currentXp else null,
                            if (isTopLevelTab) dailyGoalData?.targetXp else null,
                        )
                    }
                },
                bottomBar = {
                    AnimatedVisibility(visible = showNavigation && !useNavigationRail) {
                        // AnimatedVisibility animates the bar in and out when its flag flips, for
                        // example on entering a hidden destination or widening into rail mode.
                        Surface(
                            color = themeColors.navigationBackground,
                            shadowElevation = 8.dp,
                        ) {
                            // Transparent container and zero tonal elevation keep the Surface's
                            // navigation color unchanged.
                            NavigationBar(
                                modifier = Modifier.fillMaxWidth(),
                                containerColor = Color.Transparent,
                                tonalElevation = 0.dp,
                            ) {
                                // Taps go through the same handler as the rail, so both layouts
                                // change the back stack in the same way.
                                bottomNavItems.forEach { item ->
                                    val selected = currentSection == item.section
                                    NavigationBarItem(
                                        selected = selected,
                                        onClick = { handleTabTap(item.section) },
                                        icon = {
                                            Icon(
                                                imageVector = if (selected) item.selectedIcon else item.icon,
                                                contentDescription = item.label,
                                            )
                                        },
                                        label = { Text(item.label) },
                                    )
                                }
                            }
                        }
                    }
                }
            ) { innerPadding ->
                val uiState by viewModel.uiState.collectAsStateWithLifecycle()
                // The nav host is composed only after initialization. Before that the content area
                // stays empty.
                AnimatedVisibility(visible = uiState.isInitialized) {
                    // innerPadding keeps the content clear of the bars the Scaffold measured.
                    // Because contentWindowInsets is zero, no system insets are added to that
                    // padding.
                    KwysvaNavHost(
                        navController,
                        viewModel,
                        Modifier.fillMaxSize().padding(innerPadding),
                        pendingFriendRequestCount,
                        uncelebratedAchievementCount,
                        notificationInboxViewModel,
                        notificationInboxState,
                        ::mainScreenNavHostCallback,
                    )
                }
            }
            }

            // Drawn last in the Box, so the loading overlay sits above the rail and the Scaffold.
            if (state.isLoading) kwis(state)
        }
    }
    }
}
