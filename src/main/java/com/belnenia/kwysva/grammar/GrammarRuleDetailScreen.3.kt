/*
 * Renders one grammar rule as a single scrolling list: a header item with the title, an optional
 * explanation and an optional assignment notice, then tips, examples, and either a conjugation
 * table or an exercise list. The screen holds no state of its own. Exercise selection, the typed
 * answer and the graded result all arrive in a GrammarExerciseState, and user actions leave
 * through the callbacks, so the caller must pass updated state back in for the cards to change.
 * The order of sections on screen follows the order of the item and items calls.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belnenia.kwysva.model.GrammarExerciseData
import com.belnenia.kwysva.model.GrammarRuleData
import com.belnenia.kwysva.model.GrammarTipData
import resources.KwysvaSpacing
import resources.KwysvaTheme
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Stateless body of the rule detail screen; its callbacks only forward events, and what an
 * exercise card shows depends entirely on the exerciseState the caller supplies.
 */
@Composable
private fun RuleDetailContent(
    rule: GrammarRuleData,
    exercises: List<GrammarExerciseData>,
    tips: List<GrammarTipData>,
    exerciseState: GrammarExerciseState,
    onExerciseSelected: (GrammarExerciseData) -> Unit,
    onAnswerChanged: (String) -> Unit,
    onSubmitAnswer: () -> Unit,
    onResetExercise: () -> Unit,
    modifier: Modifier = Modifier,
    assignmentVisit: GrammarAssignmentVisit? = null
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // spacedBy puts M spacing between list items, not inside one, which is why the header item
    // adds its own Spacers between the title and its cards.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = KwysvaSpacing.M, vertical = KwysvaSpacing.M),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.M)
    ) {
        item {
            Text(
                text = rule.title,
                style = KwysvaTheme.typography.headingMedium,
                color = colors.textPrimary
            )

            // The explanation card, and the spacer above it, appear only when the rule has an
            // explanation and unwrapMarkdown yields a non-null string.
            rule.explanation?.unwrapMarkdown()?.let { explanation ->
                Spacer(Modifier.height(KwysvaSpacing.M))
                KwysvaCard(
                    backgroundColor = colors.card,
                    borderColor = colors.cardBorder
                ) {
                    Text(
                        text = explanation,
                        style = KwysvaTheme.typography.bodyLarge,
                        color = colors.textPrimary
                    )
                }
            }

            // Only whether assignmentVisit is present matters here; the notice text comes from
            // string resources, not from the visit object.
            if (assignmentVisit != null) {
                Spacer(Modifier.height(KwysvaSpacing.S))
                // The accent colour at 10% alpha for the fill and 40% alpha for the border sets
                // this card apart from the standard card colours used elsewhere on the screen.
                KwysvaCard(
                    backgroundColor = colors.accent.copy(alpha = 0.1f),
                    borderColor = colors.accent.copy(alpha = 0.4f)
                ) {
                    Text(
                        text = strings.assignmentVisitTitle,
                        style = KwysvaTheme.typography.headingSmall,
                        color = colors.textPrimary
                    )
                    Spacer(Modifier.height(KwysvaSpacing.XS))
                    Text(
                        text = strings.assignmentVisitBody,
                        style = KwysvaTheme.typography.bodyLarge,
                        color = colors.textSecondary
                    )
                }
            }
        }

        // Skipping the item when there are no tips avoids an empty section and an extra spacedBy
        // gap.
        if (tips.isNotEmpty()) {
            item {
                GrammarTipsSection(tips = tips)
            }
        }

        // The heading is its own item, so it is emitted however many examples follow, including
        // none.
        item {
            Text(
                text = strings.grammarSectionExamples,
                style = KwysvaTheme.typography.headingSmall,
                color = colors.textPrimary
            )
        }
        items(rule.examples) { example ->
            KwysvaCard(
                backgroundColor = colors.card,
                borderColor = colors.cardBorder
            ) {
                // When unwrapMarkdown returns null, the example text and its spacer are dropped
                // but the translation below is still shown, so a card can hold only the
                // translation.
                example.text.unwrapMarkdown()?.let { exampleText ->
                    Text(
                        text = exampleText,
                        style = KwysvaTheme.typography.bodyLarge,
                        color = colors.textPrimary
                    )
                    Spacer(Modifier.height(KwysvaSpacing.S))
                }
                Text(
                    text = example.translation,
                    style = KwysvaTheme.typography.bodyMedium,
                    color = colors.textSecondary
                )
            }
        }

        // The heading, the table card and the trailing spacer share one item, so they scroll and
        // are spaced as a unit.
        if (rule.conjugationTable != null) {
            item {
                Text(
                    text = strings.grammarConjugation,
                    style = KwysvaTheme.typography.headingSmall,
                    color = colors.textPrimary
                )
                KwysvaCard(
                    backgroundColor = colors.card,
                    borderColor = colors.cardBorder
                ) {
                    ConjugationTableView(table = rule.conjugationTable)
                }
                Spacer(Modifier.height(KwysvaSpacing.S))
            }
        }

        // Exercises are listed only when there are some and the rule has no conjugation table; a
        // rule with a table shows no exercises, whatever the exercises list holds.
        if (exercises.isNotEmpty() && rule.conjugationTable == null) {
            item {
                Text(
                    text = strings.grammarSectionExercises,
                    style = KwysvaTheme.typography.headingSmall,
                    color = colors.textPrimary
                )
            }
            // Every card receives the same answer, showResult and isCorrect; isSelected is the
            // only per-card value. For example, when selectedExercise has id 7, only the exercise
            // with id 7 gets true, and with no selection every card gets false.
            items(exercises) { exercise ->
                ExerciseCard(
                    exercise = exercise,
                    isSelected = exerciseState.selectedExercise?.id == exercise.id,
                    answer = exerciseState.answer,
                    showResult = exerciseState.showResult,
                    isCorrect = exerciseState.isCorrect,
                    onSelect = { onExerciseSelected(exercise) },
                    onAnswerChange = onAnswerChanged,
                    onSubmit = onSubmitAnswer
                )
            }
        }
    }
}
