/*
 * Serializable route holding a required course id plus optional assignment and item ids that
 * default to null.
 */
package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

@Serializable
data class CourseDetailRoute(
    val courseId: String,
    val assignmentId: String? = null,
    val assignmentItemId: String? = null
)
