/*
 * The kinds of RecommendationItem, serialized by their constant names.
 */
package model

import kotlinx.serialization.Serializable

@Serializable
enum class RecommendationType {
    COURSE,
    MINI_GAME,
    DIFFICULTY_SUGGESTION,
}
