/*
 * Declares four constants whose ordinals follow declaration order, ASSIGNMENTS at zero.
 */
package com.belnenia.kwysva.classes

/** The tabs of the class detail screen, in the order the tab bar shows them. */
enum class ClassDetailTab {
    ASSIGNMENTS,
    MEMBERS,
    LEADERBOARD,
    CHALLENGES,
}
