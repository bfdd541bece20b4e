/*
 * Builds fixed course data for QA screens, in both the browse-card and the active-course forms.
 * qaBrowseCourse fills in a CourseBrowseItem with a fixed creation instant and a default creator,
 * and both the short course list and the long-text course are built through it. qaActiveCourse
 * copies a browse item into an ActiveCourseItem and adds fixed totals. Top-level properties
 * initialize in file order, so qaCreator exists before the course lists use it as a default.
 */
package com.belnenia.kwysva.qa.screens

import com.belnenia.kwysva.model.ActiveCourseItem
import com.belnenia.kwysva.model.CourseBrowseItem
import com.belnenia.kwysva.model.CreatorInfo

const val COURSES_AREA = "Courses"

val qaCreator = CreatorInfo(id = "qa-creator", name = "Learn Cornish")
val qaLongCreator = CreatorInfo(
    id = "qa-creator-2",
    name = "Kowethas an Yeth Kernewek Community Tutors",
)

/**
 * This is the same value as QA_TIME_MS in the community fixtures, so course creation stamps line
 * up with that epoch.
 */
private const val QA_CREATED_AT = 1_790_000_000_000L

fun qaBrowseCourse(
    id: String,
    name: String,
    description: String,
    accent: String,
    lessons: Int,
    progress: Double = 0.0,
    creator: CreatorInfo = qaCreator,
    currentLesson: String? = null,
) = CourseBrowseItem(
    id = id,
    name = name,
    description = description,
    accentColor = accent,
    creator = creator,
    lessonCount = lessons,
    userProgress = progress,
    createdAt = QA_CREATED_AT,
    currentLessonName = currentLesson,
)

/**
 * The progress values 0.5, the default 0.0 and 1.0 cover in-progress, unstarted and finished
 * cards. Only the half-done course names a current lesson.
 */
internal val qaBrowseCourses = listOf(
    qaBrowseCourse("qa-greetings", "Greetings", "Say hello, goodbye and how are you: Dydh da, Fatla genes?", "#2E7D32", 6, progress = 0.5, currentLesson = "Good morning, good evening"),
    qaBrowseCourse("qa-animals", "Animals", "Pets, farm animals and wild creatures: ki, kath, margh, lowarn.", "#8D6E63", 8),
    qaBrowseCourse("qa-food", "Food and Drink", "Order a meal and a drink in Cornish.", "#EF6C00", 10, progress = 1.0),
    qaBrowseCourse("qa-numbers", "Numbers", "Count from onan to deg and beyond.", "#1565C0", 5),
)

/**
 * Long title, description, creator and lesson name exercise wrapping and truncation on one card.
 * The 0.13 progress gives a small, non-zero bar.
 */
internal val qaLongBrowseCourse = qaBrowseCourse(
    id = "qa-long",
    name = "Everyday Conversations Around the House, the Garden and the Wider Neighbourhood",
    description = "A very long description that keeps going to check how cards wrap and " +
        "truncate: gorthugherweyth, pellgowseryow, studhyoryon and kowethasow all appear " +
        "in this course.",
    accent = "#6A1B9A",
    lessons = 42,
    progress = 0.13,
    creator = qaLongCreator,
    currentLesson = "Talking on the telephone (pellgowser) to friends and neighbours",
)

/**
 * The lesson id is derived from the course id, so "qa-greetings" becomes "qa-greetings-lesson".
 * isMastered stays false even for a course at 1.0 progress.
 */
fun qaActiveCourse(
    course: CourseBrowseItem,
    hasActiveSession: Boolean,
    streak: Int = 3,
) = ActiveCourseItem(
    id = course.id,
    name = course.name,
    description = course.description,
    accentColor = course.accentColor,
    creator = course.creator,
    lessonCount = course.lessonCount,
    userProgress = course.userProgress,
    totalExercises = 12,
    totalXp = 48,
    currentLessonName = course.currentLessonName,
    currentLessonId = "${course.id}-lesson",
    courseStreak = streak,
    isMastered = false,
    hasActiveSession = hasActiveSession,
)
