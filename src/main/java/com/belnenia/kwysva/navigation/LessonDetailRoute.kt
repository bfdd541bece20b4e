package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/**
 * Type-safe route args for the Lesson Detail destination.
 *
 * - `assignmentId` / `assignmentItemId` are optional `String?` so the
 *   path-variant (no assignment context) and the assignment-variant share one
 *   destination composable.
 */
@Serializable
internal data class LessonDetailRoute(
    val courseId: String,
    val lessonId: String,
    val assignmentId: String? = null,
    val assignmentItemId: String? = null,
)
