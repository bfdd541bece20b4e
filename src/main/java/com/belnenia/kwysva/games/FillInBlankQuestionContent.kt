/*
 * Builds the in-question layout of the fill-in-the-blank game and the pieces drawn inside it.
 * FillInBlankQuestionContent wraps a PinnedFooterColumn in a width-capped, centred box and
 * forwards every input callback unchanged, so all state changes happen in the caller. SentenceCard
 * shows a sentence and, once the answer is submitted, the correct answer. MultipleChoiceOptions
 * colours each option card from the selected, correct and submitted flags and reports taps by
 * option text. FillInBlankTimerBar maps a remaining-seconds count to warning and error colours for
 * a text label and a progress bar; it and SentenceCard read strings from LocalStringResources
 * rather than taking them as a parameter.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.games.components.PinnedFooterColumn
import com.belnenia.kwysva.presentation.FillInBlankUiState
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalStringResources
import resources.StringResources

/**
 * One fill-in-the-blank question: the sentence, hint and answer input scroll above a footer pinned
 * to the bottom that holds the answer feedback and, after a wrong answer, the continue button.
 */
@Composable
internal fun FillInBlankQuestionContent(
    uiState: FillInBlankUiState,
    onContinue: () -> Unit,
    colors: KwysvaColorScheme,
    strings: StringResources,
    onToggleHint: () -> Unit,
    onAnswerChange: (String) -> Unit,
    onSelectOption: (String) -> Unit,
    onSkip: () -> Unit,
    onSubmit: () -> Unit,
) {
    // The column is capped at 480 dp and centred on wide windows, as in the other game screens.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .wrapContentWidth(Alignment.CenterHorizontally)
    ) {
        // topContent calls FillInBlankFooter with the question index, colours, strings and the
        // five input callbacks. The trailing content lambda calls it with only uiState, onContinue
        // and colours. In the modifier chain the navigation-bar inset comes before the spacing
        // paddings, so KwysvaSpacing.l is added on top of the inset height. Because fillMaxSize
        // comes after widthIn, the height fills the box while the width stops at 480 dp.
        PinnedFooterColumn(
            topContent = {
                FillInBlankFooter(
                    strings = strings,
                    animatedIndex = uiState.currentQuestionIndex,
                    uiState = uiState,
                    themeColors = colors,
                    onToggleHint = onToggleHint,
                    onAnswerChange = onAnswerChange,
                    onSelectOption = onSelectOption,
                    onSkip = onSkip,
                    onSubmit = onSubmit,
                )
            },
            modifier = Modifier
                .widthIn(max = 480.dp)
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(horizontal = KwysvaSpacing.l)
                .padding(bottom = KwysvaSpacing.l),
        ) {
            // Only this call receives onContinue; the answer, hint, option, skip and submit
            // callbacks reach only the top slot.
            FillInBlankFooter(uiState = uiState, onContinue = onContinue, themeColors = colors)
        }
    }
}

// The parts below are the ones FillInBlankScreen.7.kt calls, moved here from FillInBlankScreen.3.kt
// (SentenceCard, MultipleChoiceOptions) and FillInBlankScreen.5.kt (FillInBlankTimerBar), whose
// competing FillInBlankScreen copies stay out of the build.

/**
 * Card displaying the sentence with a blank space that will be filled
 */
@Composable
internal fun SentenceCard(
    sentence: String,
    correctAnswer: String,
    currentAnswer: String,
    isAnswerSubmitted: Boolean,
    isCorrect: Boolean,
    themeColors: KwysvaColorScheme
) {
    // Read from the composition local, so the card follows whichever StringResources is provided
    // above it.
    val strings = LocalStringResources.current

    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = themeColors.cardBackground
        ),
        shape = KwysvaShapes.card,
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Sentence with blank space
            val displayText = sentence
            
            // displayText is the sentence unchanged, so any blank marker has to be part of the
            // string passed in.
            Text(
                text = displayText,
                style = MaterialTheme.typography.headlineSmall.copy(
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Normal
                ),
                color = themeColors.primaryText,
                modifier = Modifier.fillMaxWidth()
            )

            // Show the correct answer once the answer is submitted
            if (isAnswerSubmitted) {
                // This row appears only after submission and is always tinted success, whether or
                // not the user's answer was right.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The message and the answer are joined with no separator, so
                    // correctAnswerMessage has to carry its own trailing space or punctuation.
                    Text(
                        text = "${strings.correctAnswerMessage}${correctAnswer}",
                        style = MaterialTheme.typography.bodyMedium,
                        color = themeColors.success
                    )
                }
            }
        }
    }
}

/**
 * Multiple choice options for user to select the correct word
 */
@Composable
internal fun MultipleChoiceOptions(
    options: List<String>,
    selectedOption: String,
    isAnswerSubmitted: Boolean,
    isCorrect: Boolean,
    correctAnswer: String,
    onOptionSelected: (String) -> Unit,
    themeColors: KwysvaColorScheme
) {
    // Cards are spaced 12 dp apart; an empty options list composes an empty column.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Each option is compared by its exact text, so two options with equal text share the same
        // highlight.
        options.forEach { option ->
            val isSelected = option == selectedOption
            // The match is exact text equality, so an option that differs from correctAnswer only
            // in case or spacing is never marked correct.
            val isThisCorrect = option == correctAnswer
            // Determine card background color
            val cardBackgroundColor = when {
                // The order matters. A submitted selection is judged first, then an unselected
                // correct option is shown in green, then a plain selection in accent. After a
                // wrong pick, the picked card is red and the correct card green.
                isAnswerSubmitted && isSelected && isCorrect -> themeColors.success.copy(alpha = 0.2f)
                // isCorrect is the result of the whole answer, not of this option. Selected cards
                // all share one result colour.
                isAnswerSubmitted && isSelected && !isCorrect -> themeColors.error.copy(alpha = 0.2f)
                // With options [a, b, c], correct answer b and a wrong pick of a after submission,
                // a takes the error branch above, b takes this branch and turns green, and c falls
                // through to cardBackground.
                isAnswerSubmitted && isThisCorrect -> themeColors.success.copy(alpha = 0.2f)
                // Before submission only the selection is highlighted, so the correct option is
                // not revealed early.
                isSelected -> themeColors.accent.copy(alpha = 0.2f)
                else -> themeColors.cardBackground
            }

            // Determine border color
            val cardBorderColor = when {
                // The border follows the same order as the background so the fill and the outline
                // always agree.
                isAnswerSubmitted && isSelected && isCorrect -> themeColors.success
                isAnswerSubmitted && isSelected && !isCorrect -> themeColors.error
                isAnswerSubmitted && isThisCorrect -> themeColors.success
                // A plain selection gets the full accent outline; every other card falls through
                // to a faint outline at 30% of secondaryText.
                isSelected -> themeColors.accent
                else -> themeColors.secondaryText.copy(alpha = 0.3f)
            }

            // Clipping before clickable keeps the ripple inside the rounded shape. The border is
            // drawn outside the clip.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(width = 2.dp, color = cardBorderColor, shape = KwysvaShapes.md)
                    .clip(KwysvaShapes.md)
                    .clickable(
                        enabled = !isAnswerSubmitted,
                        onClick = { onOptionSelected(option) }
                    ),
                shape = KwysvaShapes.md,
                colors = CardDefaults.cardColors(
                    containerColor = cardBackgroundColor
                )
            ) {
                // The 16 dp padding sets each card's height. The clickable is on the card's
                // modifier, so the whole card reacts to taps, not only the text.
                Row(
                    modifier = Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Bold marks the selection separately from colour, so the picked card stays
                    // distinguishable after submission when its fill changes to the success or
                    // error tint.
                    Text(
                        text = option,
                        style = MaterialTheme.typography.bodyMedium,
                        color = themeColors.primaryText,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}

/**
 * Countdown label and progress bar; the colour turns to warning at 30 seconds and to error at 10.
 */
@Composable
internal fun FillInBlankTimerBar(
    timeRemainingSeconds: Int,
    timerProgress: Float,
    themeColors: KwysvaColorScheme,
    modifier: Modifier = Modifier
) {
    val strings = LocalStringResources.current

    // The caller's modifier applies only to this outer column; the label row and the bar each fill
    // its width.
    Column(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label always uses secondaryText; only the number beside it changes colour.
            Text(
                text = strings.fillInBlankTimeRemaining,
                color = themeColors.secondaryText,
                style = MaterialTheme.typography.labelMedium
            )
            // Shows whole seconds with a unit suffix, for example 7 becomes "7s".
            Text(
                text = "${timeRemainingSeconds}s",
                color = when {
                    // The order matters because every value at or below 10 is also at or below 30.
                    // With these inclusive bounds, 10 is error, 11 to 30 is warning, and 31 and
                    // above is normal.
                    timeRemainingSeconds <= 10 -> themeColors.error
                    // Zero and negative values also satisfy the first branch, so a timer that has
                    // run out stays red; for example -2 is shown as "-2s".
                    timeRemainingSeconds <= 30 -> themeColors.warning
                    else -> themeColors.primaryText
                },
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge
            )
        }
        // timerProgress is passed to the bar without any scaling, so the caller must supply a
        // fraction, for example 0.5 when half the time is left.
        Spacer(modifier = Modifier.height(KwysvaSpacing.xs))
        // The bar shows timerProgress directly, while the colour follows timeRemainingSeconds, so
        // the two inputs must describe the same moment.
        LinearProgressIndicator(
            progress = { timerProgress },
            modifier = Modifier.fillMaxWidth().height(8.dp),
            color = when {
                // These thresholds must stay in step with the label above. Only the normal band
                // differs: the bar uses success where the label uses primaryText.
                timeRemainingSeconds <= 10 -> themeColors.error
                // Example: 5 seconds draws an error bar, 20 a warning bar and 45 a success bar.
                timeRemainingSeconds <= 30 -> themeColors.warning
                else -> themeColors.success
            },
            trackColor = themeColors.cardBackground
        )
    }
}
