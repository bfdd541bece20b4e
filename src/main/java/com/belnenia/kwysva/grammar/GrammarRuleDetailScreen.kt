/*
 * Connects a GrammarViewModel to GrammarRuleDetailContent for a single grammar rule. It collects
 * three view-model flows as lifecycle-aware state, asks the view model to load the rule whenever
 * ruleId changes, and sends each user action back to the view model through a remembered callback.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnenia.kwysva.model.GrammarExerciseData

@Composable
fun GrammarRuleDetailScreen(
    ruleId: String,
    modifier: Modifier = Modifier,
    viewModel: GrammarViewModel = viewModel { GrammarViewModel() }
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // screen does no collection in the background.
    val ruleDetailState by viewModel.ruleDetailState.collectAsStateWithLifecycle()
    val exerciseState by viewModel.exerciseState.collectAsStateWithLifecycle()
    val assignmentVisit by viewModel.assignmentVisit.collectAsStateWithLifecycle()

    // Reload the rule whenever the requested rule id changes
    LaunchedEffect(ruleId) {
        viewModel.loadRuleDetail(ruleId)
    }

    // Keying remember on viewModel reuses the same lambda instances across recompositions and
    // creates new ones only when a different view model is supplied.
    val onRetry: () -> Unit = remember(viewModel) { { viewModel.retry() } }
    val onClearError: () -> Unit = remember(viewModel) { { viewModel.clearError() } }
    val onExerciseSelected: (GrammarExerciseData) -> Unit = remember(viewModel) { { exercise -> viewModel.setCurrentExercise(exercise) } }
    val onAnswerChanged: (String) -> Unit = remember(viewModel) { { value -> viewModel.updateAnswer(value) } }
    val onSubmit: () -> Unit = remember(viewModel) { { viewModel.submitExerciseAnswer() } }
    val onReset: () -> Unit = remember(viewModel) { { viewModel.resetExercise() } }

    GrammarRuleDetailContent(
        ruleDetailState = ruleDetailState,
        exerciseState = exerciseState,
        onRetry = onRetry,
        onDismissError = onClearError,
        onExerciseSelected = onExerciseSelected,
        onAnswerChanged = onAnswerChanged,
        onSubmitAnswer = onSubmit,
        onResetExercise = onReset,
        modifier = modifier,
        assignmentVisit = assignmentVisit
    )
}
