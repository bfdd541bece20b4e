package model

import kotlinx.serialization.Serializable

/**
 * targetId names what the recommendation opens: a course id for COURSE, a game type for
 * MINI_GAME. metadata carries optional display hints such as "imageUrl" and "accentColor".
 */
@Serializable
data class RecommendationItem(
    val id: String,
    val type: RecommendationType,
    val targetId: String,
    val title: String,
    val metadata: Map<String, String>? = null,
)
