/*
 * Provides the inner content of the item detail context card, the practice button and the retry
 * button. Each function is a scope extension, so it can only be called inside a Column or Row.
 * None draws its own container or handles clicks; the caller supplies the card or button.
 * ContextSectionContent takes its colors as a parameter. The two button contents take only strings
 * and inherit color from the enclosing button.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Book
import com.adamglin.phosphoricons.regular.Play
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources

// Composable content blocks used inside the context card, the practice button
// and the retry button of the item detail screen.

// Card content of the context section: a book icon next to the lesson and course labels.
@Composable
internal fun ColumnScope.ContextSectionContent(
    themeColors: KwysvaColorScheme,
    lessonName: String?,
    courseName: String?
) {
    // spacedBy only puts the gap between the icon and the label column, not at the row's edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(KwysvaSpacing.m),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)
    ) {
        // A null content description makes accessibility services skip the icon, since the labels
        // beside it carry the meaning.
        Icon(
            imageVector = PhosphorIcons.Regular.Book,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = themeColors.secondaryText
        )
        // The labels stack with no spacing, lesson name above course name, and the column is only
        // as wide as its longest label.
        Column {
            // A null lesson or course name drops its line; when both are null the column is empty
            // and only the icon shows.
            lessonName?.let {
                // The lesson name uses primaryText and bodyMedium, and the course name below uses
                // secondaryText and bodySmall, so the lesson reads as the main label.
                Text(
                    text = it,
                    color = themeColors.primaryText,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            courseName?.let {
                Text(
                    text = it,
                    color = themeColors.secondaryText,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

// Button content of the action row: play icon followed by the practice label.
@Composable
private fun RowScope.PracticeButtonContent(strings: StringResources) {
    // No tint is given, so the icon takes the content color set by the enclosing button, as the
    // label does.
    Icon(
        imageVector = PhosphorIcons.Regular.Play,
        contentDescription = null,
        modifier = Modifier.size(20.dp)
    )
    // The enclosing button's row centers its children with no gap, so this s spacer is the only
    // space between icon and label.
    Spacer(modifier = Modifier.width(KwysvaSpacing.s))
    // Bold is applied on top of titleSmall, replacing that style's own font weight.
    Text(
        text = strings.itemDetailPracticeThisLesson,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleSmall
    )
}

// Button content of the error state's retry button.
@Composable
private fun RowScope.RetryButtonContent(strings: StringResources) {
    // With no color or style given, the label follows the enclosing button's content color and
    // text style.
    Text(strings.retry)
}
