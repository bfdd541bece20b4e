package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A course the user has started, with their progress in it. userProgress is a fraction from 0.0
 * to 1.0; courseStreak counts consecutive days practised in this course.
 */
@Serializable
data class ActiveCourseItem(
    val id: String,
    val name: String,
    val description: String = "",
    val accentColor: String = "#4A9B9B",
    val thumbnailUrl: String? = null,
    val creator: CreatorInfo? = null,
    val lessonCount: Int = 0,
    val userProgress: Double = 0.0,
    val totalExercises: Int = 0,
    val totalXp: Int = 0,
    val masteredCount: Int = 0,
    val totalItemCount: Int = 0,
    val currentLessonName: String? = null,
    val currentLessonId: String? = null,
    val courseStreak: Int = 0,
    val isMastered: Boolean = false,
    val hasActiveSession: Boolean = false,
    val sessionCompletedToday: Boolean = false,
)
