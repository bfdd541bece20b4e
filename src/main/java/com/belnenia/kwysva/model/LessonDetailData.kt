/*
 * Describes a lesson for its detail screen; courseId is required, while courseName falls back to
 * an empty string and lessonOrder to 0.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class LessonDetailData(
    val id: String,
    val name: String,
    val description: String? = null,
    val thumbnailUrl: String? = null,
    val accentColor: String? = null,
    val courseId: String,
    val courseName: String = "",
    val lessonOrder: Int = 0,
)
