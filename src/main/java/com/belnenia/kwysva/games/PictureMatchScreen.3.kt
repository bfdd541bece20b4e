/*
 * Supplies three building blocks of the Picture Match question: a typed-answer field, a row of
 * hint, skip and submit buttons, and a card for feedback text. Each takes its state as parameters
 * and keeps none of its own. Colours and enabled flags are derived only from the submitted and
 * correct flags the caller passes.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.LocalStringResources

/**
 * A controlled field: it shows only the value passed in and reports edits through onValueChange.
 */
@Composable
internal fun FreeTextInput(
    value: String,
    onValueChange: (String) -> Unit,
    isAnswerSubmitted: Boolean,
    isCorrect: Boolean,
    themeColors: KwysvaColorScheme,
) {
    // Once an answer is submitted, the border shows whether it was right or wrong.
    val borderColor = when {
        // Before submission isCorrect is ignored, so a leftover true from an earlier question
        // shows the accent colour and not a premature verdict.
        isAnswerSubmitted && isCorrect -> themeColors.success
        isAnswerSubmitted && !isCorrect -> themeColors.error
        else -> themeColors.accent
    }
    // The field is disabled after submission, so the disabled border takes the full verdict colour
    // to keep the result visible. Before submission, the unfocused border is the accent colour at
    // half alpha.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = !isAnswerSubmitted,
        textStyle = MaterialTheme.typography.bodyLarge.copy(color = themeColors.primaryText),
        placeholder = {
            Text(
                text = "Type your answer",
                color = themeColors.primaryText.copy(alpha = 0.5f),
            )
        },
        singleLine = true,
        shape = KwysvaShapes.md,
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = borderColor,
            unfocusedBorderColor = borderColor.copy(alpha = 0.5f),
            disabledBorderColor = borderColor,
            cursorColor = themeColors.accent,
        ),
    )
}

/**
 * The hint and skip buttons depend on the submitted flag. The caller decides when submitting is
 * possible.
 */
@Composable
internal fun ActionButtonsRow(
    canSubmit: Boolean,
    isAnswerSubmitted: Boolean,
    hintUsed: Boolean,
    onHint: () -> Unit,
    onSkip: () -> Unit,
    onSubmit: () -> Unit,
    themeColors: KwysvaColorScheme,
) {
    // The labels come from the current string resources, so they follow the app's language.
    val strings = LocalStringResources.current
    // Equal weights give three equal-width buttons separated by 8dp.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A hint can be used once per question. The button stays disabled after use or after
        // submission, and its label switches to the used text.
        OutlinedButton(
            onClick = onHint,
            modifier = Modifier.weight(1f),
            enabled = !isAnswerSubmitted && !hintUsed,
        ) {
            // The label switches on hintUsed alone, so it still reads as used after submission.
            Text(text = if (hintUsed) strings.hintUsed else strings.hint)
        }
        // Skip is disabled once an answer is in, so a question cannot be both answered and
        // skipped.
        TextButton(
            onClick = onSkip,
            modifier = Modifier.weight(1f),
            enabled = !isAnswerSubmitted,
        ) {
            // The skip label is dimmed to 40% alpha when disabled, which ties its look to
            // isAnswerSubmitted.
            Text(
                text = strings.skip,
                color = if (isAnswerSubmitted) themeColors.primaryText.copy(alpha = 0.4f) else themeColors.primaryText,
            )
        }
        // Unlike hint and skip, this button does not check isAnswerSubmitted; canSubmit alone
        // decides whether it is enabled.
        Button(
            onClick = onSubmit,
            modifier = Modifier.weight(1f),
            enabled = canSubmit,
        ) {
            // The submit label never changes, and only its enabled state shows whether it can be
            // pressed.
            Text(text = strings.submit)
        }
    }
}

/**
 * Shows one feedback message tinted by the verdict, and the caller supplies the width through
 * modifier.
 */
@Composable
internal fun PictureMatchFeedbackCard(
    feedback: String,
    isCorrect: Boolean,
    themeColors: KwysvaColorScheme,
    modifier: Modifier = Modifier,
) {
    // The background is the verdict colour at 15% alpha, and the text uses the full colour so it
    // contrasts with it.
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = if (isCorrect)
                themeColors.success.copy(alpha = 0.15f)
            else
                themeColors.error.copy(alpha = 0.15f),
        ),
    ) {
        // The 16 dp padding sits inside the card, so the tinted background surrounds the text.
        Text(
            text = feedback,
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.bodyMedium,
            color = if (isCorrect) themeColors.success else themeColors.error,
        )
    }
}
