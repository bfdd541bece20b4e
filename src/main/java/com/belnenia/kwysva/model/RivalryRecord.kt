/*
 * A serializable tally of wins, losses, draws and the current streak against one opponent id;
 * lastPlayedAt is nullable.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class RivalryRecord(
    val opponentId: String,
    val wins: Int,
    val losses: Int,
    val draws: Int,
    val currentStreak: Int,
    val lastPlayedAt: Long?
)
