package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A lesson of a course with the user's progress in it. lessonOrder is the lesson's position in the
 * course; completedCycles counts full passes through it.
 */
@Serializable
data class LessonProgressData(
    val id: String,
    val name: String,
    val slug: String = "",
    val description: String? = null,
    val imageUrl: String? = null,
    val accentColor: String? = null,
    val lessonOrder: Int = 0,
    val itemCount: Int = 0,
    val masteredCount: Int = 0,
    val status: String = "",
    val mastery: String? = null,
    val completedCycles: Int = 0,
    val unlocked: Boolean = false,
    val completed: Boolean = false,
)
