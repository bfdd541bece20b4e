package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/**
 * A lesson of a course (the course's next lesson when lessonId is null), shown fullscreen; the
 * assignment fields are set when the session counts toward an assignment item.
 */
@Serializable
data class LearningSessionRoute(
    val courseId: String,
    val lessonId: String? = null,
    val practiceMode: Boolean = false,
    val assignmentId: String? = null,
    val assignmentItemId: String? = null,
    val assignmentItemType: String? = null,
)
