package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A course as listed in the course browser. userProgress is a fraction from 0.0 to 1.0.
 */
@Serializable
data class CourseBrowseItem(
    val id: String,
    val name: String,
    val description: String = "",
    val accentColor: String = "#4A9B9B",
    val thumbnailUrl: String? = null,
    val creator: CreatorInfo? = null,
    val lessonCount: Int = 0,
    val userProgress: Double = 0.0,
    val createdAt: Long = 0L,
    val currentLessonName: String? = null,
)
