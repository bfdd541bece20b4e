package com.belnenia.kwysva.grammar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.belnenia.kwysva.dictionary.components.ConjugationTableView
import com.belnenia.kwysva.model.GrammarExerciseData
import com.belnenia.kwysva.model.GrammarRuleData
import com.belnenia.kwysva.model.GrammarTipData
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * The rule page: header, explanation, the assignment notice, examples, tips, the conjugation
 * table and the exercises. Only the exercise the user picked is open for answering; an answer is
 * stored and submitted in one step.
 */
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
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(KwysvaSpacing.m),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        item { RuleHeaderSection(rule) }
        if (rule.description.isNotBlank()) {
            item { ExplanationSection(rule) }
        }
        if (assignmentVisit != null) {
            item {
                Card(
                    shape = KwysvaShapes.md,
                    colors = CardDefaults.cardColors(containerColor = colors.accent.copy(alpha = 0.1f)),
                ) {
                    Column(modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.m)) {
                        Text(
                            text = strings.assignmentVisitTitle,
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = FontWeight.Bold,
                            color = colors.primaryText,
                        )
                        Text(
                            text = strings.assignmentVisitBody,
                            style = MaterialTheme.typography.bodyMedium,
                            color = colors.secondaryText,
                        )
                    }
                }
            }
        }
        if (rule.examples.isNotEmpty()) {
            item { SectionTitle(strings.grammarSectionExamples) }
            itemsIndexed(rule.examples) { index, example -> AnimatedExampleCard(example, index) }
        }
        itemsIndexed(tips, key = { _, tip -> tip.id }) { index, tip -> AnimatedTipCard(tip, index) }
        rule.conjugationTable?.let { table ->
            item {
                SectionTitle(strings.grammarConjugation)
                ConjugationTableView(table = table, modifier = Modifier.fillMaxWidth())
            }
        }
        if (exercises.isNotEmpty()) {
            item { SectionTitle(strings.grammarSectionExercises) }
            itemsIndexed(exercises, key = { _, exercise -> exercise.id }) { index, exercise ->
                val isCurrent = exerciseState.currentExercise?.id == exercise.id
                AnimatedExerciseSection(
                    exercise = exercise,
                    index = index,
                    isCurrentExercise = isCurrent,
                    exerciseState = exerciseState,
                    onExerciseSelected = onExerciseSelected,
                    onAnswerSubmitted = { answer ->
                        onAnswerChanged(answer)
                        onSubmitAnswer()
                    },
                )
            }
        }
    }
}

@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
        color = LocalKwysvaColors.current.primaryText,
    )
}
