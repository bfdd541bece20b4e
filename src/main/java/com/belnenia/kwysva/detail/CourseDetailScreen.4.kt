/*
 * Renders the course information block on the detail page: title, an optional streak and
 * practised-today row, tag and lesson counts, an optional description, and a progress ring with
 * the start button. CourseInfoSection lays these out in one Column and hands two parts to private
 * helpers, passing along the strings, colours and layout scope it already holds. The progress
 * value drives two separate choices: whether the ring shows (any value above zero) and which
 * button label is used (start, continue or review). Whether the button shows at all depends only
 * on firstIncompleteLessonId, so progress and lesson id are independent inputs.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.BookOpen
import com.adamglin.phosphoricons.regular.Check
import com.adamglin.phosphoricons.regular.Fire
import com.adamglin.phosphoricons.regular.Tag
import com.belnenia.kwysva.browse.components.ProgressRing
import com.belnenia.kwysva.model.CourseDetailData
import com.belnenia.kwysva.utils.formatString

import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

// Lays out the course title, the streak and practice line, the metadata, the description and the progress.
@Composable
internal fun CourseInfoSection(
    course: CourseDetailData,
    overallProgress: Double,
    accentColor: Color,
    firstIncompleteLessonId: String?,
    courseStreak: Int,
    sessionCompletedToday: Boolean,
    onStartLearning: (String) -> Unit,
) {
    // Strings and colours come from composition locals, so this section follows whatever locale
    // and theme are provided higher up.
    val themeColors = LocalKwysvaColors.current
    // Strings are read once here and passed down to both helpers, so the whole block uses one
    // locale.
    val strings = LocalStringResources.current
    // Children appear in this order: title, streak row, metadata, description, then progress and
    // button. Each child gets an M gap from spacedBy, and a skipped child, such as a null
    // description, leaves no gap behind.
    Column(
        modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.M),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
        horizontalAlignment = Alignment.Start
    ) {
        // Title
        Text(
            text = course.name,
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            color = themeColors.primaryText
        )

        // Streak row (above metadata tags)
        if (courseStreak > 0 || sessionCompletedToday) {
            // The outer row is only composed when at least one badge will show. An empty row would
            // still count as a child of the Column and get an extra spacedBy gap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Streak badge
                if (courseStreak > 0) {
                    // Each badge is its own Row with a 4dp gap, so the icon stays next to its text
                    // while the outer row spaces the two badges M apart.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon and text share one fixed colour taken outside the theme, so the
                        // streak badge looks the same in every colour scheme.
                        Icon(
                            imageVector = PhosphorIcons.Regular.Fire,
                            contentDescription = strings.courseDetailStreakIconDescription,
                            modifier = Modifier.size(20.dp),
                            tint = Color(0xFFFF6B35)
                        )
                        // The streak count fills the placeholder of the localized string. This row
                        // is only reached when the count is at least 1.
                        Text(
                            text = formatString(strings.courseDetailDayStreak, courseStreak),
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.Medium,
                            color = Color(0xFFFF6B35)
                        )
                    }
                }

                // "Practiced today" indicator
                if (sessionCompletedToday) {
                    // This badge does not depend on the streak. With a streak of 0 and a session
                    // done today, only the check badge shows.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon reuses the visible label as its content description, so both
                        // carry the same localized text.
                        Icon(
                            imageVector = PhosphorIcons.Regular.Check,
                            contentDescription = strings.courseDetailPracticedToday,
                            modifier = Modifier.size(18.dp),
                            tint = themeColors.success
                        )
                        // Text and icon both use the success colour so they read as one badge.
                        Text(
                            text = strings.courseDetailPracticedToday,
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.Medium,
                            color = themeColors.success
                        )
                    }
                }
            }
        }

        // Metadata row (tag count, lesson count)
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.S),
            itemVerticalAlignment = Alignment.CenterVertically
        ) {
            // The receiver of this FlowRow is passed on so the tag and lesson rows become its
            // direct items and wrap as a pair on narrow widths.
            CourseInfoSectionFlowContent(course, strings, themeColors, this)
        }

        // Description (if available)
        course.description?.let { description ->
            Text(
                text = description,
                style = MaterialTheme.typography.bodyMedium,
                color = themeColors.secondaryText,
                fontStyle = FontStyle.Italic
            )
        }

        // Progress + Start Learning button
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
            horizontalAlignment = Alignment.Start
        ) {
            // Only strictly positive progress shows the ring. This mirrors the 0.0 test that picks
            // the "start" label, so a fresh course shows no ring.
            if (overallProgress > 0) {
                // The 48dp ring sits on the left, with its label and percentage stacked beside it
                // and vertically centred by this Row.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.S),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The ring receives the raw fraction, not the percentage computed for the text
                    // below.
                    ProgressRing(progress = overallProgress, size = 48.dp, strokeWidth = 5.dp)

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // This heading is fixed text; only the line below changes with progress.
                        Text(
                            text = strings.courseDetailProgress,
                            style = MaterialTheme.typography.labelMedium,
                            color = themeColors.secondaryText
                        )
                        // toInt() truncates toward zero: 0.999 shows 99 and 0.004 shows 0, so the
                        // ring can be visible while the text reads zero percent.
                        Text(
                            text = formatString(strings.courseDetailPercentComplete, (overallProgress * 100).toInt()),
                            style = MaterialTheme.typography.bodySmall,
                            color = themeColors.secondaryText
                        )
                    }
                }
            }

            // Start Learning button
            firstIncompleteLessonId?.let { lessonId ->
                Button(
                    onClick = { onStartLearning(lessonId) },
                    modifier = Modifier.widthIn(max = 400.dp).fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = accentColor,
                        contentColor = themeColors.actionButtonContent
                    ),
                    shape = KwysvaShapes.md
                ) {
                    // The button is only composed when firstIncompleteLessonId is non-null, so the
                    // "review" label appears only if a lesson id is still supplied at full
                    // progress.
                    CourseInfoSectionButtonContent(overallProgress, strings, this)
                }
            }
        }
    }
}

/**
 * The label depends only on overallProgress. Whether the button exists is decided by the caller
 * from firstIncompleteLessonId.
 */
@Composable
private fun CourseInfoSectionButtonContent(overallProgress: Double, strings: StringResources, scope: RowScope) {
    // Exactly 0.0 means "start", any value of 1.0 or more (including above 1.0) means "review",
    // and everything else, including negatives, means "continue". A tiny fraction such as 0.001
    // already counts as "continue".
    val label = when {
        // The test is exact equality on a Double, so only a value of precisely zero picks the
        // start label. NaN fails every comparison here and also the ring's test above, so it gets
        // the continue label and no ring.
        overallProgress == 0.0 -> strings.courseDetailStartLearning
        // For example, 1.0 and 1.2 both give the review label, while 0.99 still gives continue.
        overallProgress >= 1.0 -> strings.courseDetailReviewCourse
        else -> strings.courseDetailContinue
    }
    // The XS vertical padding is added inside the button around its label.
    Text(
        text = label,
        style = MaterialTheme.typography.bodyLarge,
        fontWeight = FontWeight.Medium,
        modifier = Modifier.padding(vertical = KwysvaSpacing.XS)
    )
}

/**
 * The tag row is skipped for an empty tag list, but the lesson row is always shown, even with zero
 * lessons.
 */
@Composable
private fun CourseInfoSectionFlowContent(course: CourseDetailData, strings: StringResources, themeColors: KwysvaColorScheme, scope: FlowRowScope) {
    // Tag count
    if (course.tags.isNotEmpty()) {
        // The count is the size of the tag list, so three tags fill the string with 3. The tag
        // names themselves are not shown here.
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = PhosphorIcons.Regular.Tag,
                contentDescription = strings.courseDetailTagsIconDescription,
                modifier = Modifier.size(18.dp),
                tint = themeColors.secondaryText
            )
            // formatString fills the localized placeholder with the count, the same way the lesson
            // and streak lines do.
            Text(
                text = formatString(strings.courseDetailTagCount, course.tags.size),
                style = MaterialTheme.typography.bodyMedium,
                color = themeColors.secondaryText
            )
        }
    }

    // Lesson count
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 18dp size matches the tag icon, so the two metadata items line up when they share a
        // line.
        Icon(
            imageVector = PhosphorIcons.Regular.BookOpen,
            contentDescription = strings.courseDetailLessonsIconDescription,
            modifier = Modifier.size(18.dp),
            tint = themeColors.secondaryText
        )
        // The count comes from course.lessonCount. This section never sees the lesson list, so the
        // number is whatever the course data reports.
        Text(
            text = formatString(strings.courseDetailLessonCount, course.lessonCount),
            style = MaterialTheme.typography.bodyMedium,
            color = themeColors.secondaryText
        )
    }
}
