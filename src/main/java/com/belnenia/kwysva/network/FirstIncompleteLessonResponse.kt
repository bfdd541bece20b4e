package com.belnenia.kwysva.network

import kotlinx.serialization.Serializable

/** lessonId is null when the user has completed every lesson of the course. */
@Serializable
data class FirstIncompleteLessonResponse(
    val lessonId: String? = null,
)
