/*
 * Draws answer choices as full-width tappable boxes whose colours show the selection before an
 * answer is submitted and the verdict after it. Both the Name That Place question and the Picture
 * Match question body use it. Each passes the correct answer only once an answer is submitted, so
 * the highlighting depends on the caller withholding it.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import resources.KwysvaColorScheme
import resources.KwysvaShapes

// Lays out the answer options as stacked, selectable boxes and colours them by answer state.
@Composable
internal fun MultipleChoiceOptions(
    options: List<String>,
    selectedOption: String?,
    isAnswerSubmitted: Boolean,
    correctAnswer: String?,
    onOptionSelected: (String) -> Unit,
    themeColors: KwysvaColorScheme
) {
    // Read once during composition so that the click handlers below can use it.
    val hapticFeedback = LocalHapticFeedback.current
    
    // The boxes stack vertically 8 dp apart in list order.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Duplicate strings in options share selection and correctness, so identical entries
        // always highlight together.
        options.forEach { option ->
            val isSelected = option == selectedOption
            // A null correctAnswer marks no option correct. The match ignores case, but selection
            // uses exact equality, so "Paris" can be correct while "paris" is selected.
            val isCorrectOption = correctAnswer?.equals(option, ignoreCase = true) == true
            // A wrong selection is marked only after submission. For example, with "ki" correct
            // and "kath" selected, "kath" turns red and "ki" green. Before submission "kath" is
            // only accented.
            val isIncorrectSelection = isAnswerSubmitted && isSelected && !isCorrectOption
            
            // Branch order matters. After submission, the correct option shows success even if it
            // was selected. Before submission, only the selection is shown, so the answer is never
            // revealed early.
            val backgroundColor = when {
                // Fills use 20% alpha for the verdict colours and 30% for the plain selection, so
                // text stays readable.
                isAnswerSubmitted && isCorrectOption -> themeColors.success.copy(alpha = 0.2f)
                isIncorrectSelection -> themeColors.error.copy(alpha = 0.2f)
                isSelected -> themeColors.accent.copy(alpha = 0.3f)
                else -> themeColors.cardBackground
            }

            // Borders follow the same order as the fills, so a box's border and background always
            // show the same state.
            val borderColor = when {
                isAnswerSubmitted && isCorrectOption -> themeColors.success
                isIncorrectSelection -> themeColors.error
                isSelected -> themeColors.accent
                else -> themeColors.secondaryText.copy(alpha = 0.3f)
            }

            // Clipping comes before background so the fill follows the rounded shape. Clickable
            // comes before padding so the padded area also takes taps. Taps stop once an answer is
            // submitted.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(KwysvaShapes.md)
                    .background(backgroundColor)
                    .border(2.dp, borderColor, KwysvaShapes.md)
                    .clickable(enabled = !isAnswerSubmitted) {
                        // Haptic feedback fires before the callback and also on a repeat tap of an
                        // already selected box.
                        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                        onOptionSelected(option)
                    }
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                // Bold marks the selected option in every state, including after the verdict
                // colours appear.
                Text(
                    text = option,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                    ),
                    color = themeColors.primaryText,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
