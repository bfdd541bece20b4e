package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.CourseDetailData
import com.belnenia.kwysva.model.LessonProgressData
import kotlinx.serialization.Serializable

/**
 * overallProgress runs from 0.0 (nothing mastered) to 1.0 (every item mastered).
 */
@Serializable
data class CourseDetailResponse(
    val course: CourseDetailData,
    val lessons: List<LessonProgressData> = emptyList(),
    val overallProgress: Double = 0.0,
    val courseStreak: Int = 0,
    val sessionCompletedToday: Boolean = false,
    val hasActiveSession: Boolean = false,
    val currentLessonName: String? = null,
    val currentLessonId: String? = null,
)
