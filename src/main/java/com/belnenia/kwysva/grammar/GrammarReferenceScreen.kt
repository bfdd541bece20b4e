/*
 * Shows the grammar reference list: the view model supplies state, one effect starts loading,
 * another forwards navigation events, and the callbacks route user actions back to the view model.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.belnenia.kwysva.model.GrammarCategory

// Screen entry point: obtains the view model, starts its effects and passes
// the state and callbacks to the content.
@Composable
fun GrammarReferenceScreen(
    navController: NavHostController,
    onRuleClick: (String) -> Unit,
    viewModel: GrammarViewModel = viewModel {
        // The factory runs only when the owner holds no stored instance, so recompositions reuse
        // the same view model.
        createGrammarViewModel(this)
    }
) {
    val referenceState by viewModel.referenceState.collectAsStateWithLifecycle()

    // Load grammar rules when screen is first displayed
    LaunchedEffect(Unit) {
        viewModel.loadGrammarRules()
    }

    // Handle navigation events from ViewModel
    LaunchedEffect(Unit) {
        // Kept in its own effect because collect suspends until cancelled, so code after it in the
        // same block would not run.
        viewModel.navigationEvents.collect(NavigationEventCollector(onRuleClick, navController))
    }

    GrammarReferenceContent(
        referenceState = referenceState,
        onCategorySelected = remember(viewModel) {
            { category: GrammarCategory? -> viewModel.setCategory(category) }
        },
        onDifficultySelected = remember(viewModel) {
            { difficulty: Int? -> viewModel.setDifficulty(difficulty) }
        },
        onRetry = remember(viewModel) {
            { viewModel.retry() }
        },
        onDismissError = remember(viewModel) {
            { viewModel.clearError() }
        },
        onLoadMore = remember(viewModel) {
            { viewModel.loadMoreGrammarRules() }
        },
        onRuleClick = onRuleClick
    )
}
