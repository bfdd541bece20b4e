/*
 * Exercises three pure rules of the app frame. decideTabTap chooses between switching graphs,
 * popping to the section's landing, or doing nothing, based on the tapped section, the current one
 * and whether the landing is showing. isFullscreenDestination decides from a destination's route,
 * whether a plain name or typed, if the chrome is hidden. calculateWindowWidthSizeClass picks the
 * navigation layout from both width and height.
 */
package com.belnenia.kwysva.navigation

import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavigatorProvider
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import com.belnenia.kwysva.util.WindowWidthSizeClass
import com.belnenia.kwysva.util.calculateWindowWidthSizeClass
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import unnamed.KwysvaScreen

/** The rules the app's frame keeps: tab taps, which screens hide the chrome, and layout by width. */
class ShellRulesTest {
    @Test
    fun aTabTapSwitchesTabsPopsBackToTheLandingOrDoesNothing() {
        // Tapping a different tab switches to its graph, even while sitting on the current tab's
        // landing.
        assertEquals(TabTap.SwitchTo("tools_graph"), decideTabTap(NavSection.TOOLS, NavSection.COURSES, atSectionLanding = true))
        // With no current section known, the tap still switches.
        assertEquals(TabTap.SwitchTo("courses_graph"), decideTabTap(NavSection.COURSES, null, atSectionLanding = false))
        // Tapping the current tab away from its landing pops back to that landing.
        assertEquals(TabTap.PopToLanding("Practice"), decideTabTap(NavSection.PRACTICE, NavSection.PRACTICE, atSectionLanding = false))
        assertEquals(TabTap.AlreadyThere, decideTabTap(NavSection.PRACTICE, NavSection.PRACTICE, atSectionLanding = true))
    }

    @Test
    fun gamesAndSessionsAreFullscreenWhileTabScreensAreNot() {
        // A bare destination carrying only a route string, like a string-routed screen.
        fun named(route: String) = NavDestination("composable").apply { this.route = route }
        // Building a typed graph needs the Compose navigator for composable entries and, added
        // next, the graph navigator for the NavGraph itself.
        val navigators = NavigatorProvider().apply { addNavigator(ComposeNavigator()) }
        navigators.addNavigator(NavGraphNavigator(navigators))
        // Builds a real graph so the HangmanRoute destination gets the route string a typed route
        // is given.
        val typed = NavGraphBuilder(navigators, "Tools", null).apply {
            composable("Tools") {}
            composable<HangmanRoute> {}
        }.build().findNode<HangmanRoute>()

        assertTrue(isFullscreenDestination(named(KwysvaScreen.VerbConjugationGame.name)))
        assertTrue(isFullscreenDestination(typed))
        // A typed route string with an argument suffix still counts as fullscreen by its class
        // name, while CourseDetailRoute's does not.
        assertTrue(isFullscreenDestination(named("com.belnenia.kwysva.navigation.LearningSessionRoute/c1")))
        assertFalse(isFullscreenDestination(named(KwysvaScreen.Tools.name)))
        assertFalse(isFullscreenDestination(named("com.belnenia.kwysva.navigation.CourseDetailRoute/c1")))
    }

    @Test
    fun theWindowWidthPicksBottomBarRailOrDrawer() {
        // By these asserts, MEDIUM starts at 600 dp and EXPANDED at 840 dp.
        assertEquals(WindowWidthSizeClass.COMPACT, calculateWindowWidthSizeClass(599.dp, 800.dp))
        assertEquals(WindowWidthSizeClass.MEDIUM, calculateWindowWidthSizeClass(600.dp, 800.dp))
        assertEquals(WindowWidthSizeClass.EXPANDED, calculateWindowWidthSizeClass(840.dp, 800.dp))
        // A short window gets the bottom bar whatever its width.
        assertEquals(WindowWidthSizeClass.COMPACT, calculateWindowWidthSizeClass(1200.dp, 500.dp))
    }
}
