/*
 * Draws the inside of one answer option card and the line showing the points awarded after an
 * answer. The option content is a row: a fixed-size circular label badge, the option text taking
 * the remaining width, and a check icon that appears only for the selected option. Selection
 * changes only colours and that icon, so the row keeps the same layout whether selected or not.
 * The points line fills a localized template with the awarded value.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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
import com.adamglin.phosphoricons.regular.CheckCircle
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.LocalStringResources
import resources.StringResources

// region Components

// Content of an answer option card: a round label badge, the option text and a check icon when selected.
@Composable
internal fun ColumnScope.answerOptionCardContent(
    isSelected: Boolean,
    themeColors: KwysvaColorScheme,
    option: String,
    optionLabel: String,
) {
    // The row spans the card width with l padding. m gaps separate the badge, the text and the
    // optional icon.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(KwysvaSpacing.l),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        // A fixed 36dp circle keeps every label badge the same size whatever the label text; its
        // fill switches to the accent colour while selected.
        Box(
            modifier = Modifier
                .size(36.dp).background(
                    color = if (isSelected) themeColors.accent else themeColors.secondaryBackground,
                    shape = CircleShape
                ), contentAlignment = Alignment.Center
        ) {
            // The label colour switches with the badge fill so it stays readable on either
            // background.
            Text(
                text = optionLabel,
                color = if (isSelected) themeColors.primaryText else themeColors.secondaryText,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
        }

        // weight(1f) gives the option text all width left after the badge and icon, so long text
        // wraps instead of pushing the check icon out of the row.
        Text(
            text = option,
            modifier = Modifier.weight(1f),
            color = themeColors.primaryText,
            style = MaterialTheme.typography.bodyLarge
        )

        // Unselected cards have no third child, so the weighted text then reaches the row's end
        // padding.
        if (isSelected) {
            // The string resources are read only when the icon is shown, because the selected
            // description is needed only then.
            val strings = LocalStringResources.current
            // Unlike the other icons on these screens, this one has a content description, so
            // accessibility services announce the selected state. It reuses
            // onboardingCourseSelected for that text.
            Icon(
                imageVector = PhosphorIcons.Regular.CheckCircle,
                contentDescription = strings.onboardingCourseSelected,
                modifier = Modifier.size(24.dp),
                tint = themeColors.accent
            )
        }
    }
}

// Shows the points awarded for an answer.
@Composable
internal fun answerFeedbackText(
    strings: StringResources,
    feedback: AnswerFeedback,
    themeColors: KwysvaColorScheme
) {
    // The awarded points are inserted into the localized template, so the wording stays in the
    // string resources.
    val feedbackText = formatString(strings.liveSessionPointsAwarded, feedback.pointsAwarded)

    // The accent colour, bold titleMedium style, and l by s padding make the points line stand out
    // from the rest of the feedback.
    Text(
        text = feedbackText,
        modifier = Modifier.padding(horizontal = KwysvaSpacing.l, vertical = KwysvaSpacing.s),
        color = themeColors.accent,
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold
    )
}

// endregion
