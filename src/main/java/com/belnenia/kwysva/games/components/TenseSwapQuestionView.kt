/*
 * Renders one verb tense-swap exercise and hands the learner's answer back to the caller through
 * callbacks. TenseSwapQuestionView lays out the instruction, the prompt and a card showing the
 * verb, its source form and the target form's mood, tense and person, built from
 * TenseSwapFormPropertyChip and TenseSwapNegativeIndicatorChip. It then picks one input mode:
 * TenseSwapMultipleChoiceInput when the question carries distractors, TenseSwapTypedInput
 * otherwise. The selected option, the typed text and the submitted flag belong to the caller and
 * are passed in; only focus, the animations and the typed-mode error flag are held here. Once
 * isAnswerSubmitted is true, neither mode accepts further input.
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
import model.game.VerbForm

import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

/**
 * Tense Swap Question View
 * 
 * Displays tense swap exercises with visual containers for source and target forms,
 * and supports both multiple-choice and typed input modes.
 * 
 * Multiple-choice mode: Shows the expected answer and the distractors as selectable options
 * in a single column below the question text.
 * Typed input mode: Shows a text field with a placeholder and a submit button.
 */
@Composable
fun TenseSwapQuestionView(
    question: GovynVerbConjugation,
    selectedOption: String?,
    userAnswer: String,
    isAnswerSubmitted: Boolean,
    onOptionSelected: (String) -> Unit,
    onUserAnswerChanged: (String) -> Unit,
    onSubmit: () -> Unit,
) {
    // Strings, colours and haptics come from composition locals, so the providers wrapping this
    // view decide the text language and palette.
    val strings = LocalStringResources.current
    // The same colour scheme object is passed down to every private helper below instead of each
    // one reading the local again.
    val themeColors = LocalKwysvaColors.current
    // Only multiple-choice mode uses this, for a long-press style buzz when an option is tapped.
    val haptics = LocalHapticFeedback.current
    
    // Focus and animation states for typed input
    var isFocused by remember { mutableStateOf(false) }
    // Focus is held here and fed back from the text field through onFocusChanged, so the parent
    // can drive these animations and pass plain values down; on focus the field grows to 102% and
    // its shadow rises from 4 dp to 8 dp.
    val textFieldScale by animateFloatAsState(
        targetValue = if (isFocused) 1.02f else 1.0f,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
        label = "text_field_scale"
    )
    // Uses the same underdamped spring (damping 0.5, stiffness 200) as the scale, so size and
    // shadow settle together with a slight overshoot.
    val textFieldElevation by animateDpAsState(
        targetValue = if (isFocused) 8.dp else 4.dp,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
        label = "text_field_elevation"
    )
    
    // Pulsing glow for the border of the selected option
    val infiniteTransition = rememberInfiniteTransition(label = "option_glow")
    // Alpha swings from 0.6 to 1.0 over 800 ms and back, without end. The transition is created in
    // both modes, but only the border of the currently selected option reads its value.
    val glowAlpha by infiniteTransition.animateFloat(
        initialValue = 0.6f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(800),
            repeatMode = RepeatMode.Reverse
        ),
        label = "glow_alpha"
    )
    
    // Fixed top-to-bottom order: instruction, prompt, verb card, then the input area, all centred
    // horizontally.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(KwysvaSpacing.xl))
        
        // Instruction label
        Text(
            text = strings.tenseSwapConvertTheForm,
            style = MaterialTheme.typography.labelLarge,
            color = themeColors.secondaryText,
        )
        
        Spacer(modifier = Modifier.height(KwysvaSpacing.m))
        
        // Question prompt
        Text(
            text = question.prompt,
            style = MaterialTheme.typography.headlineSmall,
            color = themeColors.primaryText,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = KwysvaSpacing.l)
        )
        
        // Spacing comes from the shared KwysvaSpacing scale throughout, so gaps change with that
        // scale rather than per screen.
        Spacer(modifier = Modifier.height(KwysvaSpacing.xl))
        
        // Verb context card
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = KwysvaSpacing.m),
            shape = KwysvaShapes.md,
            colors = CardDefaults.cardColors(
                containerColor = themeColors.cardBackground,
            ),
        ) {
            // Inside the card the content reads as source above target: lemma and translation, a
            // divider, the "from" form with its properties, a down arrow, then the "to"
            // properties.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(KwysvaSpacing.l),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Verb lemma
                Text(
                    text = question.verbInfo.lemma,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Medium
                    ),
                    color = themeColors.secondaryText,
                )
                
                // The translation below is wrapped in literal parentheses, so a translation "to
                // speak" appears as "(to speak)".
                Spacer(modifier = Modifier.height(KwysvaSpacing.xs))
                
                // Translation
                Text(
                    text = "(${question.verbInfo.translation})",
                    style = MaterialTheme.typography.bodyMedium,
                    color = themeColors.tertiaryText,
                )
                
                // The divider below spans 80% of the card's inner width and uses the track colour
                // at half alpha.
                Spacer(modifier = Modifier.height(KwysvaSpacing.l))
                
                // Divider
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(0.8f),
                    color = themeColors.progressTrack.copy(alpha = 0.5f)
                )
                
                Spacer(modifier = Modifier.height(KwysvaSpacing.l))
                
                // "From:" label
                Text(
                    text = strings.tenseSwapFromLabel,
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontWeight = FontWeight.Bold
                    ),
                    color = themeColors.tertiaryText,
                )
                
                Spacer(modifier = Modifier.height(KwysvaSpacing.s))
                
                // Source form (with emphasis)
                val sourceForm = question.sourceForm
                // With no source form this Text still renders, with an empty string, so the
                // spacing around it is kept; the property chips and negative chip below are
                // skipped in that case.
                Text(
                    text = sourceForm?.form ?: "",
                    style = MaterialTheme.typography.headlineMedium.copy(
                        fontWeight = FontWeight.Bold
                    ),
                    color = themeColors.accent,
                )
                
                Spacer(modifier = Modifier.height(KwysvaSpacing.s))
                
                // Source form properties as chips
                if (sourceForm != null) {
                    // Mood and tense get only their first character capitalised ("indicative"
                    // becomes "Indicative"), while person is uppercased in full ("abc" becomes
                    // "ABC").
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // isSource = true selects the muted colour set and normal weight used for
                        // the form being converted from.
                        TenseSwapFormPropertyChip(
                            label = sourceForm.mood.replaceFirstChar { it.uppercase() },
                            themeColors = themeColors,
                            isSource = true,
                        )
                        Spacer(modifier = Modifier.width(KwysvaSpacing.xs))
                        TenseSwapFormPropertyChip(
                            label = sourceForm.tense.replaceFirstChar { it.uppercase() },
                            themeColors = themeColors,
                            isSource = true,
                        )
                        Spacer(modifier = Modifier.width(KwysvaSpacing.xs))
                        TenseSwapFormPropertyChip(
                            label = sourceForm.person.uppercase(),
                            themeColors = themeColors,
                            isSource = true,
                        )
                    }
                    
                    // The negative chip sits on its own line below the property row and appears
                    // only for negative forms.
                    if (sourceForm.isNegative) {
                        Spacer(modifier = Modifier.height(KwysvaSpacing.s))
                        TenseSwapNegativeIndicatorChip(themeColors)
                    }
                }
                
                Spacer(modifier = Modifier.height(KwysvaSpacing.l))
                
                // Arrow indicator
                Text(
                    text = "↓",
                    style = MaterialTheme.typography.headlineMedium,
                    color = themeColors.progressFill,
                )
                
                // The arrow is drawn in the progress-fill colour, the same accent that marks the
                // target chips below.
                Spacer(modifier = Modifier.height(KwysvaSpacing.l))
                
                // "To:" label
                Text(
                    text = strings.tenseSwapToLabel,
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontWeight = FontWeight.Bold
                    ),
                    color = themeColors.tertiaryText,
                )
                
                // No form text is shown for the target, only its properties; that form is what the
                // learner has to supply.
                Spacer(modifier = Modifier.height(KwysvaSpacing.s))
                
                // Target form properties as chips
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // targetForm is read without a null check, unlike sourceForm, so every
                    // question reaching this view has a target row. isSource = false selects the
                    // accented colour set.
                    TenseSwapFormPropertyChip(
                        label = question.targetForm.mood.replaceFirstChar { it.uppercase() },
                        themeColors = themeColors,
                        isSource = false,
                    )
                    Spacer(modifier = Modifier.width(KwysvaSpacing.xs))
                    TenseSwapFormPropertyChip(
                        label = question.targetForm.tense.replaceFirstChar { it.uppercase() },
                        themeColors = themeColors,
                        isSource = false,
                    )
                    Spacer(modifier = Modifier.width(KwysvaSpacing.xs))
                    TenseSwapFormPropertyChip(
                        label = question.targetForm.person.uppercase(),
                        themeColors = themeColors,
                        isSource = false,
                    )
                }
                
                // Same placement rule as on the source side: a separate line below the chips, only
                // when the target form is negative.
                if (question.targetForm.isNegative) {
                    Spacer(modifier = Modifier.height(KwysvaSpacing.s))
                    TenseSwapNegativeIndicatorChip(themeColors)
                }
            }
        }
        
        Spacer(modifier = Modifier.height(KwysvaSpacing.xl))
        
        // Input area - conditional based on distractors availability
        val distractors = question.distractors
        // isNullOrEmpty sends both a null and an empty distractor list to typed mode; one
        // distractor is enough for multiple choice, giving two options. In multiple-choice mode a
        // tap buzzes, reports the option and then calls onSubmit in that order, so the caller
        // already has the selection when it handles the submit.
        if (!distractors.isNullOrEmpty()) {
            // Multiple-choice mode
            TenseSwapMultipleChoiceInput(
                question = question,
                distractors = distractors,
                selectedOption = selectedOption,
                isAnswerSubmitted = isAnswerSubmitted,
                glowAlpha = glowAlpha,
                themeColors = themeColors,
                onOptionSelected = { option ->
                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                    onOptionSelected(option)
                    onSubmit()
                }
            )
        } else {
            // Typed input mode
            TenseSwapTypedInput(
                userAnswer = userAnswer,
                isAnswerSubmitted = isAnswerSubmitted,
                isFocused = isFocused,
                textFieldScale = textFieldScale,
                textFieldElevation = textFieldElevation,
                themeColors = themeColors,
                onFocusChanged = { focused -> isFocused = focused },
                onUserAnswerChanged = onUserAnswerChanged,
                onSubmit = onSubmit,
            )
        }
    }
}

/**
 * Form property chip for displaying mood/tense/person in the form containers.
 */
@Composable
private fun TenseSwapFormPropertyChip(
    label: String,
    themeColors: KwysvaColorScheme,
    isSource: Boolean,
) {
    // Chip colours depend only on isSource: source chips use the secondary background at 50% with
    // a faint 40% track border, target chips a 20% progress-fill tint with a stronger 60%
    // progress-fill border.
    val backgroundColor = if (isSource) {
        themeColors.secondaryBackground.copy(alpha = 0.5f)
    } else {
        themeColors.progressFill.copy(alpha = 0.2f)
    }
    
    val borderColor = if (isSource) {
        themeColors.progressTrack.copy(alpha = 0.4f)
    } else {
        themeColors.progressFill.copy(alpha = 0.6f)
    }
    
    // Text follows the same split: secondary text at normal weight for source chips, primary text
    // at medium weight for target chips.
    val textColor = if (isSource) {
        themeColors.secondaryText
    } else {
        themeColors.primaryText
    }
    
    // Order matters: the background is clipped to the card shape and the border drawn on that same
    // shape before padding, so the padding adds space inside the outline rather than outside it.
    Box(
        modifier = Modifier
            .clip(KwysvaShapes.card)
            .background(backgroundColor)
            .border(1.dp, borderColor, KwysvaShapes.card)
            .padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.xs),
    ) {
        // Both kinds use labelMedium size; only weight and colour tell source and target apart.
        Text(
            text = label,
            style = MaterialTheme.typography.labelMedium.copy(
                fontWeight = if (isSource) FontWeight.Normal else FontWeight.Medium
            ),
            color = textColor,
        )
    }
}

/**
 * Negative indicator chip for negative forms.
 */
@Composable
private fun TenseSwapNegativeIndicatorChip(
    themeColors: KwysvaColorScheme,
) {
    // Reads the strings itself, so callers pass only the colours.
    val strings = LocalStringResources.current
    
    // Same shape and padding as the property chips; the error colour is used at 15% for the fill
    // and 40% for the border, with full strength kept for the text.
    Box(
        modifier = Modifier
            .clip(KwysvaShapes.card)
            .background(themeColors.error.copy(alpha = 0.15f))
            .border(
                1.dp,
                themeColors.error.copy(alpha = 0.4f),
                KwysvaShapes.card
            )
            .padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.xs),
    ) {
        // The label is the localised negative word, shown identically for source and target forms.
        Text(
            text = strings.conjugationNegative,
            style = MaterialTheme.typography.labelMedium.copy(
                fontWeight = FontWeight.Medium
            ),
            color = themeColors.error,
        )
    }
}

/**
 * Multiple-choice input for tense swap.
 * Shows the expected answer and the distractors, shuffled, in a single-column list
 * with gradient pill backgrounds.
 */
@Composable
private fun TenseSwapMultipleChoiceInput(
    question: GovynVerbConjugation,
    distractors: List<String>,
    selectedOption: String?,
    isAnswerSubmitted: Boolean,
    glowAlpha: Float,
    themeColors: KwysvaColorScheme,
    onOptionSelected: (String) -> Unit,
) {
    // Cache the shuffled answers per question so the order stays stable on recompose
    val allAnswers = remember(question.id) {
        // Keyed on question.id only: the list is built and shuffled once per question and kept
        // across recompositions, so options don't jump when the selection changes. A new id
        // reshuffles, while new distractors under the same id are not picked up.
        val answers = mutableListOf(question.expectedAnswer)
        // The expected answer is always in the list; one answer plus three distractors gives four
        // options. A distractor equal to the expected answer or to another distractor shows up
        // twice.
        answers.addAll(distractors)
        // shuffled returns a new list and leaves answers unchanged; the order is random per
        // question id, not fixed.
        answers.shuffled()
    }
    
    // Single-column layout with gradient pill backgrounds
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.answerSpacing),
        horizontalAlignment = Alignment.Start,
    ) {
        // Selection is matched by string equality, so rows with identical text highlight together,
        // and a selectedOption of null or one matching no row highlights nothing.
        allAnswers.forEach { answer ->
            val isSelected = selectedOption == answer
            
            // Each row is a full-width 56 dp pill; when selected, the gradient switches to the
            // selected start and end colours and the border thickens from 1 dp to 2 dp.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .clip(KwysvaShapes.md) // Pill shape
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                if (isSelected) themeColors.pillGradientSelectedStart else themeColors.pillGradientStart,
                                if (isSelected) themeColors.pillGradientSelectedEnd else themeColors.pillGradientEnd
                            )
                        )
                    )
                    .border(
                        width = if (isSelected) 2.dp else 1.dp,
                        color = if (isSelected) {
                            // The selected border takes glowAlpha, so it pulses between 60% and
                            // full opacity of the primary text colour.
                            themeColors.primaryText.copy(alpha = glowAlpha)
                        } else {
                            // Unselected rows get a faint 30% track border. Clicks are disabled
                            // once isAnswerSubmitted is true, so with the parent submitting on
                            // tap, the first tap is final.
                            themeColors.progressTrack.copy(alpha = 0.3f)
                        },
                        shape = KwysvaShapes.md
                    )
                    .clickable(
                        enabled = !isAnswerSubmitted,
                        onClick = { onOptionSelected(answer) }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Option text is centred and always in primary text colour; selection shows only
                // through the background and border.
                Text(
                    text = answer,
                    style = MaterialTheme.typography.titleMedium,
                    color = themeColors.primaryText,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Typed input mode for tense swap.
 * Shows a text field with a placeholder and a submit button.
 */
@Composable
private fun TenseSwapTypedInput(
    userAnswer: String,
    isAnswerSubmitted: Boolean,
    isFocused: Boolean,
    textFieldScale: Float,
    textFieldElevation: Dp,
    themeColors: KwysvaColorScheme,
    onFocusChanged: (Boolean) -> Unit,
    onUserAnswerChanged: (String) -> Unit,
    onSubmit: () -> Unit,
) {
    // Placeholder, error and button labels all come from the string resources.
    val strings = LocalStringResources.current
    // showError is local and starts false; the next edit clears it, which also drops the field's
    // error styling.
    var showError by remember { mutableStateOf(false) }
    
    // The field reports focus upward through onFocusChanged and draws with the scale and elevation
    // the parent computes from it; the shadow is not clipped, so it can spread past the outline.
    // After submission the field is disabled and shown in the disabled colours.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Answer text field
        OutlinedTextField(
            value = userAnswer,
            onValueChange = {
                onUserAnswerChanged(it)
                if (showError) showError = false
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { focusState -> onFocusChanged(focusState.isFocused) }
                .scale(textFieldScale)
                .shadow(
                    elevation = textFieldElevation,
                    shape = KwysvaShapes.md,
                    clip = false,
                ),
            enabled = !isAnswerSubmitted,
            readOnly = false,
            textStyle = MaterialTheme.typography.bodyLarge,
            placeholder = {
                Text(
                    text = strings.tenseSwapEnterConvertedForm,
                    style = MaterialTheme.typography.bodyLarge,
                    color = themeColors.tertiaryText
                )
            },
            isError = showError,
            singleLine = true,
            shape = KwysvaShapes.md,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = themeColors.primaryText,
                unfocusedTextColor = themeColors.primaryText,
                disabledTextColor = themeColors.secondaryText,
                errorTextColor = themeColors.primaryText,
                focusedContainerColor = themeColors.secondaryBackground.copy(alpha = 0.6f),
                unfocusedContainerColor = themeColors.secondaryBackground.copy(alpha = 0.3f),
                disabledContainerColor = themeColors.secondaryBackground.copy(alpha = 0.2f),
                errorContainerColor = themeColors.error.copy(alpha = 0.1f),
                cursorColor = themeColors.progressFill,
                errorCursorColor = themeColors.error,
                focusedBorderColor = themeColors.progressFill,
                unfocusedBorderColor = themeColors.progressTrack.copy(alpha = 0.5f),
                disabledBorderColor = themeColors.progressTrack.copy(alpha = 0.3f),
                errorBorderColor = themeColors.error,
            )
        )
        
        // Error message
        AnimatedVisibility(
            visible = showError,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // Fades in under the field while showError is true and fades out once the user types
            // again.
            Text(
                text = strings.pleaseEnterAnswer,
                modifier = Modifier.padding(top = KwysvaSpacing.xs),
                style = MaterialTheme.typography.bodyMedium,
                color = themeColors.error,
            )
        }
        
        // The button below is enabled only before submission and only when the text has a
        // non-whitespace character, so "   " keeps it disabled.
        Spacer(modifier = Modifier.height(KwysvaSpacing.l))
        
        // Submit button
        Button(
            onClick = {
                if (userAnswer.isBlank()) {
                    showError = true
                } else {
                    // No text is passed along; the caller reads its own userAnswer when onSubmit
                    // runs.
                    onSubmit()
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isAnswerSubmitted && userAnswer.isNotBlank(),
            shape = KwysvaShapes.md,
            colors = ButtonDefaults.buttonColors(
                containerColor = themeColors.actionButtonBackground,
                contentColor = themeColors.actionButtonContent,
                disabledContainerColor = themeColors.tertiaryText,
                disabledContentColor = themeColors.secondaryText,
            )
        ) {
            // The label comes from the string resources, like every fixed label in this view; only
            // the arrow and the translation's parentheses are literals.
            Text(
                text = strings.check,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(vertical = KwysvaSpacing.xs)
            )
        }
    }
}
