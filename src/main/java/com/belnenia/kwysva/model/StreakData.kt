/*
 * Current and longest streak counts; both are zero when missing from the payload.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class StreakData(
    val currentStreak: Int = 0,
    val longestStreak: Int = 0,
)
