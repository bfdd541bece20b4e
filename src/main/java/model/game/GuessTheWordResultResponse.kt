package model.game

import kotlinx.serialization.Serializable

/**
 * Carries no score; the caller scores a won game itself.
 */
@Serializable
data class GuessTheWordResultResponse(
    val xpAwarded: Int,
    val newWinStreak: Int,
)
