/*
 * Shows a deconjugation question: a conjugated form with its verb lemma and translation, then asks
 * the user to name the mood, tense and person. DeconjugateQuestionView holds the focus flag and
 * the animated values. It shows multiple-choice input when the question has a non-empty
 * distractors list and a typed field otherwise. The selected option, the typed text and the
 * submitted flag all live in the caller and reach the view as parameters; changes go back only
 * through the callbacks. A tapped option is selected and submitted in one step, while typed
 * answers are submitted through a button that checks for blank text, and both inputs are disabled
 * once isAnswerSubmitted is true.
 */
package com.belnenia.kwysva.games.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Spring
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import resources.StringResources

/**
 * Question view that shows a conjugated form and asks the user to identify the mood, tense, and person.
 * Supports both multiple-choice and typed input, including negative forms.
 */
@Composable
fun DeconjugateQuestionView(
    question: GovynVerbConjugation,
    selectedOption: String?,
    userAnswer: String,
    isAnswerSubmitted: Boolean,
    onOptionSelected: (String) -> Unit,
    onUserAnswerChanged: (String) -> Unit,
    onSubmit: () -> Unit
) {
    // Colors and strings are read from composition locals once here and passed to the private
    // helpers as parameters.
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Haptic feedback is used only on the multiple-choice path, as part of the option-tap handler.
    val hapticFeedback = LocalHapticFeedback.current
    // Focus is held here rather than inside DeconjugateTypedInput, because the scale and elevation
    // animations below must read it; the typed input reports focus changes back through its
    // onFocusChanged callback. It is remembered without a key, so it persists across questions for
    // as long as this composable stays in the composition.
    var isFocused by remember { mutableStateOf(false) }

    // The text field grows to 1.02 times its size while focused and springs back to 1.0 on blur.
    // Medium-bouncy damping with low stiffness gives a slow, slightly overshooting motion.
    val textFieldScale by animateFloatAsState(
        targetValue = if (isFocused) 1.02f else 1.0f,
        animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow),
        label = "text_field_scale"
    )

    // The shadow depth moves between 4.dp unfocused and 8.dp focused, using the same spring as the
    // scale so the two stay in step.
    val textFieldElevation by animateDpAsState(
        targetValue = if (isFocused) 8.dp else 4.dp,
        animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow),
        label = "text_field_elevation"
    )

    // The transition runs whichever input mode is shown, but its value is read only by the border
    // of the selected option.
    val infiniteTransition = rememberInfiniteTransition(label = "option_glow")
    // Alpha climbs from 0.6 to 1.0 over 800 ms, then RepeatMode.Reverse brings it back, so one
    // full pulse takes 1600 ms.
    val glowAlpha by infiniteTransition.animateFloat(
        initialValue = 0.6f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(800),
            repeatMode = RepeatMode.Reverse
        ),
        label = "glow_alpha"
    )

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(KwysvaSpacing.xl))

        // Instruction header
        Text(
            text = strings.deconjugateIdentifyTheForm,
            color = colors.secondaryText,
            style = MaterialTheme.typography.labelLarge
        )

        Spacer(modifier = Modifier.height(KwysvaSpacing.m))

        // Prompt text
        Text(
            text = question.prompt,
            modifier = Modifier.padding(horizontal = KwysvaSpacing.l),
            color = colors.primaryText,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )

        Spacer(modifier = Modifier.height(KwysvaSpacing.xl))

        // Conjugation display card
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = KwysvaSpacing.m),
            shape = KwysvaShapes.md,
            colors = CardDefaults.cardColors(
                containerColor = colors.cardBackground
            )
        ) {
            // The large form shows sourceForm when it is present and falls back to targetForm.form
            // when sourceForm is null.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(KwysvaSpacing.l),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The conjugated form (the thing to deconjugate)
                Text(
                    text = question.sourceForm?.form ?: question.targetForm.form,
                    color = colors.accent,
                    style = MaterialTheme.typography.displaySmall.copy(
                        fontWeight = FontWeight.Bold
                    )
                )

                Spacer(modifier = Modifier.height(KwysvaSpacing.l))

                // The divider spans 80% of the card's inner width, with the track color at half
                // alpha.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(0.8f),
                    color = colors.progressTrack.copy(alpha = 0.5f)
                )

                Spacer(modifier = Modifier.height(KwysvaSpacing.l))

                // Context: verb being deconjugated
                Text(
                    text = strings.deconjugateFromLabel,
                    color = colors.tertiaryText,
                    style = MaterialTheme.typography.labelMedium
                )

                Spacer(modifier = Modifier.height(KwysvaSpacing.xs))

                // The lemma names the verb the form came from, so the user knows which verb to
                // deconjugate.
                Text(
                    text = question.verbInfo.lemma,
                    color = colors.primaryText,
                    style = MaterialTheme.typography.headlineSmall.copy(
                        fontWeight = FontWeight.Medium
                    )
                )

                Spacer(modifier = Modifier.height(KwysvaSpacing.xs))

                // The string template wraps the translation in parentheses, for example a
                // translation of "to go" is shown as "(to go)".
                Text(
                    text = "(${question.verbInfo.translation})",
                    color = colors.secondaryText,
                    style = MaterialTheme.typography.bodyMedium
                )

                // Show negative indicator if the source or target form is negative
                val isNegativeForm = question.sourceForm?.isNegative == true ||
                    question.targetForm.isNegative
                // The chip appears if either form is negative. A null sourceForm counts as not
                // negative, because the == true comparison turns a null into false.
                if (isNegativeForm) {
                    Spacer(modifier = Modifier.height(KwysvaSpacing.m))
                    NegativeIndicatorChip(colors, strings)
                }
            }
        }

        Spacer(modifier = Modifier.height(KwysvaSpacing.xl))

        // Main question text
        Text(
            text = strings.deconjugateWhatIsMoodTensePerson,
            color = colors.secondaryText,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )

        Spacer(modifier = Modifier.height(KwysvaSpacing.l))

        // Input area - either typed input or multiple-choice options
        // If distractors are provided, show multiple-choice; otherwise, show text input
        val distractors = question.distractors
        // Null and empty distractor lists both lead to the typed input, so a question with no
        // distractors can still be answered by typing.
        if (distractors != null && distractors.isNotEmpty()) {
            // The option handler plays a long-press haptic, reports the option, then calls
            // onSubmit at once. Because onOptionSelected runs first, the choice is reported before
            // submission is requested.
            DeconjugateMultipleChoiceInput(
                question = question,
                distractors = distractors,
                selectedOption = selectedOption,
                isAnswerSubmitted = isAnswerSubmitted,
                glowAlpha = glowAlpha,
                colors = colors,
                onOptionSelected = { option ->
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    onOptionSelected(option)
                    onSubmit()
                }
            )
        } else {
            // The focus callback writes the shared isFocused state, which drives textFieldScale
            // and textFieldElevation back into this call.
            DeconjugateTypedInput(
                userAnswer = userAnswer,
                isAnswerSubmitted = isAnswerSubmitted,
                isFocused = isFocused,
                textFieldScale = textFieldScale,
                textFieldElevation = textFieldElevation,
                colors = colors,
                strings = strings,
                onFocusChanged = { isFocused = it },
                onUserAnswerChanged = onUserAnswerChanged,
                onSubmit = onSubmit
            )
        }
    }
}

/** Small chip indicating the form is negative. */
@Composable
private fun NegativeIndicatorChip(
    colors: KwysvaColorScheme,
    strings: StringResources
) {
    // The chip uses the error color at 15% alpha for its fill and 40% for its 1.dp border. The
    // padding comes after the clip and border, so it pads the text inside the outline.
    Box(
        modifier = Modifier
            .clip(KwysvaShapes.card)
            .background(colors.error.copy(alpha = 0.15f))
            .border(
                width = 1.dp,
                color = colors.error.copy(alpha = 0.4f),
                shape = KwysvaShapes.card
            )
            .padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.xs)
    ) {
        Text(
            text = strings.conjugationNegative,
            color = colors.error,
            style = MaterialTheme.typography.labelMedium.copy(
                fontWeight = FontWeight.Medium
            )
        )
    }
}

/**
 * Multiple-choice input for deconjugation.
 * Shows shuffled options combining correct answer and distractors.
 */
@Composable
private fun DeconjugateMultipleChoiceInput(
    question: GovynVerbConjugation,
    distractors: List<String>,
    selectedOption: String?,
    isAnswerSubmitted: Boolean,
    glowAlpha: Float,
    colors: KwysvaColorScheme,
    onOptionSelected: (String) -> Unit
) {
    // The shuffle is keyed on question.id, so it runs once per question. Recompositions, such as
    // the glow ticking every frame, do not reorder the options. A distractors list that changes
    // while the id stays the same is not reshuffled.
    val allOptions = remember(question.id) {
        (listOf(question.expectedAnswer) + distractors).shuffled()
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.answerSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        // Selection is matched by string equality with selectedOption. If two options have the
        // same text, both are drawn as selected.
        allOptions.forEach { option ->
            val isSelected = selectedOption == option
            // A selected option gets a 2.dp border and the others get 1.dp, so the selected row
            // stands out even apart from its color.
            val borderWidth = if (isSelected) 2.dp else 1.dp

            // Each row is 56.dp tall and clipped to the medium shape before the gradient is drawn.
            // The selected row uses the selected gradient pair. Clicks are disabled once
            // isAnswerSubmitted is true, so the choice cannot change after submission.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .clip(KwysvaShapes.md)
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                if (isSelected) colors.pillGradientSelectedStart else colors.pillGradientStart,
                                if (isSelected) colors.pillGradientSelectedEnd else colors.pillGradientEnd
                            )
                        )
                    )
                    .border(
                        width = borderWidth,
                        color = if (isSelected) {
                            // The selected border pulses between 60% and 100% of the primary text
                            // color as glowAlpha animates.
                            colors.primaryText.copy(alpha = glowAlpha)
                        } else {
                            // Unselected borders keep a fixed 30% alpha and do not animate.
                            colors.progressTrack.copy(alpha = 0.3f)
                        },
                        shape = KwysvaShapes.md
                    )
                    .clickable(
                        enabled = !isAnswerSubmitted,
                        onClick = { onOptionSelected(option) }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The option text is shown exactly as given in expectedAnswer or distractors, with
                // no formatting applied.
                Text(
                    text = option,
                    color = colors.primaryText,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    }
}

/**
 * Typed input for deconjugation.
 * User types the mood, tense, and person in the hinted format.
 */
@Composable
private fun DeconjugateTypedInput(
    userAnswer: String,
    isAnswerSubmitted: Boolean,
    isFocused: Boolean,
    textFieldScale: Float,
    textFieldElevation: Dp,
    colors: KwysvaColorScheme,
    strings: StringResources,
    onFocusChanged: (Boolean) -> Unit,
    onUserAnswerChanged: (String) -> Unit,
    onSubmit: () -> Unit
) {
    // The error flag belongs to the typed input alone and is remembered without a key, so it
    // survives recompositions of this composable.
    var showError by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Format hint
        Text(
            text = strings.deconjugateFormatHint,
            modifier = Modifier.padding(bottom = KwysvaSpacing.s),
            color = colors.tertiaryText,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall
        )

        // The modifier order matters: focus is observed on the whole field, and the scale is
        // applied before the shadow, so the shadow grows along with the field. With clip = false,
        // the shadow does not clip the field's content. singleLine keeps the answer on one line.
        OutlinedTextField(
            value = userAnswer,
            onValueChange = {
                onUserAnswerChanged(it)
                if (showError) {
                    // Any edit hides the error message. The guard writes the state only when it is
                    // true, which avoids a needless state change on every keystroke.
                    showError = false
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { focusState -> onFocusChanged(focusState.isFocused) }
                .scale(textFieldScale)
                .shadow(elevation = textFieldElevation, shape = KwysvaShapes.md, clip = false),
            enabled = !isAnswerSubmitted,
            textStyle = MaterialTheme.typography.bodyLarge,
            placeholder = {
                Text(
                    text = strings.deconjugateEnterMoodTensePerson,
                    color = colors.tertiaryText,
                    style = MaterialTheme.typography.bodyLarge
                )
            },
            isError = showError,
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

        // The "please enter an answer" message fades in and out as showError changes.
        AnimatedVisibility(
            visible = showError,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Text(
                text = strings.pleaseEnterAnswer,
                modifier = Modifier.padding(top = KwysvaSpacing.xs),
                color = colors.error,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        Spacer(modifier = Modifier.height(KwysvaSpacing.l))

        // The button is enabled only before submission and while the answer has non-whitespace
        // text. Its click handler also checks isBlank: blank text sets showError, and any other
        // text calls onSubmit.
        Button(
            onClick = {
                if (userAnswer.isBlank()) {
                    showError = true
                } else {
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
            // The label's vertical padding adds to the button's own height.
            Text(
                text = strings.check,
                modifier = Modifier.padding(vertical = KwysvaSpacing.xs),
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
