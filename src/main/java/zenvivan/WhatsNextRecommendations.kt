package zenvivan

import model.RecommendationItem
import model.RecommendationType

/**
 * The recommendations offered under "What's next" once a session of course [courseId] ends: all
 * but the course just played, which the screen's own continue button already leads back to.
 */
fun List<RecommendationItem>.whatsNextRecommendations(courseId: String): List<RecommendationItem> =
    filterNot { it.type == RecommendationType.COURSE && it.targetId == courseId }
