/*
 * Renders the body of a course's detail screen as one lazy list: a header banner, a mastery
 * section title, then one row per lesson. The course's hex accent string is parsed into a Compose
 * color once and shared by the header and every lesson row. The start-learning action is wired to
 * the first incomplete lesson when one exists, and each row's click reports that row's own lesson
 * id.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.belnenia.kwysva.model.CourseDetailData
import com.belnenia.kwysva.model.LessonProgressData
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Course content: header + lesson list with LazyColumn.
 */
@Suppress("LongParameterList")
@Composable
private fun CourseContent(
    course: CourseDetailData,
    lessons: List<LessonProgressData>,
    overallProgress: Double,
    firstIncompleteLessonId: String?,
    courseStreak: Int,
    sessionCompletedToday: Boolean,
    onLessonClick: (lessonId: String) -> Unit,
    onStartLearning: (lessonId: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Keyed on the raw accent string, so the parse reruns only when that string changes, not on
    // every recomposition.
    val accentColor =
        remember(course.accentColor) {
            // accentHex format: "#RRGGBB" — parse to Color
            try {
                val hex = course.accentColor.removePrefix("#")
                // Example: "#1E88E5" becomes 0x1E88E5, giving red 30, green 136 and blue 229
                // below. Characters that are not hex digits make this throw.
                val colorInt = hex.toLong(16)
                // Only the low 24 bits are read and alpha is fixed at 255, so any higher digits in
                // a longer string are ignored.
                Color(
                    ((colorInt shr 16) and 0xFF).toInt(),
                    ((colorInt shr 8) and 0xFF).toInt(),
                    (colorInt and 0xFF).toInt(),
                    255,
                )
            } catch (_: Exception) {
                // Any parse failure lands here, so a malformed accent string still yields a usable
                // fixed color instead of crashing the screen.
                Color(0xFF4A9B9B)
            }
        }

    // Stable keys ("header", "mastery_header", and each lesson id) let rows keep their state when
    // the list changes. Lesson titles come from the slug: a leading "en_", "uk_" or "pl_" is
    // stripped and each underscore-separated word is capitalised, so "en_past_simple" shows as
    // "Past Simple". Rows are dividers except the last.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = KwysvaSpacing.xl),
    ) {
        // Course header banner
        item(key = "header") {
            // When no incomplete lesson id exists, null is passed instead of a callback. Otherwise
            // the lambda captures that id.
            CourseHeader(
                emoji = course.emoji,
                title = course.title,
                description = course.description,
                lessonCount = course.lessonCount,
                accentColor = accentColor,
                progressPercent = overallProgress,
                courseStreak = courseStreak,
                sessionCompletedToday = sessionCompletedToday,
                startLearningCta = strings.startLearning,
                onStartLearning =
                    firstIncompleteLessonId?.let { lessonId ->
                        { onStartLearning(lessonId) }
                    },
                modifier = Modifier.padding(vertical = KwysvaSpacing.md),
            )
        }

        // Mastery section header
        item(key = "mastery_header") {
            // The spacers above and below separate the section title from the header and the first
            // lesson row.
            Spacer(modifier = Modifier.height(KwysvaSpacing.sm))
            Text(
                text = strings.yourMastery,
                style = MaterialTheme.typography.titleSmall,
                color = themeColors.textSecondary,
                modifier = Modifier.padding(horizontal = KwysvaSpacing.md),
            )
            Spacer(modifier = Modifier.height(KwysvaSpacing.xs))
        }

        // Lesson rows — no percentage, just "X of N completed"
        itemsIndexed(
            items = lessons,
            key = { _, lp -> lp.lessonId },
        ) { index, lp ->
            LessonRow(
                index = lp.lessonIndex,
                lessonId = lp.lessonId,
                title =
                    lp.slug
                        .replace(Regex("^(en|uk|pl)_"), "")
                        .split("_")
                        .joinToString(" ") { word ->
                            word.replaceFirstChar { it.uppercase() }
                        },
                status = lp.status,
                masteryLabel = mapMasteryToLabel(lp.mastery, strings),
                accentColor = accentColor,
                onClick = { onLessonClick(lp.lessonId) },
                showDivider = index < lessons.lastIndex,
                progressLabel = strings.xOfNCompleted(lp.completedCycles, COMPLETION_CYCLES),
                masteryStartLabel = strings.masteryStart,
            )
        }
    }
}
