package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Reference to a course/lesson.
 */
@Serializable
data class CourseRef(
    val courseId: String,
    val courseName: String,
    val lessonId: String? = null,
    val lessonName: String? = null,
    val thumbnailUrl: String? = null,
    val bannerUrl: String? = null,
    val accentColor: String? = null,
)
