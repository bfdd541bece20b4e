package com.belnenia.kwysva.navigation

import unnamed.KwysvaScreen

/**
 * One top-level navigation section. The first four entries are bottom-tab
 * sections; [PROFILE] sits off the tab row rather than as a fifth tab.
 *
 * [graphRoute] is the nested NavGraph route owning this section's back stack.
 * [landingRoute] is that section's root destination, the target for the
 * re-tap-pops-to-root behaviour ([decideTabTap]). [isBottomTab] gates rendering
 * in the bottom-tab row.
 */
enum class NavSection(
    val graphRoute: String,
    val landingRoute: String,
    val isBottomTab: Boolean,
) {
    /**
     * landingRoute is the constant's name, so renaming a KwysvaScreen entry changes this route
     * string.
     */
    COURSES(
        graphRoute = "courses_graph",
        landingRoute = KwysvaScreen.Tre.name,
        isBottomTab = true,
    ),
    PRACTICE(
        graphRoute = "practice_graph",
        landingRoute = KwysvaScreen.Practice.name,
        isBottomTab = true,
    ),
    TOOLS(
        graphRoute = "tools_graph",
        landingRoute = KwysvaScreen.Tools.name,
        isBottomTab = true,
    ),
    COMMUNITY(
        graphRoute = "community_graph",
        landingRoute = KwysvaScreen.Community.name,
        isBottomTab = true,
    ),
    /**
     * isBottomTab false keeps PROFILE out of bottomTabs.
     */
    PROFILE(
        graphRoute = "profile_graph",
        landingRoute = KwysvaScreen.Profile.name,
        isBottomTab = false,
    );

    /**
     * Tabs keep the enum's declaration order, so reordering entries reorders the bar. This is
     * computed once, when the enum initialises.
     */
    companion object {
        /** The sections rendered as bottom-bar tabs (every section but [PROFILE]). */
        val bottomTabs: List<NavSection> = entries.filter { it.isBottomTab }
    }
}
