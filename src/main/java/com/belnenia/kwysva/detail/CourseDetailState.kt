package com.belnenia.kwysva.detail

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.CourseDetailData
import com.belnenia.kwysva.model.LessonProgressData

/**
 * Loading defaults to true, so a fresh state renders as loading. overallProgress runs from 0.0 to
 * 1.0; firstIncompleteLessonId is null once every lesson is done.
 */
data class CourseDetailState(
    val course: CourseDetailData? = null,
    val lessons: List<LessonProgressData> = emptyList(),
    val overallProgress: Double = 0.0,
    val firstIncompleteLessonId: String? = null,
    val isLoading: Boolean = true,
    val error: AppError? = null,
    val courseStreak: Int = 0,
    val sessionCompletedToday: Boolean = false,
    val hasActiveSession: Boolean = false,
    val currentLessonName: String? = null,
    val currentLessonId: String? = null,
)
