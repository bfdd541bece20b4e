/*
 * Describes a navigation destination carrying a course's answer counts, completion flags and
 * optional lesson and assignment identifiers, which default to false or null.
 */
package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/**
 * Marked serializable so kotlinx.serialization can encode and decode all eleven fields.
 */
@Serializable
data class CourseCompleteRoute(
    val courseId: String,
    val numberCorrect: Int,
    val numberAnswered: Int,
    val lessonCompleted: Boolean = false,
    val practiceLessonId: String? = null,
    val practiceMode: Boolean = false,
    val nextLessonId: String? = null,
    val courseFinished: Boolean = false,
    val assignmentId: String? = null,
    val assignmentItemId: String? = null,
    val assignmentItemType: String? = null
)
