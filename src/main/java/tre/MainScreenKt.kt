/*
 * Builds the main screen's top bar and content area from state passed in by a caller. MainTopBar
 * turns navigation position, streak and daily-goal data into arguments for KwisvaAppBar. MainBody
 * shows a loading spinner on a themed background and fades in MainNavHost once state.loading turns
 * false. Both functions use the same NavHostController, so the back action, the profile shortcut
 * and the hosted destinations all act on one back stack.
 */
package tre

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.belnenia.kwysva.model.DailyGoalData
import com.belnenia.kwysva.model.StreakData
import com.belnenia.kwysva.navigation.NavSection
import com.belnenia.kwysva.notifications.NotificationInboxViewModel
import model.game.KwysvaState
import resources.KwysvaColorScheme
import unnamed.KwysvaScreen
import unnamed.KwysvaViewModel

@Composable
internal fun MainTopBar(
    isFullscreenMode: Boolean,
    bottomNavScreens: Set<KwysvaScreen>,
    currentScreen: KwysvaScreen,
    isChildRoute: Boolean,
    navController: NavHostController,
    userPhotoUrl: String?,
    appBarTitleOverride: String?,
    profileBadge: Int?,
    streakData: StreakData?,
    state: KwysvaState,
    dailyGoalData: DailyGoalData?
) {
    // In fullscreen mode the function emits nothing, so no bar takes any space.
    if (!isFullscreenMode) {
        // Bottom-nav tabs show no back action, no title override and the daily XP goal
        val isTopLevelTab = bottomNavScreens.contains(currentScreen) && !isChildRoute
        // Streak values fall back in order: streakData, then state.user, then 0. For example, if
        // streakData is null and the user's streak is 5, the bar shows 5. Back is offered only
        // away from a top-level tab and only when a previous back stack entry exists. Both click
        // lambdas are remembered per navController, so recomposition passes the same instances
        // until the controller changes.
        KwisvaAppBar(
            currentScreen = currentScreen,
            canNavigateBack = !isTopLevelTab && navController.previousBackStackEntry != null,
            navigateUp = remember<() -> Unit>(navController) { { navController.navigateUp() } },
            streak = streakData?.currentStreak ?: (state.user?.streak ?: 0),
            longestStreak = streakData?.longestStreak ?: (state.user?.longestStreak ?: 0),
            userPhotoUrl = userPhotoUrl,
            onProfileClick = remember<() -> Unit>(navController) {
                {
                    navController.navigateToTab(NavSection.PROFILE)
                }
            },
            titleOverride = if (isTopLevelTab) "" else appBarTitleOverride,
            profileBadge = profileBadge,
            dailyGoalCurrentXp = if (isTopLevelTab) dailyGoalData?.currentXp else null,
            dailyGoalTargetXp = if (isTopLevelTab) dailyGoalData?.targetXp else null
        )
    }
}

/**
 * innerPadding is handed to MainNavHost instead of being applied here, so the themed background
 * fills the whole area.
 */
@Composable
internal fun MainBody(
    viewModel: KwysvaViewModel,
    themeColors: KwysvaColorScheme,
    state: KwysvaState,
    navController: NavHostController,
    notificationInboxViewModel: NotificationInboxViewModel,
    pendingFriendRequestCount: Int,
    uncelebratedAchievementCount: Int,
    notificationInboxState: com.belnenia.kwysva.notifications.NotificationInboxUiState,
    innerPadding: PaddingValues
) {
    // Result is unused; the call only starts collecting the UI state
    viewModel.uiState.collectAsStateWithLifecycle()

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(themeColors.primaryBackground),
            contentAlignment = Alignment.TopStart
        ) {
            // Loading overlay
            if (state.loading) {
                // The spinner gets its own full-size Box so it sits centered, while the outer Box
                // aligns its children to the top start.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(60.dp),
                        color = themeColors.progressFill,
                        strokeWidth = 5.dp
                    )
                }
            }

            // Reveal content once loading has finished
            AnimatedVisibility(
                visible = !state.loading,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // rememberUpdatedState wraps each count and the inbox state in a State whose value
                // is refreshed on every recomposition of MainBody. MainNavHost therefore receives
                // stable holders that always report the latest values.
                MainNavHost(
                    navController = navController,
                    viewModel = viewModel,
                    innerPadding = innerPadding,
                    notificationInboxViewModel = notificationInboxViewModel,
                    friendRequestCountState = rememberUpdatedState(pendingFriendRequestCount),
                    achievementCountState = rememberUpdatedState(uncelebratedAchievementCount),
                    inboxState = rememberUpdatedState(notificationInboxState)
                )
            }
        }
    }
