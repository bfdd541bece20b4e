package model.game

import kotlinx.serialization.Serializable

/**
 * A null unlockedAt means the achievement is still locked.
 */
@Serializable
data class GameAchievement(
    val id: String,
    val achievementType: GameAchievementType,
    val name: String,
    val description: String,
    val iconEmoji: String,
    val progress: Int,
    val target: Int,
    val unlockedAt: String? = null,
)
