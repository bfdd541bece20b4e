/*
 * Holds the channel through which screens ask for a tab switch, and the controller extension that
 * performs the switch.
 */
package tre

import androidx.navigation.NavHostController
import com.belnenia.kwysva.navigation.NavSection
import kotlinx.coroutines.channels.Channel

/**
 * Tab taps that come from somewhere other than the tab bar (a screen sending the user to a tab).
 * MainScreen receives each one and handles it exactly like a tap on that tab; only the latest
 * unhandled one is kept.
 */
object TabReselectEvents {
    /**
     * With CONFLATED, send never suspends and a newer section replaces one not yet received. A
     * quick burst of requests therefore lands only on the last tab.
     */
    val tabTapEvents = Channel<NavSection>(Channel.CONFLATED)
}

/**
 * Switches to [section]'s tab: its graph, with the stack it had when the user last left it, and
 * without piling the tabs up on the back stack (see configureGraphNavOptions).
 */
internal fun NavHostController.navigateToTab(section: NavSection) {
    // A tab whose landing screen is not registered yet has no graph to go to (KwysvaNavHost).
    if (currentBackStackEntry == null || graph.findNode(section.graphRoute) == null) return
    navigate(section.graphRoute) {
        configureGraphNavOptions(this@navigateToTab)
    }
}
