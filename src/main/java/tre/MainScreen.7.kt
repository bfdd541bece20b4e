/*
 * Lays out the main screen shell: a fixed-width permanent navigation drawer and a Material 3
 * scaffold whose top bar, bottom bar and body are each filled by helper composables. Both
 * functions only pass their arguments on: navigation state, view models and State holders go
 * straight to the helpers, so any reading of those values happens there.
 */
package tre

import androidx.compose.foundation.layout.width
import androidx.compose.material3.PermanentDrawerSheet
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.belnenia.kwysva.navigation.NavSection
import com.belnenia.kwysva.notifications.NotificationInboxUiState
import com.belnenia.kwysva.notifications.NotificationInboxViewModel
import resources.KwysvaColorScheme
import unnamed.KwysvaScreen
import unnamed.KwysvaViewModel

// Permanent 240dp sidebar drawer holding the navigation items.
@Composable
private fun drawerSheet(navItems: List<*>, currentSection: NavSection, handleTabTap: (NavSection) -> Unit) {
    PermanentDrawerSheet(modifier = Modifier.width(240.dp)) {
        // The sheet's receiver scope is passed as an explicit argument so the helper can lay out
        // its items inside this sheet.
        drawerSheetContent(navItems, currentSection, handleTabTap, this)
    }
}

@Composable
private fun mainScaffold(
    isFullscreenMode: Boolean,
    bottomNavScreens: Set<*>,
    currentScreen: KwysvaScreen,
    isChildRoute: Boolean,
    navController: NavHostController,
    userPhotoUrl: String,
    appBarTitleOverride: String?,
    profileBadge: Int?,
    streakData: State<*>,
    state: State<*>,
    dailyGoalData: State<*>,
    viewModel: KwysvaViewModel,
    themeColors: KwysvaColorScheme,
    notificationInboxViewModel: NotificationInboxViewModel,
    pendingFriendRequestCount: State<Int>,
    uncelebratedAchievementCount: State<Int>,
    notificationInboxState: State<NotificationInboxUiState>
) {
    // The body lambda forwards the scaffold's padding values so the content is inset by the top
    // and bottom bars, while the bottom bar slot takes no arguments.
    Scaffold(
        topBar = { topBarContent(isFullscreenMode, bottomNavScreens, currentScreen, isChildRoute, navController, userPhotoUrl, appBarTitleOverride, profileBadge, streakData, state, dailyGoalData) },
        bottomBar = { mainBottomBarSlot() },
        content = { paddingValues -> scaffoldBodyContent(viewModel, themeColors, state, navController, notificationInboxViewModel, pendingFriendRequestCount, uncelebratedAchievementCount, notificationInboxState, paddingValues) }
    )
}
