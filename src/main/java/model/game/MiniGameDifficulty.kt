/*
 * Three difficulty levels shared by the game sessions and result requests, easiest first.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
enum class MiniGameDifficulty {
    EASY,
    MEDIUM,
    HARD,
}
