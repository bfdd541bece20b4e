/*
 * The categories a GameAchievement can have, serialized by their constant names.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
enum class GameAchievementType {
    WORD_WIZARD,
    SPEED_LEARNER,
    DAILY_DEVOTEE,
    VERB_MASTER,
    SCRAMBLE_STREAK,
}
