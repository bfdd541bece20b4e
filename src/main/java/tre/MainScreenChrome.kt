/*
 * Wraps the shared tab list in Material 3 containers and builds the scaffold that sits beside the
 * permanent drawer. The drawer and the rail take the same three inputs: the tab items, the section
 * now shown and a tap callback. They pass these unchanged to NavDrawerItems or NavigationRail, so
 * tap handling and highlighting stay with the caller. AppScaffoldContent only routes its many
 * parameters. The top-bar values go to MainTopBar and the body values go to MainBody, and the
 * scaffold's padding is handed on as innerPadding.
 */
package tre

import androidx.compose.foundation.layout.width
import androidx.compose.material3.PermanentDrawerSheet
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.belnenia.kwysva.model.DailyGoalData
import com.belnenia.kwysva.model.StreakData
import com.belnenia.kwysva.navigation.NavSection
import com.belnenia.kwysva.notifications.NotificationInboxUiState
import com.belnenia.kwysva.notifications.NotificationInboxViewModel
import model.game.KwysvaState
import resources.KwysvaColorScheme
import unnamed.KwysvaScreen
import unnamed.KwysvaViewModel
import androidx.compose.material3.NavigationRail as MaterialNavigationRail

// The navigation chrome MainScreen picks by window width: the permanent drawer (expanded widths)
// with the scaffold beside it, and the rail (medium widths). Compact widths use the bottom bar
// MainScreen draws itself.

/** The permanent 240dp drawer listing the tabs. */
@Composable
internal fun NavigationDrawerContent(
    bottomNavItems: List<BottomNavItem>,
    currentSection: NavSection?,
    onTabTap: (NavSection) -> Unit,
) {
    // The width is fixed, so the sheet neither grows with long tab labels nor shrinks on narrower
    // expanded windows.
    PermanentDrawerSheet(modifier = Modifier.width(240.dp)) {
        // Highlighting depends on currentSection; a null section leaves no item matched by the
        // caller's comparison.
        NavDrawerItems(bottomNavItems, currentSection, onTabTap)
    }
}

/** The side rail listing the tabs; transparent, so the Surface around it gives the colour. */
@Composable
internal fun NavigationRailContent(
    bottomNavItems: List<BottomNavItem>,
    currentSection: NavSection?,
    onTabTap: (NavSection) -> Unit,
) {
    // Material's rail is imported under an alias because this package has its own NavigationRail
    // composable that fills it with the tab items. Without the alias, the inner call would resolve
    // to the wrong function.
    MaterialNavigationRail(containerColor = Color.Transparent) {
        NavigationRail(bottomNavItems, currentSection, onTabTap)
    }
}

/** The scaffold beside the permanent drawer: the top bar over the tab content, no bottom bar. */
@Composable
internal fun AppScaffoldContent(
    isFullscreenGame: Boolean,
    bottomNavigationScreens: Set<KwysvaScreen>,
    currentScreen: KwysvaScreen,
    isDetailScreen: Boolean,
    navController: NavHostController,
    userProfilePhotoUrl: String?,
    appBarTitleOverride: String?,
    profileBadge: Int?,
    streakData: StreakData?,
    uiState: KwysvaState,
    dailyGoalData: DailyGoalData?,
    viewModel: KwysvaViewModel,
    themeColors: KwysvaColorScheme,
    notificationInboxViewModel: NotificationInboxViewModel,
    pendingFriendRequestCount: Int,
    uncelebratedAchievementCount: Int,
    notificationInboxUiState: NotificationInboxUiState,
) {
    // No bottomBar is given, since the drawer does the navigating at these widths. paddingValues
    // holds the top bar's height, so MainBody has to apply innerPadding or its content is drawn
    // under the bar. The same uiState is passed to both the bar and the body, so they never show
    // different states.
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
    ) { paddingValues ->
        MainBody(
            viewModel = viewModel,
            themeColors = themeColors,
            state = uiState,
            navController = navController,
            notificationInboxViewModel = notificationInboxViewModel,
            pendingFriendRequestCount = pendingFriendRequestCount,
            uncelebratedAchievementCount = uncelebratedAchievementCount,
            notificationInboxState = notificationInboxUiState,
            innerPadding = paddingValues,
        )
    }
}
