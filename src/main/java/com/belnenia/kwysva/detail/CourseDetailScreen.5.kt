/*
 * Builds the course detail page as a single LazyColumn and supplies its loading spinner.
 * CourseContent parses the accent colour once and hands everything to courseContentItems, which
 * adds the banner, the course info, a lessons heading and one card per lesson, in that order.
 * Lesson cards go through AnimatedLessonCard, which only adds spacing around LessonCard and
 * forwards its callbacks. Tapping a card reports the lesson id through onLessonClick, and its
 * start control reports it through onStartLearning.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.browse.components.parseHexColor
import com.belnenia.kwysva.detail.components.LessonCard
import com.belnenia.kwysva.model.CourseDetailData
import com.belnenia.kwysva.model.LessonProgressData
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

/**
 * Each card gets xs padding above and below, so two neighbouring cards end up 2 × xs apart, with m
 * on each side.
 */
@Composable
private fun AnimatedLessonCard(
    lesson: LessonProgressData,
    index: Int,
    onClick: () -> Unit,
    onStartClick: () -> Unit
) {
    // Spacing is applied outside the card.
    LessonCard(
        lesson = lesson,
        onClick = onClick,
        onStartClick = onStartClick,
        index = index,
        modifier = Modifier.padding(
            horizontal = KwysvaSpacing.m,
            vertical = KwysvaSpacing.xs
        )
    )
}

/**
 * The caller's modifier sizes the Box; the spinner stays a fixed 48 dp and is centered in whatever
 * area that gives.
 */
@Composable
internal fun CourseDetailLoadingState(modifier: Modifier = Modifier) {
    // Read from the composition local so the spinner follows the theme currently provided.
    val themeColors = LocalKwysvaColors.current

    // With the default Modifier the Box just wraps the spinner; a caller passes a size such as
    // fillMaxSize to centre it in a larger area.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(48.dp),
            color = themeColors.progressFill,
            strokeWidth = 4.dp
        )
    }
}

/**
 * The course page as one lazy list: the banner, the course info and the lesson cards that
 * courseContentItems (moved here from CourseDetailScreen.7.kt) lays out.
 */
@Suppress("LongParameterList")
@Composable
internal fun CourseContent(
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
    // Strings and colours are read here in composable scope because courseContentItems is a
    // LazyListScope extension and cannot read composition locals itself.
    val strings = LocalStringResources.current
    val themeColors = LocalKwysvaColors.current
    // remember is keyed on the raw accent string, so parsing runs again only when that string
    // changes. The same Color feeds the banner fallback, the start button and nothing else in this
    // file.
    val accentColor = remember(course.accentColor) { parseHexColor(course.accentColor) }
    // The caller's modifier comes first and fillMaxSize is added after it. The xl bottom padding
    // lets the last card scroll clear of the bottom edge.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = KwysvaSpacing.xl),
    ) {
        // Arguments are positional and in a different order from CourseContent's parameters.
        // onStartLearning and onLessonClick share the type (String) -> Unit, so swapping them
        // would still compile but route taps to the wrong handler.
        courseContentItems(
            lessons, course, accentColor, overallProgress, firstIncompleteLessonId, courseStreak,
            sessionCompletedToday, onStartLearning, strings, themeColors, onLessonClick,
        )
    }
}

/** Lazy list content for the course detail screen: header, lessons, etc. */
private fun LazyListScope.courseContentItems(
    lessons: List<LessonProgressData>,
    course: CourseDetailData,
    accentColor: Color,
    overallProgress: Double,
    firstIncompleteLessonId: String?,
    courseStreak: Int,
    sessionCompletedToday: Boolean,
    onStartLearning: (String) -> Unit,
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    onLessonClick: (String) -> Unit,
) {
    // Banner
    item {
        // This item is always added to the list. With a null or blank bannerUrl it has no content,
        // so it takes no space and the course info follows directly.
        if (!course.bannerUrl.isNullOrBlank()) {
            // BannerSection also accepts null, but from here it only ever receives a non-blank
            // URL.
            BannerSection(
                bannerUrl = course.bannerUrl,
                accentColor = accentColor,
                courseName = course.name,
            )
        }
    }

    // Course info
    item {
        // Always shown, with or without a banner, so the title and start action are present even
        // when the image is missing.
        CourseInfoSection(
            course = course,
            overallProgress = overallProgress,
            accentColor = accentColor,
            firstIncompleteLessonId = firstIncompleteLessonId,
            courseStreak = courseStreak,
            sessionCompletedToday = sessionCompletedToday,
            onStartLearning = onStartLearning,
        )
    }

    // Section header
    item {
        // The header sits above the lesson items, which are keyed by lesson.id. Ids must be unique
        // within the list, since the lazy list rejects duplicate keys.
        Text(
            text = strings.lessons,
            modifier =
                Modifier.padding(
                    horizontal = KwysvaSpacing.m,
                    vertical = KwysvaSpacing.s,
                ),
            color = themeColors.primaryText,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge,
        )
    }

    // Lessons list
    itemsIndexed(
        items = lessons,
        key = { _, lesson -> lesson.id },
    ) { index, lesson ->
        AnimatedLessonCard(
            lesson = lesson,
            index = index,
            onClick = { onLessonClick(lesson.id) },
            onStartClick = { onStartLearning(lesson.id) },
        )
    }
}
