@file:JvmName("NavSectionKt")

package com.belnenia.kwysva.navigation

/**
 * Pure re-tap-pops-to-root policy. Given the tapped [NavSection],
 * the [current] section (null before the first tab resolves), and whether the
 * current section is at its landing root ([atSectionLanding]):
 *
 * - tapped != current -> [TabTap.SwitchTo] the tapped section's graph;
 * - tapped == current, NOT at its landing root -> [TabTap.PopToLanding] that
 *   section's landing route;
 * - tapped == current, AT its landing root -> [TabTap.AlreadyThere] (no-op).
 */
internal fun decideTabTap(
    tapped: NavSection,
    current: NavSection?,
    atSectionLanding: Boolean,
): TabTap = when {
    // A null current never equals tapped, so the first tap always switches and atSectionLanding is
    // ignored.
    tapped != current -> TabTap.SwitchTo(tapped.graphRoute)
    // Reached only when tapped equals current.
    !atSectionLanding -> TabTap.PopToLanding(tapped.landingRoute)
    else -> TabTap.AlreadyThere
}
