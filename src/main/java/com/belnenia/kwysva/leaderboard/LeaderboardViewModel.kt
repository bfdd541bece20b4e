/*
 * Maps each tab kind to its shown label; a class tab with no name gets an empty label.
 */
package com.belnenia.kwysva.leaderboard

import resources.StringResources

fun LeaderboardTab.displayLabel(strings: StringResources): String = when (type) {
    LeaderboardTabType.GLOBAL  -> strings.leaderboardTabGlobal
    LeaderboardTabType.FRIENDS -> strings.friends
    LeaderboardTabType.CLASS   -> className ?: ""
}
