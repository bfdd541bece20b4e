/*
 * Renders a fill-in-the-blank screen driven directly by a FillInBlankViewModel. It collects
 * uiState, runs an optional 60-second challenge countdown in local state, and shows loading,
 * error, empty or exercise content inside a Scaffold with a title bar and FillInBlankBottomBar.
 * The exercise view is a LazyColumn of SentenceCard, an option or hint block, AnswerInputField and
 * StreakScoreDisplay. User actions go back as viewModel calls (toggleOptionSelection,
 * updateAnswer, submitAnswer, restart), and the next uiState emission redraws the screen.
 * AnswerInputField either locks into a green card after a correct submission or stays an editable
 * single-line field that submits on the keyboard Send action.
 */
package com.belnenia.kwysva.games

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.LocalStringResources

/**
 * Fill in Blank Screen - Challenge users to complete sentences with correct words
 *
 * Features:
 * - Sentence display with highlighted blank space
 * - Text input field for answer
 * - Immediate feedback (correct/incorrect)
 * - Next word generation with smooth transitions
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun FillInBlankScreen(viewModel: FillInBlankViewModel, themeColors: KwysvaColorScheme) {
    // strings supplies the title bar text and the error card text below; the other labels on this
    // screen are written inline.
    val strings = LocalStringResources.current
    // collectAsState follows the ViewModel's flow while this composable is in the composition, and
    // every new value recomposes the screen with the latest state.
    val uiState by viewModel.uiState.collectAsState()

    // Count how many sentences this session uses each definition of the blanked word
    // so we can show the disambiguation hint (e.g. "Riflė." vs "Riflė").
    val sessionVariantCounts = remember(uiState.exerciseSentences) {
        // Counts sentences per answer string, e.g. answers ["kad", "jei", "kad"] give {kad=2,
        // jei=1}. It is recomputed only when the sentence list itself changes.
        uiState.exerciseSentences.groupingBy { it.answer }.eachCount()
    }

    // Challenge mode state
    var challengeTimeRemaining by remember { mutableStateOf<Long?>(null) }

    // Start challenge mode timer if enabled
    LaunchedEffect(uiState.challengeModeEnabled) {
        // Turning challenge mode on always starts a fresh countdown from 60 seconds with a new
        // timeLeft, so time left from an earlier run never carries over.
        if (uiState.challengeModeEnabled) {
            // The countdown is whole seconds but is published in milliseconds. After the first
            // tick it reads 59000, and it ends at 0, not null.
            var timeLeft = 60L // 60 seconds challenge
            // Publishing before the first delay shows 60000 as soon as challenge mode turns on,
            // instead of leaving the value null for a second.
            challengeTimeRemaining = timeLeft * 1000L

            // Reading the delegated uiState here fetches the current value on every pass, so
            // switching challenge mode off stops the loop. Changing the key also cancels this
            // coroutine and starts a new one.
            while (timeLeft > 0 && uiState.challengeModeEnabled) {
                // delay suspends without blocking the UI thread and is cancellable, so leaving the
                // composition or changing the key ends the countdown at this point. A full run is
                // sixty passes: 60000, 59000 and so on down to 0.
                delay(1000L)
                // The decrement comes after the wait, so each published value has held for a full
                // second. Once 0 is published the loop condition fails and the coroutine ends.
                timeLeft--
                challengeTimeRemaining = timeLeft * 1000L
            }
        } else {
            // Null, not zero, marks that no challenge is running. A finished countdown stays at 0.
            challengeTimeRemaining = null
        }
    }

    // The branches are checked in order, so loading wins over an error and an error wins over an
    // empty list.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                windowInsets = TopAppBarDefaults.windowInsets,
                title = {
                    Text(text = strings.fillInTheBlankTitle)
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = themeColors.cardBackground,
                    titleContentColor = themeColors.primaryText
                )
            )
        },
        bottomBar = {
            FillInBlankBottomBar(
                isAnswerSubmitted = uiState.isAnswerSubmitted,
                onRestart = { viewModel.restart() },
                themeColors = themeColors
            )
        }
    ) { paddingValues ->
        if (uiState.isLoading) {
            // Show loading state
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // paddingValues is applied before fillMaxSize, so this content is centred in the
                // area left between the title bar and the bottom bar.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // No progress value is given, so the spinner is indeterminate.
                    CircularProgressIndicator(
                        color = themeColors.accent
                    )
                    Text(
                        text = "Loading challenges...",
                        style = MaterialTheme.typography.bodyMedium,
                        color = themeColors.secondaryText
                    )
                }
            }
        } else if (uiState.error != null) {
            // Show error state
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // The 32 dp padding keeps long error text away from the screen edges.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    modifier = Modifier.padding(32.dp)
                ) {
                    Text(
                        text = "⚠️ Error",
                        style = MaterialTheme.typography.headlineMedium,
                        color = themeColors.error
                    )
                    // The error value is shown as a string exactly as the state holds it.
                    Text(
                        text = uiState.error ?: "Unknown error",
                        style = MaterialTheme.typography.bodyMedium,
                        color = themeColors.secondaryText
                    )
                    // Retry calls the same viewModel.restart() as the bottom bar's restart action.
                    Button(
                        onClick = { viewModel.restart() },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = themeColors.accent
                        )
                    ) {
                        Text("Retry")
                    }
                }
            }
        } else if (uiState.exerciseSentences.isEmpty()) {
            // Show empty state
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // Reached only once loading is finished, no error is set and the sentence list is
                // empty. No button is offered here; the bottom bar stays available.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Text(
                        text = "No challenges available",
                        style = MaterialTheme.typography.headlineSmall,
                        color = themeColors.secondaryText
                    )
                    Text(
                        text = "Learn some phrases first!",
                        style = MaterialTheme.typography.bodyMedium,
                        color = themeColors.secondaryText
                    )
                }
            }
        } else {
            // Main content with exercise sentences
            LazyColumn(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Current sentence with blank
                item {
                    // getOrNull keeps an index past the end from throwing. The card then shows an
                    // empty sentence and answer.
                    val currentExercise = uiState.exerciseSentences.getOrNull(uiState.currentExerciseIndex)
                    // The card reads the sentence and answer from the index lookup, while the
                    // option block and the input field read uiState.currentExercise, so the two
                    // must point at the same exercise for the shown sentence and the graded answer
                    // to match. A missing exercise becomes empty strings, so the card still
                    // composes.
                    SentenceCard(
                        sentence = currentExercise?.sentence ?: "",
                        correctAnswer = currentExercise?.answer ?: "",
                        currentAnswer = uiState.currentAnswer?.selectedOption ?: "",
                        isAnswerSubmitted = uiState.isAnswerSubmitted,
                        isCorrect = uiState.isCorrect,
                        themeColors = themeColors
                    )
                }

                // Multiple choice options OR success display after submission
                item {
                    // Only show single choice options if there are no options (preposition/exercise mode)
                    // Hide them if user already selected multiple answers or in search mode
                    val hasOptions = uiState.multipleChoiceOptions.isNotEmpty()
                    // Any selected option id counts here, even though only the texts in
                    // selectedOptions are used below.
                    val hasSelectedMultiple = uiState.selectedOptionIds.isNotEmpty()

                    // Before submission the options are hidden when there are none or when any id
                    // is already selected. After submission this branch always shows them.
                    if (!uiState.isAnswerSubmitted && (!hasOptions || hasSelectedMultiple)) {
                        // Don't show single choice boxes for options with multiple selection
                        // User will see the text input field instead
                    } else {
                        // Reached after submission, or before it when options exist and no option
                        // id is selected yet.
                        AnimatedVisibility(
                            visible = true,
                            enter = fadeIn(animationSpec = tween(300)),
                            exit = fadeOut(animationSpec = tween(300))
                        ) {
                            // Always show 2 boxes (similar to multiple choice), highlight selected
                            val multipleChoiceOptions = uiState.multipleChoiceOptions

                            // The options and the search hint are exclusive: the hint card appears
                            // only when the option list is empty.
                            if (multipleChoiceOptions.isNotEmpty()) {
                                // Extract correct answer and alternatives from current exercise
                                val correctAnswer = uiState.currentExercise?.answer ?: ""

                                // First set: one instance of the correct answer + remaining distinct options
                                val firstRowOptions = buildSet {
                                    // The set keeps insertion order and drops duplicates, so the
                                    // correct answer always comes first.
                                    add(correctAnswer)
                                    // The first option is skipped and the correct answer takes its
                                    // place. With correct "kad" and options ["x", "kad", "jei"]
                                    // the list is ["kad", "jei"].
                                    addAll(multipleChoiceOptions.drop(1))
                                }.toList()

                                // Only the correct answer can ever appear selected. selectedOption
                                // becomes correctAnswer when that word is in
                                // uiState.selectedOptions and an empty string otherwise, so
                                // toggling any other word shows no highlight. For example, with
                                // options [kad, jei] and selectedOptions {jei}, neither card is
                                // highlighted; with {kad}, the kad card gets the accent fill and
                                // bold text.
                                Column(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalArrangement = Arrangement.spacedBy(16.dp)
                                ) {
                                    // First row of options
                                    if (firstRowOptions.isNotEmpty()) {
                                        // Each option gets its own card in
                                        // MultipleChoiceOptions. Its click passes that
                                        // option's text to toggleOptionSelection.
                                        val allOptionsText = firstRowOptions.joinToString(" ")
                                        // The set holds the correct answer at most once, so this
                                        // count is only 0 or 1.
                                        val selectedCorrectCount = firstRowOptions.count { option ->
                                            option == correctAnswer && option in uiState.selectedOptions
                                        }

                                        // Passing false for submitted keeps this card clickable
                                        // after submission. It also keeps the card out of the
                                        // success and error colouring.
                                        MultipleChoiceOptions(
                                            options = firstRowOptions,
                                            selectedOption = if (selectedCorrectCount > 0) correctAnswer else "",
                                            isAnswerSubmitted = false,
                                            isCorrect = false,
                                            correctAnswer = correctAnswer,
                                            onOptionSelected = { option ->
                                                // Clicking on a word toggles its selection
                                                viewModel.toggleOptionSelection(option)
                                            },
                                            themeColors = themeColors
                                        )

                                        // Show helper text
                                        Text(
                                            text = "Click words that fit the blank (keyboard shortcuts: 1-4). Press Enter to submit.",
                                            style = MaterialTheme.typography.bodySmall,
                                            color = themeColors.secondaryText,
                                            modifier = Modifier.fillMaxWidth()
                                        )
                                    }
                                }
                            } else {
                                // For non-multiple-choice (search), show single available field
                                val availableFields = uiState.availableFields
                                // The answer is read from uiState.currentExercise, not from the
                                // index lookup used by the sentence card.
                                val correctAnswer = uiState.currentExercise?.answer ?: ""
                                // Only the first available field is shown, and only when the list
                                // is not empty.
                                if (availableFields.isNotEmpty()) {
                                    // The hint card uses the same card shape and 2 dp elevation as
                                    // SentenceCard, so it reads as part of the same stack.
                                    Card(
                                        modifier = Modifier.fillMaxWidth(),
                                        shape = KwysvaShapes.card,
                                        colors = CardDefaults.cardColors(
                                            containerColor = themeColors.cardBackground
                                        ),
                                        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                                    ) {
                                        // 8 dp separates the title, the instruction and the word
                                        // row inside the hint card.
                                        Column(
                                            modifier = Modifier.padding(16.dp),
                                            verticalArrangement = Arrangement.spacedBy(8.dp)
                                        ) {
                                            Text(
                                                text = "Hint",
                                                style = MaterialTheme.typography.titleSmall,
                                                color = themeColors.secondaryText
                                            )
                                            Text(
                                                text = "Type the missing word from this phrase:",
                                                style = MaterialTheme.typography.bodySmall,
                                                color = themeColors.secondaryText
                                            )
                                            // Background and border both use the md shape and come
                                            // before padding, so the 12 dp inner padding sits
                                            // inside the outlined box; the border is 1 dp of
                                            // accent at half strength.
                                            Row(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .background(
                                                        color = themeColors.background,
                                                        shape = KwysvaShapes.md
                                                    )
                                                    .border(
                                                        width = 1.dp,
                                                        color = themeColors.accent.copy(alpha = 0.5f),
                                                        shape = KwysvaShapes.md
                                                    )
                                                    .padding(12.dp),
                                                horizontalArrangement = Arrangement.SpaceBetween,
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                // The weight lets the word take the free width and
                                                // pushes the marker to the far end.
                                                Column(modifier = Modifier.weight(1f)) {
                                                    // The hint word is bold so it stands apart from the
                                                    // two secondary-coloured lines above it.
                                                    Text(
                                                        text = availableFields[0].word,
                                                        style = MaterialTheme.typography.bodyMedium,
                                                        color = themeColors.primaryText,
                                                        fontWeight = FontWeight.Bold
                                                    )
                                                }
                                                Text(
                                                    text = "❓",
                                                    style = MaterialTheme.typography.bodyMedium
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // User input field
                item {
                    // The field gets the typed text, not the chosen option. Its placeholder
                    // depends on whether options exist.
                    AnswerInputField(
                        answer = uiState.userAnswer,
                        onAnswerChange = { viewModel.updateAnswer(it) },
                        isAnswerSubmitted = uiState.isAnswerSubmitted,
                        isCorrect = uiState.isCorrect,
                        correctAnswer = uiState.currentExercise?.answer ?: "",
                        onSubmit = { viewModel.submitAnswer() },
                        themeColors = themeColors,
                        hasMultipleChoice = uiState.multipleChoiceOptions.isNotEmpty()
                    )
                }

                // Streak & score display
                item {
                    // challengeTimeRemaining is in milliseconds or null. Null means no challenge
                    // is running.
                    StreakScoreDisplay(
                        streakCount = uiState.streakCount,
                        totalScore = uiState.score,
                        challengeTimeRemaining = challengeTimeRemaining,
                        themeColors = themeColors
                    )
                }


                // Error message if exists
                if (uiState.error != null) {
                    item {
                        // The card shows the generic strings.error text, not the message held in
                        // uiState.error.
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            colors = CardDefaults.cardColors(
                                containerColor = themeColors.error.copy(alpha = 0.1f)
                            ),
                            shape = RoundedCornerShape(8.dp)
                        ) {
                            // The text falls back to "Error" only when the localized string is
                            // null.
                            Text(
                                text = strings.error ?: "Error",
                                modifier = Modifier.padding(12.dp),
                                color = themeColors.error
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds a placeholder of [length] underscores separated by non-breaking spaces.
 */
fun letterCountBlank(length: Int): String =
    List(length) { "_" }.joinToString("\u00a0")

/**
 * Text input field for user to type answer with auto-focus and keyboard submit
 */
@Composable
private fun AnswerInputField(
    answer: String,
    onAnswerChange: (String) -> Unit,
    isAnswerSubmitted: Boolean,
    isCorrect: Boolean,
    correctAnswer: String,
    onSubmit: () -> Unit,
    themeColors: KwysvaColorScheme,
    hasMultipleChoice: Boolean = false
) {
    // strings supplies the placeholder text shown when there are no choice options.
    val strings = LocalStringResources.current
    // This requester is created on each recomposition, and the effect below uses the one from the
    // composition that launched it.
    val focusRequester = androidx.compose.ui.focus.FocusRequester()
    // The field turns into a read-only card only when the answer is both submitted and correct. A
    // wrong submission keeps the disabled text field.
    val answerLooksCorrect = isAnswerSubmitted && isCorrect

    // Auto-focus input field when the answer changes
    LaunchedEffect(answer) {
        // This runs on first composition and again each time the typed text changes.
        focusRequester.requestFocus()
    }

    // Once a correct answer is submitted, lock the answer field in green
    if (answerLooksCorrect) {
        // The card shows the expected answer rather than what was typed.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = KwysvaShapes.md,
            colors = CardDefaults.cardColors(
                containerColor = themeColors.success.copy(alpha = 0.2f)
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // The row uses spacedBy and no weight, so the answer text follows the icon directly
            // instead of stretching across the card.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The check icon has no content description, so the locked state is conveyed by
                // the colour and the answer text beside it.
                Icon(
                    imageVector = Icons.Default.CheckCircle,
                    contentDescription = null,
                    tint = themeColors.success,
                    modifier = Modifier.size(24.dp)
                )
                Text(
                    text = correctAnswer,
                    style = MaterialTheme.typography.bodyLarge,
                    color = themeColors.success
                )
            }
        }
    } else {
        // Show text input field
        OutlinedTextField(
            value = answer,
            onValueChange = {
                if (!isAnswerSubmitted) {
                    // Edits after submission are dropped here as well as by enabled = false, so
                    // the value cannot change once submitted.
                    onAnswerChange(it)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            enabled = !isAnswerSubmitted,
            placeholder = if (!hasMultipleChoice) {
                {
                    // The placeholder is left out when choice options are shown above the field.
                    Text(
                        strings.hintText,
                        color = themeColors.secondaryText
                    )
                }
            } else null,
            trailingIcon = {
                if (isAnswerSubmitted) {
                    // The icon appears only after submission. Correctness is not known before
                    // then.
                    Icon(
                        imageVector = if (isCorrect) Icons.Default.CheckCircle else Icons.Default.Cancel,
                        contentDescription = null,
                        tint = if (isCorrect) themeColors.success else themeColors.error
                    )
                }
            },
            shape = KwysvaShapes.md,
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = themeColors.cardBackground,
                unfocusedContainerColor = themeColors.cardBackground,
                focusedBorderColor = themeColors.accent,
                unfocusedBorderColor = themeColors.accent.copy(alpha = 0.5f)
            ),
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Send
            ),
            keyboardActions = KeyboardActions(
                onSend = { onSubmit() }
            )
        )
    }
}

/**
 * Input field to manually type answer when search query is active
 */
@Composable
private fun TypeAnswerInputField(
    answer: String,
    onAnswerChange: (String) -> Unit,
    themeColors: KwysvaColorScheme
) {
    // Unlike AnswerInputField, this field always shows its placeholder, with no hasMultipleChoice
    // switch, and every edit goes straight to onAnswerChange.
    val strings = LocalStringResources.current

    // Unlike AnswerInputField, this field has no focus request and no keyboard submit action. Its
    // text is never locked.
    OutlinedTextField(
        value = answer,
        onValueChange = onAnswerChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = {
            Text(
                text = strings.hintText,
                color = themeColors.secondaryText
            )
        },
        shape = KwysvaShapes.md,
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = themeColors.cardBackground,
            unfocusedContainerColor = themeColors.cardBackground,
            focusedBorderColor = themeColors.accent,
            unfocusedBorderColor = themeColors.accent.copy(alpha = 0.5f)
        ),
        singleLine = true
    )
}

/**
 * The preview has no body, so it renders nothing.
 */
@Preview
@Composable
private fun FillInBlankPreview() {
    // This would be tested with an injected ViewModel
}
