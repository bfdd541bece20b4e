/*
 * Renders one lesson as a tappable card: a 1-based position number, the lesson name over a
 * mastered-of-total line, and at the trailing edge either a start button or a locked label. The
 * card and the start button take separate callbacks, so a tap on the button runs onStartClick and
 * a tap anywhere else on the card runs onClick. Colours and strings come from composition locals,
 * so the card follows whatever theme and language the caller provides.
 */
package com.belnenia.kwysva.detail.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.belnenia.kwysva.model.LessonProgressData
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * A lesson of a course as a card: its number, name and mastered count. The start button shows only
 * for an unlocked lesson.
 */
@Composable
fun LessonCard(
    lesson: LessonProgressData,
    onClick: () -> Unit,
    onStartClick: () -> Unit,
    index: Int,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.m),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // index is zero-based, so the card at index 0 shows "1" and the card at index 4 shows
            // "5".
            Text(
                text = "${index + 1}",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = colors.accent,
            )
            // Weight 1 gives the name column all the width left after the number and the trailing
            // control, which pushes that control to the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = lesson.name, style = MaterialTheme.typography.bodyLarge, color = colors.primaryText)
                Text(
                    text = strings.xOfNCompleted(lesson.masteredCount, lesson.itemCount),
                    style = MaterialTheme.typography.bodySmall,
                    color = colors.secondaryText,
                )
            }
            // A locked lesson gets only plain text and no start action, but the card's own onClick
            // still fires for it.
            if (lesson.unlocked) {
                TextButton(onClick = onStartClick) {
                    Text(strings.lessonCardStartLesson)
                }
            } else {
                Text(
                    text = strings.lessonDetailLocked,
                    style = MaterialTheme.typography.labelMedium,
                    color = colors.secondaryText,
                )
            }
        }
    }
}
