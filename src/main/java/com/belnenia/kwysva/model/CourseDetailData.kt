package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * The course shown at the top of the course detail screen. accentColor is "#RRGGBB".
 */
@Serializable
data class CourseDetailData(
    val id: String,
    val name: String,
    val description: String = "",
    val emoji: String? = null,
    val bannerUrl: String? = null,
    val instructions: String? = null,
    val accentColor: String = "#4A9B9B",
    val creator: CreatorInfo? = null,
    val tags: List<String> = emptyList(),
    val lessonCount: Int = 0,
    val lessonsCompleted: Int = 0,
    val itemCount: Int = 0,
)
