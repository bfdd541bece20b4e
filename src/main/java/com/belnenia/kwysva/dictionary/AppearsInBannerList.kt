/*
 * Lays out a vertical stack of tappable course banners, one per CourseRef in the order given, with
 * the small spacing step between them. Each banner takes its tint from the reference's own hex
 * colour when one is set, and from the theme accent otherwise. An empty list renders an empty
 * column.
 */
package com.belnenia.kwysva.dictionary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.belnenia.kwysva.browse.components.parseHexColor
import com.belnenia.kwysva.model.CourseRef
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

/** The courses that teach the word, one banner each in the course's accent colour; a tap opens the course. */
@Composable
internal fun AppearsInBannerList(
    references: List<CourseRef>,
    onCourseClick: (courseId: String, courseTitle: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
        references.forEach { ref ->
            val accent = ref.accentColor?.let { parseHexColor(it) } ?: colors.accent
            Card(
                onClick = { onCourseClick(ref.courseId, ref.courseName) },
                modifier = Modifier.fillMaxWidth(),
                shape = KwysvaShapes.md,
                colors = CardDefaults.cardColors(containerColor = accent.copy(alpha = 0.15f)),
            ) {
                Column(modifier = Modifier.padding(KwysvaSpacing.m)) {
                    Text(
                        text = ref.courseName,
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold,
                        color = colors.primaryText,
                    )
                    // The lesson line appears only when the reference names a lesson; otherwise
                    // the banner holds only the course name.
                    ref.lessonName?.let {
                        Text(text = it, style = MaterialTheme.typography.bodySmall, color = colors.secondaryText)
                    }
                }
            }
        }
    }
}
