package unnamed

import kotlinx.datetime.LocalDate

/**
 * A user's progress in one game: the lessons finished (a replayed lesson is listed again), the
 * day last played (null before the first game) and the mastery reached per lesson id.
 */
data class GameProgress(
    val gameId: String,
    val completedLessons: List<String> = emptyList(),
    val lastPlayed: LocalDate? = null,
    val userId: String = "",
    val lessonMastery: Map<String, LessonMastery> = emptyMap(),
)

/** How well one lesson is known: masteryPercentage runs from 0.0 to 1.0. */
data class LessonMastery(
    val lessonId: String,
    val masteryPercentage: Double = 0.0,
    val completionCount: Int = 0,
)
