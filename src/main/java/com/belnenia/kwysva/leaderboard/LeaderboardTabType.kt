/*
 * The three kinds of tab a leaderboard tab can be.
 */
package com.belnenia.kwysva.leaderboard

enum class LeaderboardTabType { GLOBAL, FRIENDS, CLASS }
