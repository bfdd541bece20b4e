package com.belnenia.kwysva.navigation

/**
 * Decision for what happens when the user taps a bottom-navigation tab.
 */
sealed interface TabTap {
    /** Navigate to the tab's graph. */
    data class SwitchTo(val graphRoute: String) : TabTap

    /** Pop back to the tab's landing screen. */
    data class PopToLanding(val landingRoute: String) : TabTap

    /** Already on the tab's landing screen — tap is a no-op. */
    data object AlreadyThere : TabTap
}
