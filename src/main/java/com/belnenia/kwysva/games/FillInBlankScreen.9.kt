/*
 * Provides the pieces for the free-text answer and for the hint. The answer flows through a
 * controlled BasicTextField: the caller's `answer` goes in, edits come out through
 * `onAnswerChange`, and the decoration box reads the same `answer` to choose between the
 * placeholder and plain text. The hint toggle label and the hint card both depend on the caller's
 * `hintUsed` state. `hintCard` is an AnimatedVisibilityScope extension, so it can only be called
 * inside AnimatedVisibility content, which animates it in and out.
 */
package com.belnenia.kwysva.games

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.StringResources

// Decoration for the free-text answer field: shows a placeholder while the answer is empty.
@Composable
private fun freeTextDecorationBox(
    answer: String,
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    innerTextField: @Composable () -> Unit
) {
    // The Box fills the width and centres its children, so the placeholder and the inner field
    // overlap in the same spot.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The check reads the answer passed in by the caller, so the placeholder disappears once
        // the caller's state holds the first character.
        if (answer.isEmpty()) {
            // The placeholder is only drawn; it never becomes part of the field's value.
            Text(
                text = strings.fillInBlankTypeYourAnswer,
                style = MaterialTheme.typography.bodyLarge,
                color = themeColors.secondaryText,
                textAlign = TextAlign.Center
            )
        }
        // The inner field must always be composed, even when the placeholder is shown; dropping
        // this call would leave nothing to type into. Both are centered in the same Box, so the
        // placeholder sits under the cursor.
        innerTextField()
    }
}

// Answer field inside the free-text card; editing is disabled once the answer is submitted.
@Composable
internal fun ColumnScope.freeTextContent(
    isAnswerSubmitted: Boolean,
    themeColors: KwysvaColorScheme,
    answer: String,
    onAnswerChange: (String) -> Unit,
    strings: StringResources
) {
    // The field is controlled: it shows only the caller's answer, so typing has no visible effect
    // unless onAnswerChange feeds the new text back.
    BasicTextField(
        value = answer,
        onValueChange = onAnswerChange,
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
        enabled = !isAnswerSubmitted,
        textStyle =
            MaterialTheme.typography.bodyLarge.copy(
                color = themeColors.primaryText,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            ),
        decorationBox = { innerTextField ->
            freeTextDecorationBox(answer, strings, themeColors, innerTextField)
        }
    )
}

/**
 * Hint body: the hint string centred, with 16dp padding. The ColumnScope receiver limits calls to
 * column content such as a Card body.
 */
@Composable
private fun ColumnScope.hintText(
    hint: String,
    themeColors: KwysvaColorScheme
) {
    // Body-medium primary text, centred to match the answer field above.
    Text(
        text = hint,
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
        color = themeColors.primaryText,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium
    )
}

// Label of the hint toggle button.
@Composable
internal fun RowScope.hintToggleLabel(
    hintUsed: Boolean,
    strings: StringResources
) {
    // hintUsed true gives the hide label and false gives the show label, so the same flag marks
    // whether the hint is revealed.
    Text(
        text = if (hintUsed) strings.fillInBlankHideHint else strings.fillInBlankShowHint,
        style = MaterialTheme.typography.labelLarge
    )
}

// Card shown while the hint is revealed.
@Composable
internal fun AnimatedVisibilityScope.hintCard(
    hint: String,
    themeColors: KwysvaColorScheme
) {
    // The accent at 10% alpha tints the card lightly so the primary-colored hint text stays
    // readable.
    Card(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
        shape = KwysvaShapes.md,
        colors =
            CardDefaults.cardColors(
                containerColor = themeColors.accent.copy(alpha = 0.1f)
            )
    ) {
        // Card content runs in a ColumnScope, which lets this ColumnScope extension be called
        // here.
        hintText(hint, themeColors)
    }
}

/**
 * Spinner for the completion state: 48dp in the progress fill colour, the same size and colour as
 * the loading view's spinner.
 */
@Composable
internal fun completionSpinner(themeColors: KwysvaColorScheme) {
    // No progress value is given, so the indicator spins indefinitely.
    CircularProgressIndicator(
        modifier = Modifier.size(48.dp),
        color = themeColors.progressFill
    )
}
