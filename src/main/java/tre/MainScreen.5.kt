/*
 * Builds the navigation items for a bottom bar and for a side rail. Both walk the BottomNavItem
 * list in order, mark an item selected when its section equals currentSection, and forward each
 * tap's section to the handleTabTap handler passed in. The bar splits its icon and label into
 * separate composables, while the rail builds the same badge, icon and label inline. The helper
 * that configures navigation gives the tab-switch options: pop to the start destination with state
 * saved, single top, and restore state.
 */
package tre

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.belnenia.kwysva.navigation.NavSection

// Pops back to the graph's start destination, saving and restoring the popped state.
private fun NavOptionsBuilder.configureNavigation(
    navController: NavHostController
) {
    // Clearing everything above the start destination keeps the back stack from growing with each
    // tab switch, and saveState keeps each tab's popped screens for later.
    popUpTo(navController.graph.findStartDestination().id) {
        saveState = true
    }
    // Without this, tapping the tab that is already shown would push a second copy of it.
    launchSingleTop = true
    // Brings back the screens saved when this tab was last popped, instead of starting it fresh.
    restoreState = true
}

/**
 * RowScope ties this to the bar's row layout. Unlike the rail, it takes a non-null currentSection,
 * so exactly one matching item can be selected.
 */
@Composable
private fun RowScope.RegularNavBar(
    navItems: List<BottomNavItem>,
    currentSection: NavSection,
    handleTabTap: (NavSection) -> Unit
) {
    navItems.forEach { item ->
        val selected = currentSection == item.section
        // Each item gets a fresh click lambda per composition that forwards its own section to the
        // shared handler.
        NavigationBarItem(
            selected = selected,
            onClick = { handleTabTap(item.section) },
            icon = { BadgedNavIcon(item, selected) },
            label = { NavLabel(item) }
        )
    }
}

/**
 * A null badge draws no badge at all. Otherwise the value is converted with toInt and printed as
 * digits, so 5 shows "5".
 */
@Composable
private fun BadgedNavIcon(item: BottomNavItem, selected: Boolean) {
    BadgedBox(
        badge = {
            if (item.badge != null) {
                // The null check above smart-casts item.badge. The compiler allows this only
                // because badge is a stable property.
                Badge { Text(item.badge.toInt().toString()) }
            }
        }
    ) {
        // A selected item shows selectedIcon. The label is reused as the icon's content
        // description.
        Icon(
            if (selected) item.selectedIcon else item.icon,
            contentDescription = item.label
        )
    }
}

/**
 * labelSmall comes from the MaterialTheme in scope, not from the app's own color scheme.
 */
@Composable
private fun NavLabel(item: BottomNavItem) {
    // One line with an ellipsis keeps long labels from wrapping and changing the bar's height.
    Text(
        text = item.label,
        maxLines = 1,
        softWrap = false,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.labelSmall
    )
}

// Navigation Rail
@Composable
internal fun ColumnScope.NavigationRail(
    navItems: List<BottomNavItem>,
    currentSection: NavSection?,
    handleTabTap: (NavSection) -> Unit
) {
    // A 16dp gap before the first item, the same top spacing the drawer uses.
    Spacer(Modifier.height(16.dp))
    navItems.forEach { item ->
        val selected = currentSection == item.section
        // Same selection and badge rules as the bar, but the label here keeps the default text
        // style instead of labelSmall.
        NavigationRailItem(
            selected = selected,
            onClick = { handleTabTap(item.section) },
            icon = {
                BadgedBox(
                    badge = {
                        if (item.badge != null) {
                            Badge { Text(item.badge.toInt().toString()) }
                        }
                    }
                ) {
                    Icon(
                        if (selected) item.selectedIcon else item.icon,
                        contentDescription = item.label
                    )
                }
            },
            label = {
                Text(
                    text = item.label,
                    maxLines = 1,
                    softWrap = false,
                    overflow = TextOverflow.Ellipsis
                )
            }
        )
    }
}
