/*
 * Compose UI for a fill-in-the-blank game screen, built from state passed in and callbacks passed
 * out, with no state of its own. The top-level content animates between questions keyed on the
 * current question index. It stacks a header showing the timer, question number and game stats
 * above a footer card that holds the answer controls. The sentence card either masks the blank or
 * reveals the answer, and the options list turns each choice into a tappable card that reports its
 * text back through onSelectOption.
 */
package com.belnenia.kwysva.games

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.games.components.PinnedFooterColumn
import com.belnenia.kwysva.presentation.FillInBlankGameStats
import com.belnenia.kwysva.presentation.FillInBlankUiState
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStrings

@Composable
private fun FillInBlankContent(
    uiState: FillInBlankUiState,
    stats: FillInBlankGameStats,
    onCloseClicked: () -> Unit,
    onRetry: () -> Unit,
    onExit: () -> Unit,
    onPlayAgain: () -> Unit,
    onToggleHint: () -> Unit,
    onSelectOption: (String) -> Unit,
    onAnswerChange: (String) -> Unit,
    onSkip: () -> Unit,
    onSubmit: () -> Unit,
    onContinue: () -> Unit
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStrings.current
    // The transition runs whenever currentQuestionIndex changes. Only animatedIndex differs
    // between the outgoing and incoming copies; every other field is read from the current
    // uiState, so the footer gets animatedIndex to know which question it was composed for.
    AnimatedContent(targetState = uiState.currentQuestionIndex) { animatedIndex ->
        Box(
            modifier = Modifier.fillMaxSize()
                .wrapContentWidth(Alignment.CenterHorizontally)
        ) {
            // The first lambda is the header and the trailing lambda is the footer content handed
            // to PinnedFooterColumn.
            PinnedFooterColumn(
                {
                    GameHeader(
                        timeRemaining = uiState.timeRemaining,
                        currentQuestion = uiState.currentQuestionNumber,
                        totalQuestions = uiState.totalQuestions,
                        gameStats = uiState.gameStats,
                        themeColors = themeColors,
                        onContinue = onContinue,
                        showProgressIndicator = true
                    )
                },
                modifier = Modifier
                    .widthIn(max = 480.dp)
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .padding(horizontal = KwysvaSpacing.L)
                    .padding(bottom = KwysvaSpacing.L)
            ) {
                GameFooterCard(modifier = Modifier) {
                    FillInBlankFooter(
                        strings = strings,
                        themeColors = themeColors,
                        uiState = uiState,
                        animatedIndex = animatedIndex,
                        onAnswerChange = onAnswerChange,
                        onSelectOption = onSelectOption,
                        onToggleHint = onToggleHint,
                        onSubmit = onSubmit,
                        onSkip = onSkip
                    )
                }
            }
        }
    }
}

@Composable
private fun SentenceCard(
    sentence: String,
    correctAnswer: String,
    currentAnswer: String,
    isAnswerSubmitted: Boolean,
    isCorrect: Boolean,
    themeColors: KwysvaColorScheme
) {
    val strings = LocalStrings.current
    Card {
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = strings.fillInBlankCompleteTheSentence,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.padding(bottom = 12.dp),
                color = themeColors.secondaryText
            )
            // Reveal the answer once submitted, otherwise show a blank sized to the answer
            val displayText = if (isAnswerSubmitted) {
                // Every "___" in the sentence is replaced, and a sentence without that marker is
                // shown unchanged. For example, "The ___ runs" with correctAnswer "dog" becomes
                // "The dog runs" after submission.
                sentence.replace("___", correctAnswer)
            } else {
                // Before submission the marker is replaced with letterCountBlank(3) for a
                // three-letter answer like "dog", so the blank depends on the answer's length
                // rather than on what the player has typed.
                sentence.replace(
                    "___",
                    letterCountBlank(correctAnswer.length)
                )
            }
            Text(
                text = displayText,
                style = MaterialTheme.typography.headlineSmall,
                color = themeColors.primaryText,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

@Composable
private fun MultipleChoiceOptions(
    options: List<String>,
    selectedOption: String?,
    onSelectOption: (String) -> Unit,
    themeColors: KwysvaColorScheme
) {
    Column {
        // Selection is matched by string equality. If two options have the same text, both render
        // bold when either is chosen, and a null selectedOption leaves every option unselected.
        options.forEach { option ->
            val isSelected = option == selectedOption
            Card(
                onClick = { onSelectOption(option) },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = option,
                    style = MaterialTheme.typography.bodyLarge,
                    color = themeColors.primaryText,
                    textAlign = TextAlign.Center,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                )
            }
        }
    }
}
