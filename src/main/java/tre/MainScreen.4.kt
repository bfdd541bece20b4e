/*
 * Turns taps on navigation sections into back-stack operations and hosts the navigation graph with
 * its badge counts. A tap handler asks decideTabTap for an outcome and carries it out on the
 * NavHostController: it pops to a landing route, navigates to a graph with the shared tab-switch
 * options, or does nothing. The drawer items send every tap to a handler passed in, so the caller
 * decides what a tap does. MainNavHost unwraps the count and inbox State objects into plain values
 * for the nav host. It also wires the host's start callback to post a Courses tap into
 * TabReselectEvents.tabTapEvents, which MainScreen receives like any other tab tap.
 */
package tre

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.belnenia.kwysva.navigation.KwysvaNavHost
import com.belnenia.kwysva.navigation.NavSection
import com.belnenia.kwysva.navigation.TabTap
import com.belnenia.kwysva.navigation.decideTabTap
import com.belnenia.kwysva.notifications.NotificationInboxUiState
import com.belnenia.kwysva.notifications.NotificationInboxViewModel
import model.game.KwysvaState
import unnamed.KwysvaViewModel

// Members used here but declared elsewhere in this file:
//   private fun pendingFriendRequestCount(state: State<Int>): Int
//   private fun uncelebratedAchievementCount(state: State<Int>): Int
//   private fun notificationInboxStateValue(state: State<NotificationInboxUiState>): NotificationInboxUiState

private fun NavSection.onSectionTap(
    currentSection: NavSection,
    atSectionLanding: Boolean,
    navController: NavHostController,
) {
    // The receiver is the tapped section. The outcome depends on it, the current section and
    // whether the current section is already at its landing.
    when (val tap = decideTabTap(this, currentSection, atSectionLanding)) {
        is TabTap.SwitchTo -> {
            // Switching to Courses pops back to its landing route instead of navigating to its graph.
            if (tap.graphRoute == NavSection.COURSES.graphRoute) {
                // The landing route stays because inclusive is false. If the landing route is not
                // on the back stack, nothing is popped.
                navController.popBackStack(NavSection.COURSES.landingRoute, inclusive = false)
            } else {
                // Any section other than Courses is reached by navigating to its graph route with
                // the shared tab-switch options.
                navController.navigate(tap.graphRoute) {
                    configureGraphNavOptions(navController)
                }
            }
        }
        is TabTap.PopToLanding -> navController.popBackStack(tap.landingRoute, inclusive = false)
        // Tapping the current section while at its landing is a no-op.
        TabTap.AlreadyThere -> {}
    }
}

/**
 * Pops up to the graph's start destination with its state saved, so tab switches never pile graphs
 * on the back stack. Single-top avoids a duplicate when the target is already on top, and
 * restoreState brings back the target graph's saved stack.
 */
internal fun NavOptionsBuilder.configureGraphNavOptions(navController: NavHostController) = popUpTo(navController.graph.findStartDestination().id) {
    saveState = true
}.apply {
    // popUpTo returns Unit, so inside apply these assignments still reach the enclosing
    // NavOptionsBuilder receiver, and the function itself returns Unit.
    launchSingleTop = true
    restoreState = true
}

/**
 * Drawer version of the bar and rail. It draws a 16dp top gap and then one item per entry in list
 * order. An item is selected when its section equals currentSection, so a null currentSection
 * leaves every item unselected.
 */
@Composable
internal fun ColumnScope.NavDrawerItems(
    navItems: List<BottomNavItem>,
    currentSection: NavSection?,
    handleTabTap: (NavSection) -> Unit,
) {
    Spacer(Modifier.height(16.dp))
    navItems.forEach { item ->
        val selected = currentSection == item.section
        // Keyed on handleTabTap and item, so each item keeps the same click lambda across
        // recompositions until either changes.
        val onClick = remember(handleTabTap, item) { { handleTabTap(item.section) } }
        // A null badge shows an empty badge slot. A count shows as its plain number.
        NavigationDrawerItem(
            label = {
                Text(
                    text = item.label,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            },
            selected = selected,
            onClick = onClick,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
            icon = {
                BadgedBox(badge = {
                    item.badge?.let { count ->
                        Badge { Text(count.toString()) }
                    }
                }) {
                    // A selected item shows selectedIcon. The label is reused as the icon's
                    // content description.
                    Icon(
                        imageVector = if (selected) item.selectedIcon else item.icon,
                        contentDescription = item.label
                    )
                }
            }
        )
    }
}

/**
 * Each State is read here during composition, so this composable recomposes whenever a count or
 * the inbox state changes. The nav host receives plain values, not State objects.
 */
@Composable
internal fun MainNavHost(
    navController: NavHostController,
    viewModel: KwysvaViewModel,
    innerPadding: PaddingValues,
    notificationInboxViewModel: NotificationInboxViewModel,
    friendRequestCountState: State<Int>,
    achievementCountState: State<Int>,
    inboxState: State<NotificationInboxUiState>,
) = KwysvaNavHost(
    navController = navController,
    viewModel = viewModel,
    modifier = Modifier.fillMaxSize().padding(innerPadding),
    pendingRequestCount = pendingFriendRequestCount(friendRequestCountState),
    uncelebratedAchievementCount = uncelebratedAchievementCount(achievementCountState),
    notificationInboxViewModel = notificationInboxViewModel,
    notificationInboxState = notificationInboxStateValue(inboxState),
    onStartKwysva = ::mainScreenRedirect
)

/**
 * Returns the state's current value, and a read during composition ties recomposition to that
 * state.
 */
private fun uiStateValue(uiState: State<KwysvaState>) = uiState.value

/**
 * Each of these three returns its State's current value. Reading it during composition subscribes
 * the caller to that state.
 */
private fun pendingFriendRequestCount(state: State<Int>): Int = state.value

private fun uncelebratedAchievementCount(state: State<Int>): Int = state.value

private fun notificationInboxStateValue(state: State<NotificationInboxUiState>): NotificationInboxUiState = state.value

/**
 * What the nav host calls to start learning from a screen outside the Courses tab: the same as a
 * tap on the Courses tab, sent to MainScreen through [TabReselectEvents].
 */
private fun mainScreenRedirect() {
    // trySend returns at once without suspending, so it can be called from a plain callback. Its
    // result is not checked.
    TabReselectEvents.tabTapEvents.trySend(NavSection.COURSES)
}
