/*
 * Renders one grammar exercise as a Compose card that collects an answer, hands it to the caller,
 * and then shows whether it was right. GrammarExerciseCard owns the in-progress answer state and
 * picks an input widget by exercise type: MultipleChoiceInput for option lists and TextInput for
 * free text. Both widgets write into the same userAnswer, so one Submit button serves every type.
 * The caller drives the flow by passing isSubmitting while a check runs and then a non-null
 * result. The result hides the Submit button, locks input and shows ExerciseResultFeedback.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.draw.scale
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.GrammarExerciseData
import com.belnenia.kwysva.model.GrammarExerciseResult
import com.belnenia.kwysva.model.GrammarExerciseType
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaShapes
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

/**
 * A grammar exercise card that supports multiple exercise types.
 *
 * Renders the appropriate interaction UI based on [GrammarExerciseType]:
 * - MULTIPLE_CHOICE / IDENTIFY_RULE: selectable option cards
 * - FILL_BLANK / REORDER: text input field
 *
 * After submission, shows correct/incorrect feedback with explanation.
 *
 * @param exercise The grammar exercise data to display
 * @param onAnswerSubmitted Callback when the user submits an answer
 * @param isSubmitting Whether an answer is currently being submitted
 * @param result The submission result, or null if not yet submitted
 * @param modifier Optional modifier for the card
 */
@Composable
fun GrammarExerciseCard(
    exercise: GrammarExerciseData,
    onAnswerSubmitted: (String) -> Unit = {},
    isSubmitting: Boolean = false,
    result: GrammarExerciseResult? = null,
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    // Both answer states are keyed on exercise.id, so they reset to empty when the card is reused
    // for a different exercise but survive recompositions for the same one. userAnswer is the
    // single value passed to onAnswerSubmitted, whatever the exercise type.
    var userAnswer by remember(exercise.id) { mutableStateOf("") }
    // Only the multiple-choice path reads this. It stays null until the user taps an option, so no
    // option is highlighted at first.
    var selectedOption by remember(exercise.id) { mutableStateOf<String?>(null) }

    val animatedScale by animateFloatAsState(
        targetValue = 1f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessLow,
        ),
    )

    // The outline has three states: accent before any result, success after a correct result,
    // error after an incorrect one. For example, a result with correct = false picks the second
    // branch.
    val borderColor = when {
        result != null && result.correct -> themeColors.success
        result != null && !result.correct -> themeColors.error
        else -> themeColors.accent
    }

    // The same three-way choice as the border, but as a faint tint: alpha 0.08 after a result and
    // 0.06 before. The background stays readable behind the text.
    val cardColor = when {
        result != null && result.correct -> themeColors.success.copy(alpha = 0.08f)
        result != null && !result.correct -> themeColors.error.copy(alpha = 0.08f)
        else -> themeColors.accent.copy(alpha = 0.06f)
    }

    // The border is drawn at 70% alpha of the state colour chosen above, using the medium shape,
    // so it matches the card's rounded corners.
    Card(
        modifier = modifier
            .scale(animatedScale)
            .border(1.5.dp, borderColor.copy(alpha = 0.7f), KwysvaShapes.md),
        colors = CardDefaults.cardColors(containerColor = cardColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Header row: badge + type label
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .background(themeColors.accent.copy(alpha = 0.15f), KwysvaShapes.sm)
                        .border(1.dp, themeColors.accent.copy(alpha = 0.5f), KwysvaShapes.sm)
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                ) {
                    Text(
                        text = strings.grammarExerciseCardBadge,
                        style = MaterialTheme.typography.labelSmall.copy(
                            fontWeight = FontWeight.Bold,
                        ),
                        color = themeColors.accent,
                    )
                }
                // The weighted spacer takes all spare width, pushing the type label to the right
                // edge opposite the badge.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = exerciseTypeLabel(exercise.exerciseType, strings),
                    style = MaterialTheme.typography.labelSmall,
                    color = themeColors.secondaryText,
                )
            }

            // Prompt text
            Text(
                text = exercise.promptEn,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium),
                color = themeColors.primaryText,
            )

            // Kwysva prompt hint (if available)
            exercise.promptKw?.let { kwysvaPrompt ->
                if (kwysvaPrompt.isNotBlank()) {
                    // The Kwysva prompt appears only when it is both non-null and not blank, so an
                    // empty or whitespace-only value adds no empty line to the spacing.
                    Text(
                        text = kwysvaPrompt,
                        style = MaterialTheme.typography.bodyMedium.copy(fontStyle = FontStyle.Italic),
                        color = themeColors.accent,
                    )
                }
            }

            // Exercise-type-specific input UI
            when (exercise.exerciseType) {
                GrammarExerciseType.MULTIPLE_CHOICE,
                GrammarExerciseType.IDENTIFY_RULE,
                -> {
                    // The option list is the correct answer plus all distractors, shuffled once
                    // per exercise.id. Without remember, each recomposition (such as the one after
                    // tapping an option) would reshuffle the order under the user's finger. If a
                    // distractor equals the correct answer, both entries compare equal, so both
                    // show as selected and correct.
                    val options = remember(exercise.id) {
                        buildList {
                            add(exercise.correctAnswer)
                            addAll(exercise.distractors)
                        }.shuffled()
                    }

                    // Tapping an option sets both selectedOption, for highlighting, and
                    // userAnswer, for submitting. The result == null check ignores taps that
                    // arrive after grading, even though the widget already disables clicks then.
                    MultipleChoiceInput(
                        options = options,
                        selectedOption = selectedOption,
                        onOptionSelected = { option ->
                            if (result == null) {
                                selectedOption = option
                                userAnswer = option
                            }
                        },
                        result = result,
                        correctAnswer = exercise.correctAnswer,
                        enabled = result == null && !isSubmitting,
                    )
                }

                GrammarExerciseType.FILL_BLANK,
                GrammarExerciseType.REORDER,
                -> {
                    // Edits are dropped once a result exists, and the field is disabled during
                    // submission. The placeholder wording depends on the type: FILL_BLANK gets the
                    // missing-word hint, and REORDER gets the correct-order hint.
                    TextInput(
                        value = userAnswer,
                        onValueChange = { if (result == null) userAnswer = it },
                        enabled = result == null && !isSubmitting,
                        placeholder = if (exercise.exerciseType == GrammarExerciseType.FILL_BLANK)
                            strings.grammarExerciseTypeMissingWord
                        else
                            strings.grammarExerciseTypeCorrectOrder,
                    )
                }
            }

            // Submit button (only when no result yet)
            if (result == null) {
                // The answer must contain a non-whitespace character; an answer of "  " keeps the
                // button disabled. The button also stays disabled while isSubmitting is true, so a
                // second tap cannot call onAnswerSubmitted again before the first check finishes.
                val canSubmit = userAnswer.isNotBlank() && !isSubmitting
                // userAnswer is passed exactly as typed, including any leading or trailing spaces.
                Button(
                    onClick = { onAnswerSubmitted(userAnswer) },
                    modifier = Modifier.align(Alignment.End),
                    enabled = canSubmit,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = themeColors.secondaryButtonBackground,
                        contentColor = themeColors.secondaryButtonContent,
                    ),
                ) {
                    // While a check is running, a small spinner and an 8 dp gap come before the
                    // label, and the label switches to the checking string.
                    if (isSubmitting) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(16.dp),
                            color = themeColors.primaryText,
                            strokeWidth = 2.dp,
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    Text(
                        text = if (isSubmitting) strings.grammarExerciseChecking else strings.checkAnswer,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }

            // Result feedback
            if (result != null) {
                // This block and the Submit button depend on opposite conditions on result, so the
                // card shows exactly one of them at any time.
                ExerciseResultFeedback(
                    isCorrect = result.correct,
                    explanation = result.explanation,
                    correctAnswer = exercise.correctAnswer,
                )
            }
        }
    }
}

/**
 * Multiple-choice input with selectable option cards.
 */
@Composable
private fun MultipleChoiceInput(
    options: List<String>,
    selectedOption: String?,
    onOptionSelected: (String) -> Unit,
    result: GrammarExerciseResult?,
    correctAnswer: String,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalKwysvaColors.current

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each option's look follows from three facts: whether it is the user's pick, whether it
        // is the correct answer, and whether a result exists yet.
        options.forEach { option ->
            val isSelected = option == selectedOption
            val isCorrectOption = option == correctAnswer

            // Branch order matters here, because the correct option wins over the selection. After
            // a wrong pick, the chosen option turns error, the correct one turns success and the
            // rest use progressTrack. After a right pick, the selected option is the correct one,
            // so it takes the first branch and turns success.
            val optionBorderColor = when {
                result != null && isCorrectOption -> themeColors.success
                result != null && isSelected && !result.correct -> themeColors.error
                isSelected -> themeColors.accent
                else -> themeColors.progressTrack
            }

            // This mirrors the border rules with 12% alpha fills. Unselected options before
            // grading keep the plain card background.
            val optionBgColor = when {
                result != null && isCorrectOption -> themeColors.success.copy(alpha = 0.12f)
                result != null && isSelected && !result.correct -> themeColors.error.copy(alpha = 0.12f)
                isSelected -> themeColors.accent.copy(alpha = 0.12f)
                else -> themeColors.cardBackground
            }

            // The border thickens to 2 dp for the current pick or the revealed correct answer. A
            // click handler is attached only while enabled, so the card is not clickable during
            // submission or after grading.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = if (isSelected || (result != null && isCorrectOption)) 2.dp else 1.dp,
                        color = optionBorderColor,
                        shape = KwysvaShapes.sm,
                    )
                    .then(
                        if (enabled) Modifier.clickable { onOptionSelected(option) }
                        else Modifier
                    ),
                colors = CardDefaults.cardColors(containerColor = optionBgColor),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Selection indicator
                    if (result != null) {
                        // Only two options can get a mark: the correct one gets a check, and a
                        // wrongly chosen one gets a cross. Every other option gets an empty string
                        // and draws no icon.
                        val icon = when {
                            isCorrectOption -> "\u2713" // checkmark
                            isSelected && !result.correct -> "\u2717" // X mark
                            else -> ""
                        }
                        if (icon.isNotEmpty()) {
                            Text(
                                text = icon,
                                style = MaterialTheme.typography.titleSmall.copy(
                                    fontWeight = FontWeight.Bold,
                                ),
                                color = when {
                                    // Reaching this text means the icon is non-empty, so any
                                    // non-correct option here is the wrongly chosen one and takes
                                    // the error colour.
                                    isCorrectOption -> themeColors.success
                                    else -> themeColors.error
                                },
                            )
                        }
                    }

                    // The chosen option is drawn semi-bold, so the pick stays visible even after
                    // the border colours change to show the result.
                    Text(
                        text = option,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                        ),
                        color = themeColors.primaryText,
                    )
                }
            }
        }
    }
}

/**
 * Free-text input field for fill-blank and reorder exercises.
 */
@Composable
private fun TextInput(
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean,
    placeholder: String,
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalKwysvaColors.current

    // singleLine keeps the answer on one line. The container colour is the same whether focused or
    // not, so only the border colour shows focus.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        placeholder = {
            Text(
                text = placeholder,
                style = MaterialTheme.typography.bodyMedium,
                color = themeColors.secondaryText,
            )
        },
        singleLine = true,
        shape = KwysvaShapes.sm,
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = themeColors.accent,
            unfocusedBorderColor = themeColors.progressTrack,
            focusedContainerColor = themeColors.cardBackground,
            unfocusedContainerColor = themeColors.cardBackground,
        ),
    )
}

/**
 * Inline feedback after submitting an exercise answer.
 */
@Composable
private fun ExerciseResultFeedback(
    isCorrect: Boolean,
    explanation: String?,
    correctAnswer: String,
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The symbol and the headline share one colour choice: success for a correct answer,
            // error for a wrong one.
            Text(
                text = if (isCorrect) "\u2713" else "\u2717",
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                color = if (isCorrect) themeColors.success else themeColors.error,
            )
            Text(
                text = if (isCorrect) strings.liveSessionCorrectExclaim else strings.grammarExerciseNotQuite,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                color = if (isCorrect) themeColors.success else themeColors.error,
            )
        }

        // The correct answer is shown only after a wrong answer, passed to formatString with the
        // localized label text.
        if (!isCorrect) {
            Text(
                text = strings.liveSessionCorrectAnswerLabel.formatString(correctAnswer),
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
                color = themeColors.primaryText,
            )
        }

        // A null or whitespace-only explanation is skipped. isNullOrBlank also lets the compiler
        // treat explanation as non-null inside the block.
        if (!explanation.isNullOrBlank()) {
            Text(
                text = explanation,
                style = MaterialTheme.typography.bodySmall.copy(fontStyle = FontStyle.Italic),
                color = themeColors.secondaryText,
            )
        }
    }
}

/**
 * Returns the localized label for a grammar exercise type.
 */
private fun exerciseTypeLabel(type: GrammarExerciseType, strings: StringResources): String = when (type) {
    // This when is an expression over the enum with no else branch. A new GrammarExerciseType
    // value fails to compile here until it gets a label.
    GrammarExerciseType.MULTIPLE_CHOICE -> strings.grammarExerciseMultipleChoice
    GrammarExerciseType.IDENTIFY_RULE -> strings.grammarExerciseIdentifyRule
    GrammarExerciseType.FILL_BLANK -> strings.grammarExerciseFillBlank
    GrammarExerciseType.REORDER -> strings.grammarExerciseReorder
}
