/*
 * Renders a single question as a vertical stack: a card with the question text, a tappable card
 * for each option, an optional error line, and a submit button held at the bottom. Selection is
 * hoisted to the caller. A tap calls onAnswerSelected with the option string, and the caller
 * passes that value back as selectedAnswer. That value highlights the matching card and enables
 * the button. isSubmitting disables the button and switches its content to a spinner with an
 * in-progress label. answerError is only displayed here, never cleared.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.LiveSessionQuestionData
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.localKwysvaColors
import resources.localStringResources

/**
 * The question view: the question card, the answer option cards, an optional error text and
 * the submit button.
 */
@Composable
internal fun QuestionContent(
    question: LiveSessionQuestionData,
    selectedAnswer: String?,
    isSubmitting: Boolean,
    answerError: String? = null,
    onAnswerSelected: (String) -> Unit,
    onSubmitAnswer: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Colours and strings are read once and passed into the card and button helpers, so those
    // helpers never read composition locals themselves.
    val themeColors = localKwysvaColors.current
    val strings = localStringResources.current
    // The caller's modifier comes first, so a weight set by a parent column applies before
    // fillMaxWidth. The l spacing separates the question card, the option list and the bottom
    // area.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.l),
        horizontalAlignment = Alignment.Start,
    ) {
        // The 4 dp elevation lifts the question card above the option cards listed beneath it.
        Card(
            shape = KwysvaShapes.card,
            colors = CardDefaults.cardColors(
                containerColor = themeColors.cardBackground,
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 4.dp,
            )
        ) {
            // The card's ColumnScope is passed on so the helper can use column-only modifiers.
            QuestionCardContent(
                question = question,
                themeColors = themeColors
            )
        }

        // Copying to a local lets the isNullOrEmpty contract smart-cast options to a non-null list
        // inside the branch below.
        val options = question.options
        // Null or empty options render no cards. No answer can then be picked here, so the button
        // stays disabled unless selectedAnswer arrives already set.
        if (!options.isNullOrEmpty()) {
            // This nested column uses a tighter m gap, so the options read as one group separate
            // from the question card.
            Column(
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                horizontalAlignment = Alignment.Start,
            ) {
                // remember keeps the same click lambda while both the callback and the option are
                // unchanged, so recomposition does not hand each card a new instance. Selection is
                // matched by string equality, so two identical option strings would both show as
                // selected.
                options.forEachIndexed { index, option ->
                    val onClick = remember(onAnswerSelected, option) { { onAnswerSelected(option) } }
                    // index is the zero-based position in options and is passed through for the
                    // card's label. isSelected compares the whole option string with
                    // selectedAnswer.
                    AnswerOptionCard(
                        option = option,
                        index = index,
                        isSelected = selectedAnswer == option,
                        onClick = onClick,
                    )
                }
            }
        }

        // The weighted spacer takes the leftover height and pushes the error text and the button
        // to the bottom. It only has an effect when the column is given a bounded height.
        Spacer(modifier = Modifier.weight(1f))

        // Only null hides the error. An empty string still renders a blank Text that keeps its s
        // bottom padding.
        if (answerError != null) {
            // The error sits just above the button, so it appears next to the action it refers to.
            Text(
                text = answerError,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = KwysvaSpacing.s),
                color = themeColors.error,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // Enabled only with an answer chosen and no submission in flight, which blocks repeated
        // submits while one is pending.
        Button(
            onClick = onSubmitAnswer,
            modifier = Modifier.fillMaxWidth(),
            enabled = selectedAnswer != null && !isSubmitting,
            shape = KwysvaShapes.md,
            colors = ButtonDefaults.buttonColors(
                containerColor = themeColors.secondaryButtonBackground,
                contentColor = themeColors.secondaryButtonContent,
                disabledContainerColor = themeColors.secondaryBackground,
                disabledContentColor = themeColors.tertiaryText,
            ),
        ) {
            // This runs inside the Button's RowScope, so a spinner drawn while submitting lines up
            // horizontally before the label.
            SubmitButtonContent(
                isSubmitting = isSubmitting,
                themeColors = themeColors,
                strings = strings
            )
        }
    }
}
