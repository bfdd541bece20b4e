/*
 * Renders one conjugation question: a prompt, then a card with the verb's lemma, its translation
 * and chips for the target mood, tense and person, then an answer area. The answer area depends on
 * question.distractors. A non-empty list gives tappable options: the expected answer plus the
 * distractors, shuffled, where one tap both selects and submits. A null or empty list gives a text
 * field with a check button instead. The caller owns selectedOption, userAnswer and
 * isAnswerSubmitted and learns of changes only through the callbacks. Locally this code keeps only
 * text-field focus and a validation-error flag. The focus and glow animations are built in the top
 * function and passed down to the private helpers as plain values.
 */
package com.belnenia.kwysva.games.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import model.game.GovynVerbConjugation
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Shared composable for rendering conjugation game questions.
 *
 * Displays:
 * - Verb lemma and translation
 * - Mood/tense/person badges
 * - Either multiple-choice options or free text input
 */
@Composable
fun ConjugateQuestionView(
    question: GovynVerbConjugation,
    selectedOption: String?,
    userAnswer: String,
    isAnswerSubmitted: Boolean,
    onOptionSelected: (String) -> Unit,
    onUserAnswerChanged: (String) -> Unit,
    onSubmit: () -> Unit
) {
    // Strings and colors come from composition locals, read here once; colors is then handed to
    // each private helper as a parameter rather than read again there.
    val strings = LocalStringResources.current
    val colors = LocalKwysvaColors.current
    // Haptic feedback is used only on the multiple-choice path, when an option is tapped.
    val haptic = LocalHapticFeedback.current

    // Track focus state for typed input
    var isTextFieldFocused by remember { mutableStateOf(false) }
    // Scale goes to 1.02 while focused and back to 1 otherwise. A damping ratio of 0.5 is below
    // critical, so the spring overshoots slightly before settling. It is created even when the
    // multiple-choice view is shown, because it lives in this function rather than in TypedInput.
    val textFieldFocusScale by animateFloatAsState(
        targetValue = if (isTextFieldFocused) 1.02f else 1f,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
        label = "text_field_scale"
    )
    // Elevation moves between 4.dp and 8.dp with the same spring as the scale, so the field's
    // growth and its shadow move together.
    val textFieldElevation by animateDpAsState(
        targetValue = if (isTextFieldFocused) 8.dp else 4.dp,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
        label = "text_field_elevation"
    )

    // Pulsing glow for the selected option's border
    val infiniteTransition = rememberInfiniteTransition(label = "option_glow")
    // Alpha runs from 0.6 to 1 over 800 ms and back again (RepeatMode.Reverse), so one full pulse
    // takes 1600 ms. It runs continuously, but only a selected option's border reads it.
    val glowAlpha by infiniteTransition.animateFloat(
        initialValue = 0.6f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(800),
            repeatMode = RepeatMode.Reverse
        ),
        label = "glow_alpha"
    )

    // Vertical gaps come from explicit Spacers on the KwysvaSpacing scale, not from an
    // arrangement, so each gap can differ.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(KwysvaSpacing.xl))

        // Question type label
        Text(
            text = strings.conjugateQuestionTypeLabel,
            style = MaterialTheme.typography.labelLarge,
            color = colors.secondaryText
        )

        Spacer(modifier = Modifier.height(KwysvaSpacing.m))

        // Main prompt text
        Text(
            text = question.prompt,
            style = MaterialTheme.typography.headlineSmall,
            color = colors.primaryText,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = KwysvaSpacing.l)
        )

        Spacer(modifier = Modifier.height(KwysvaSpacing.xl))

        // Verb info card
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = KwysvaSpacing.m),
            shape = KwysvaShapes.md,
            colors = CardDefaults.cardColors(
                containerColor = colors.cardBackground
            )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(KwysvaSpacing.l),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The lemma is the largest, bold text in the card; the translation below it uses a
                // smaller style and the secondary text color.
                Text(
                    text = question.verbInfo.lemma,
                    style = MaterialTheme.typography.headlineMedium.copy(
                        fontWeight = FontWeight.Bold
                    ),
                    color = colors.primaryText
                )

                Spacer(modifier = Modifier.height(KwysvaSpacing.s))

                Text(
                    text = question.verbInfo.translation,
                    style = MaterialTheme.typography.bodyLarge,
                    color = colors.secondaryText
                )

                Spacer(modifier = Modifier.height(KwysvaSpacing.l))

                // The divider spans 80% of the card's inner width, using progressTrack at half
                // alpha.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(0.8f),
                    color = colors.progressTrack.copy(alpha = 0.5f)
                )

                Spacer(modifier = Modifier.height(KwysvaSpacing.l))

                // Form badges row
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // replaceFirstChar uppercases only the first character and leaves the rest
                    // unchanged, so "indicative" becomes "Indicative"; an empty string stays empty
                    // and gives an empty chip.
                    val moodLabel = question.targetForm.mood.replaceFirstChar {
                        it.uppercase()
                    }
                    FormPropertyChip(
                        label = moodLabel,
                        colors = colors
                    )

                    Spacer(modifier = Modifier.width(KwysvaSpacing.s))

                    val tenseLabel = question.targetForm.tense.replaceFirstChar {
                        it.uppercase()
                    }
                    FormPropertyChip(
                        label = tenseLabel,
                        colors = colors
                    )

                    Spacer(modifier = Modifier.width(KwysvaSpacing.s))

                    // Person is uppercased in full rather than capitalized, so a value like "2pl"
                    // shows as "2PL".
                    FormPropertyChip(
                        label = question.targetForm.person.uppercase(),
                        colors = colors
                    )
                }

                // The spacer sits inside the condition, so a non-negative form adds no extra gap
                // below the chips.
                if (question.targetForm.isNegative) {
                    Spacer(modifier = Modifier.height(KwysvaSpacing.m))
                    Text(
                        text = strings.conjugationNegative,
                        style = MaterialTheme.typography.labelMedium,
                        color = colors.error
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(KwysvaSpacing.xl))

        // Input section - either multiple choice or typed
        val distractors = question.distractors
        // Copying distractors into a local val lets the null check smart-cast it to List<String>.
        // Both a null list and an empty list fall through to typed input.
        if (distractors != null && distractors.isNotEmpty()) {
            // The wrapper fires haptics, then records the selection, then submits, so the caller
            // gets the chosen option before onSubmit runs. There is no separate confirm step in
            // this mode.
            MultipleChoiceInput(
                question = question,
                distractors = distractors,
                selectedOption = selectedOption,
                isAnswerSubmitted = isAnswerSubmitted,
                glowAlpha = glowAlpha,
                colors = colors,
                onOptionSelected = { option ->
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onOptionSelected(option)
                    // Auto-submit after selection
                    onSubmit()
                }
            )
        } else {
            // Focus state is kept in the parent because the scale and elevation animations above
            // read it; TypedInput only reports focus changes back through onFocusChanged.
            TypedInput(
                userAnswer = userAnswer,
                isAnswerSubmitted = isAnswerSubmitted,
                isTextFieldFocused = isTextFieldFocused,
                textFieldFocusScale = textFieldFocusScale,
                textFieldElevation = textFieldElevation,
                colors = colors,
                onFocusChanged = { isTextFieldFocused = it },
                onUserAnswerChanged = onUserAnswerChanged,
                onSubmit = onSubmit
            )
        }
    }
}

/**
 * Form property badge (mood, tense, person)
 */
@Composable
private fun FormPropertyChip(
    label: String,
    colors: KwysvaColorScheme
) {
    // Clipping comes before background so the fill stays inside the rounded shape. Padding comes
    // last, so it spaces the text inside the border rather than adding margin outside it.
    Box(
        modifier = Modifier
            .clip(KwysvaShapes.card)
            .background(colors.accent.copy(alpha = 0.2f))
            .border(
                width = 1.dp,
                color = colors.accent.copy(alpha = 0.5f),
                shape = KwysvaShapes.card
            )
            .padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.xs)
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelMedium.copy(
                fontWeight = FontWeight.Medium
            ),
            color = colors.primaryText
        )
    }
}

/**
 * Multiple choice answer buttons for conjugation questions.
 */
@Composable
private fun MultipleChoiceInput(
    question: GovynVerbConjugation,
    distractors: List<String>,
    selectedOption: String?,
    isAnswerSubmitted: Boolean,
    glowAlpha: Float,
    colors: KwysvaColorScheme,
    onOptionSelected: (String) -> Unit
) {
    // The options are keyed on question.id, so they are shuffled once per question and keep their
    // order across recompositions caused by selection or glow frames. A new id reshuffles them. A
    // changed distractor list under the same id keeps the old order.
    val allOptions = remember(question.id) {
        (listOf(question.expectedAnswer) + distractors).shuffled()
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.answerSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        // Selection is matched by string value, so any options holding equal strings highlight
        // together.
        allOptions.forEach { option ->
            val isSelected = selectedOption == option

            // Each option has a fixed height of 56.dp. Selected and unselected options swap both
            // gradient endpoints, not just one.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .clip(KwysvaShapes.md)
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                if (isSelected) colors.pillGradientSelectedStart
                                else colors.pillGradientStart,
                                if (isSelected) colors.pillGradientSelectedEnd
                                else colors.pillGradientEnd
                            )
                        )
                    )
                    .border(
                        width = if (isSelected) 2.dp else 1.dp,
                        color = if (isSelected) {
                            // A selected border is 2.dp and its alpha follows the pulsing
                            // glowAlpha. An unselected border stays at 1.dp with a fixed alpha of
                            // 0.3.
                            colors.primaryText.copy(alpha = glowAlpha)
                        } else {
                            colors.progressTrack.copy(alpha = 0.3f)
                        },
                        shape = KwysvaShapes.md
                    )
                    .clickable(enabled = !isAnswerSubmitted) { onOptionSelected(option) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = option,
                    style = MaterialTheme.typography.titleMedium,
                    color = colors.primaryText,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Typed input field for conjugation questions.
 */
@Composable
private fun TypedInput(
    userAnswer: String,
    isAnswerSubmitted: Boolean,
    isTextFieldFocused: Boolean,
    textFieldFocusScale: Float,
    textFieldElevation: Dp,
    colors: KwysvaColorScheme,
    onFocusChanged: (Boolean) -> Unit,
    onUserAnswerChanged: (String) -> Unit,
    onSubmit: () -> Unit
) {
    val strings = LocalStringResources.current
    // The flag is remembered inside TypedInput, so it resets whenever this composable leaves the
    // composition, for example when switching to multiple choice.
    var showValidationError by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each edit is forwarded to the caller first, then clears any shown error. The modifier
        // reports focus upward, then scales, then draws the animated shadow in the field's shape.
        // The field is disabled after submission, which switches it to the disabled text,
        // container and border colors.
        OutlinedTextField(
            value = userAnswer,
            onValueChange = {
                onUserAnswerChanged(it)
                if (showValidationError) showValidationError = false
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { onFocusChanged(it.isFocused) }
                .scale(textFieldFocusScale)
                .shadow(elevation = textFieldElevation, shape = KwysvaShapes.md),
            enabled = !isAnswerSubmitted,
            textStyle = MaterialTheme.typography.bodyLarge,
            placeholder = {
                Text(
                    text = strings.conjugateEnterConjugationPlaceholder,
                    style = MaterialTheme.typography.bodyLarge,
                    color = colors.tertiaryText
                )
            },
            isError = showValidationError,
            singleLine = true,
            shape = KwysvaShapes.md,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = colors.primaryText,
                unfocusedTextColor = colors.primaryText,
                disabledTextColor = colors.secondaryText,
                errorTextColor = colors.primaryText,
                focusedContainerColor = colors.secondaryBackground.copy(alpha = 0.6f),
                unfocusedContainerColor = colors.secondaryBackground.copy(alpha = 0.3f),
                disabledContainerColor = colors.secondaryBackground.copy(alpha = 0.2f),
                errorContainerColor = colors.error.copy(alpha = 0.1f),
                cursorColor = colors.progressFill,
                errorCursorColor = colors.error,
                focusedBorderColor = colors.progressFill,
                unfocusedBorderColor = colors.progressTrack.copy(alpha = 0.5f),
                disabledBorderColor = colors.progressTrack.copy(alpha = 0.3f),
                errorBorderColor = colors.error
            )
        )

        // The error text fades in and out with showValidationError instead of appearing abruptly.
        AnimatedVisibility(
            visible = showValidationError,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Text(
                text = strings.pleaseEnterAnswer,
                style = MaterialTheme.typography.bodyMedium,
                color = colors.error,
                modifier = Modifier.padding(top = KwysvaSpacing.xs)
            )
        }

        Spacer(modifier = Modifier.height(KwysvaSpacing.l))

        // The button is enabled only while the answer is not submitted and is non-blank.
        // Whitespace-only input such as "   " counts as blank.
        Button(
            onClick = {
                if (userAnswer.isBlank()) {
                    showValidationError = true
                } else {
                    // onSubmit is reached only for a non-blank answer; this code does not trim or
                    // otherwise check the text before passing it on.
                    onSubmit()
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isAnswerSubmitted && userAnswer.isNotBlank(),
            shape = KwysvaShapes.md,
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.actionButtonBackground,
                contentColor = colors.actionButtonContent,
                disabledContainerColor = colors.tertiaryText,
                disabledContentColor = colors.secondaryText
            )
        ) {
            // The vertical padding on the label, not the button, sets the button's extra height.
            Text(
                text = strings.check,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(vertical = KwysvaSpacing.xs)
            )
        }
    }
}
