/*
 * Builds stateless Compose pieces for a picture-matching game screen: labels for the skip and
 * submit buttons, a feedback row for the answer result, and an inline progress row. Every piece
 * takes its text from the given StringResources and its colors from the given KwysvaColorScheme,
 * so it only reflects its arguments. The RowScope and ColumnScope receivers mean these pieces can
 * only be called inside the content lambda of a Row or Column, such as a button or card body.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Check
import com.adamglin.phosphoricons.regular.X
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources

@Composable
private fun RowScope.SkipButtonContent(
    strings: StringResources,
    isAnswerSubmitted: Boolean,
    themeColors: KwysvaColorScheme
) {
    Text(
        text = strings.skip,
        style = MaterialTheme.typography.labelMedium,
        color = if (isAnswerSubmitted) themeColors.secondaryText.copy(alpha = 0.4f)
                else themeColors.secondaryText,
    )
}

@Composable
private fun RowScope.SubmitButtonContent(strings: StringResources) {
    Text(
        text = strings.submit,
        style = MaterialTheme.typography.labelMedium,
    )
}

@Composable
private fun ColumnScope.FeedbackCardContent(
    feedback: String,
    isCorrect: Boolean,
    themeColors: KwysvaColorScheme
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.l),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon and tint follow the same flag: true gives Check in success color, false gives X in
        // error color.
        val icon = if (isCorrect) PhosphorIcons.Regular.Check
                   else PhosphorIcons.Regular.X
        val tint = if (isCorrect) themeColors.success else themeColors.error
        // A null content description leaves the icon to accessibility as decoration, so the
        // feedback text alone carries the result.
        Icon(icon, null, Modifier.size(28.dp), tint = tint)
        Text(feedback, style = MaterialTheme.typography.bodyLarge, color = themeColors.primaryText)
    }
}

@Composable
internal fun CompleteViewContent(
    themeColors: KwysvaColorScheme,
    strings: StringResources
) {
    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        // No progress value is passed, so the indicator spins indefinitely beside the
        // submittingResults text.
        CircularProgressIndicator(Modifier.size(16.dp), color = themeColors.progressFill, strokeWidth = 2.dp)
        Spacer(Modifier.width(8.dp))
        Text(strings.submittingResults, style = MaterialTheme.typography.bodySmall, color = themeColors.secondaryText)
    }
}
