package model.game

import kotlinx.serialization.Serializable

/**
 * A hint for the hidden word; taking it costs xpCostPercent of the game's XP.
 */
@Serializable
data class GuessTheWordHint(
    val hint: String,
    val xpCostPercent: Int,
)
