package com.belnenia.kwysva.network

import kotlinx.serialization.Serializable
import model.game.GameAchievement

/** A list of mini-game achievements. */
@Serializable
data class AchievementsResponse(
    val achievements: List<GameAchievement>,
)
