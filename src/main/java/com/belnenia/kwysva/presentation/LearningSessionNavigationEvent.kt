/*
 * Sealed set of two session navigation events, so a when over them can be exhaustive without an
 * else branch.
 */
package com.belnenia.kwysva.presentation

/**
 * Navigation events of the learning session.
 */
sealed class LearningSessionNavigationEvent {
    /**
     * Only courseId and both counts are required; every other field defaults to false or null.
     */
    data class NavigateToCourseComplete(
        val courseId: String,
        val numberCorrect: Int,
        val numberAnswered: Int,
        val lessonCompleted: Boolean = false,
        val practiceLessonId: String? = null,
        val practiceMode: Boolean = false,
        val nextLessonId: String? = null,
        val courseFinished: Boolean = false
    ) : LearningSessionNavigationEvent()

    /**
     * Carries no data, so one shared instance serves every emission.
     */
    data object NavigateBackToAssignment : LearningSessionNavigationEvent()
}
