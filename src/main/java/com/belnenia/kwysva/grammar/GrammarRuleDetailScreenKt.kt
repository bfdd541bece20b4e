/*
 * Renders the detail screen for one grammar rule as a single scrolling Compose list, in which the
 * examples, tips, progress and exercises sections appear only when their data is present. The
 * caller owns all exercise state and passes it in through exerciseState. This function only reads
 * that state to mark the current exercise, and it sends user actions back up through the
 * callbacks. A submitted answer reaches the caller as two calls in a fixed order, the answer
 * change first and the submit second. Strings and colours come from composition locals, not from
 * parameters.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import com.belnenia.kwysva.model.GrammarRuleData
import com.belnenia.kwysva.model.GrammarExerciseData
import com.belnenia.kwysva.model.GrammarTipData
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.LocalKwysvaColorScheme
import resources.LocalStringResources
import resources.StringResources

// Lazy list of a grammar rule: header, body, examples, tips, assignment progress and exercises.
@Composable
internal fun RuleDetailContent(
    rule: GrammarRuleData,
    exercises: List<GrammarExerciseData>,
    tips: List<GrammarTipData>,
    exerciseState: GrammarExerciseState,
    onExerciseSelected: (GrammarExerciseData) -> Unit,
    onAnswerChanged: (String) -> Unit,
    onSubmitAnswer: () -> Unit,
    onResetExercise: () -> Unit,
    modifier: Modifier = Modifier,
    assignmentVisit: GrammarAssignmentVisit? = null,
) {
    // Strings and theme colours are read once here and captured by the item lambdas below, so
    // every section title and colour follows the surrounding providers.
    val strings: StringResources = LocalStringResources.current
    val themeColors: KwysvaColorScheme = LocalKwysvaColorScheme.current
    Surface(
        modifier = modifier.fillMaxSize(),
        color = themeColors.background,
    ) {
        // The content padding surrounds the whole list, while spacedBy puts the same gap between
        // every pair of items, including between section headers and their rows.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(KwysvaSpacing.m),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
        ) {
            item { RuleHeaderSection(rule = rule) }
            item { Body(rule = rule) }

            if (rule.examples.isNotEmpty()) {
                item {
                    Text(
                        text = strings.dictionaryDetailSectionExamples,
                        color = themeColors.primaryText,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(top = KwysvaSpacing.s),
                    )
                }
                // Example rows are keyed by their position, such as "example-0" and "example-1",
                // so a row's identity follows its index rather than its content.
                itemsIndexed(rule.examples, key = { index, _ -> "example-$index" }) { index, example ->
                    if (index > 0) {
                        // A divider is drawn inside every row from the second one on, so three
                        // examples get two dividers and none above the first.
                        HorizontalDivider()
                    }
                    ExampleRow(example = example)
                }
            }

            if (tips.isNotEmpty()) {
                item {
                    Text(
                        text = strings.grammarTipsSectionTitle,
                        color = themeColors.primaryText,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(top = KwysvaSpacing.s),
                    )
                }
                // Tips are keyed by tip.id, and keys must be unique across the whole LazyColumn,
                // so each tip id has to be distinct.
                itemsIndexed(tips, key = { _, tip -> tip.id }) { index, tip ->
                    if (index > 0) {
                        HorizontalDivider()
                    }
                    AnimatedTipCard(tip = tip, index = index)
                }
            }

            // The progress line is shown only when a visit is passed in, and the parameter
            // defaults to null, which hides it.
            if (assignmentVisit != null) {
                item {
                    // With isDone false, answeredCount 2 and five exerciseIds, the progress
                    // template is filled with 2 and 5. A finished visit shows the fixed done text
                    // in the progressFill colour instead of secondaryText.
                    val progressText = if (assignmentVisit.isDone) {
                        strings.grammarAssignmentDone
                    } else {
                        formatString(
                            strings.grammarAssignmentProgress,
                            assignmentVisit.answeredCount,
                            assignmentVisit.exerciseIds.size,
                        )
                    }
                    Text(
                        text = progressText,
                        color = if (assignmentVisit.isDone) themeColors.progressFill else themeColors.secondaryText,
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .padding(top = KwysvaSpacing.s)
                            .testTag("grammar-assignment-progress"),
                    )
                }
            }

            if (exercises.isNotEmpty()) {
                item {
                    Text(
                        text = strings.grammarExercisesSectionTitle,
                        color = themeColors.primaryText,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(top = KwysvaSpacing.s),
                    )
                }
                // Exercises are keyed by id, and the current one is found by comparing ids. When
                // no exercise is current, each id is compared against null.
                itemsIndexed(exercises, key = { _, exercise -> exercise.id }) { index, exercise ->
                    if (index > 0) {
                        HorizontalDivider()
                    }
                    // The submitted answer is first pushed through onAnswerChanged and only then
                    // submitted, so the caller's state already holds the final text when
                    // onSubmitAnswer runs.
                    AnimatedExerciseSection(
                        exercise = exercise,
                        index = index,
                        isCurrentExercise = exercise.id == exerciseState.currentExercise?.id,
                        exerciseState = exerciseState,
                        onExerciseSelected = onExerciseSelected,
                        onAnswerSubmitted = { answer ->
                            onAnswerChanged(answer)
                            onSubmitAnswer()
                        },
                    )
                }
            }

            // Trailing space below the last item
            item {
                // The spacer adds room below the last exercise on top of the list's bottom content
                // padding.
                Spacer(modifier = Modifier.height(KwysvaSpacing.m))
            }
        }
    }
}
