/*
 * Displays the verbs that a ParadigmSiblingsViewModel produces and reports taps on them by term.
 * ParadigmSiblingsScreen collects the view model's state flow and passes it, with the retry and
 * click callbacks, to ParadigmSiblingsContent. That composable shows a spinner, an empty notice,
 * an error with retry, or a list, depending on the state. VerbList and VerbRow lay out the list,
 * with one clickable row per DictionarySearchResult.
 */
package com.belnenia.kwysva.dictionary

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.model.DictionarySearchResult
import com.belnenia.kwysva.thesaurus.components.SynsetNotFoundState

import resources.KwysvaSpacing
import resources.localKwysvaColors
import resources.localStringResources

@Composable
fun ParadigmSiblingsScreen(
    viewModel: ParadigmSiblingsViewModel,
    onVerbClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The flow is collected only while the lifecycle is at least started, so no state updates are
    // processed while the screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The delegated value is read once here, so the content receives one snapshot of the state.
    val currentState = state

    // The content composable takes plain state and callbacks, so it can be driven without a view
    // model.
    ParadigmSiblingsContent(
        state = currentState,
        onRetry = viewModel::retry,
        onVerbClick = onVerbClick,
        modifier = modifier,
    )
}

@Composable
fun ParadigmSiblingsContent(
    state: ParadigmSiblingsState,
    onRetry: () -> Unit,
    onVerbClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = localKwysvaColors.current
    val strings = localStringResources.current

    Box(
        modifier =
            modifier
                .fillMaxSize()
                .background(colors.primaryBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        // The outer box spans the full width and centres its child. The inner box caps that child
        // at 1200dp. For example, a 1600dp window gets 1200dp of content with 200dp on each side,
        // while a 600dp window uses its full width.
        Box(
            modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally),
        ) {
            Box(modifier = Modifier.widthIn(max = 1200.dp).fillMaxWidth()) {
                // Error and Success carry data, so they are matched with is, which smart-casts
                // state to reach error and verbs.
                when (state) {
                    ParadigmSiblingsState.Loading -> {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center,
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                CircularProgressIndicator()
                                Spacer(Modifier.height(KwysvaSpacing.s))
                                Text(
                                    text = strings.dictionaryDetailParadigmSiblingsLoading,
                                    color = colors.secondaryText,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                        }
                    }

                    ParadigmSiblingsState.Empty -> {
                        SynsetNotFoundState(
                            title = strings.dictionaryDetailParadigmSiblingsEmpty,
                            subtitle = "",
                        )
                    }

                    is ParadigmSiblingsState.Error -> {
                        // Retry goes back to the view model's retry when shown through
                        // ParadigmSiblingsScreen.
                        ErrorDisplay(error = state.error, onRetry = onRetry)
                    }

                    is ParadigmSiblingsState.Success -> {
                        VerbList(verbs = state.verbs, onVerbClick = onVerbClick)
                    }
                }
            }
        }
    }
}

@Composable
private fun VerbList(
    verbs: List<DictionarySearchResult>,
    onVerbClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(modifier = modifier.fillMaxSize()) {
        // LazyColumn requires unique keys, so two results that share a primaryLemmaId would fail
        // at runtime. Stable keys keep row identity when the list changes.
        items(verbs, key = { it.primaryLemmaId }) { verb ->
            VerbRow(verb = verb, onClick = { onVerbClick(verb.term) })
        }
    }
}

@Composable
private fun VerbRow(
    verb: DictionarySearchResult,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = localKwysvaColors.current
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.m),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
    ) {
        Text(
            text = verb.term,
            color = colors.primaryText,
            style = MaterialTheme.typography.bodyLarge,
        )
        // The translations are joined into one line, so ["go", "walk"] becomes "go, walk". An
        // empty list yields an empty string, and the check below then omits the italic line.
        val translation = verb.translations.joinToString(", ")
        if (translation.isNotBlank()) {
            Text(
                text = translation,
                color = colors.secondaryText,
                style =
                    MaterialTheme.typography.bodySmall.copy(
                        fontStyle = FontStyle.Italic,
                    ),
            )
        }
    }
}
