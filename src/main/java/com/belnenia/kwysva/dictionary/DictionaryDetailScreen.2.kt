package com.belnenia.kwysva.dictionary

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.thesaurus.components.SynsetNotFoundState
import resources.localKwysvaColors
import resources.localStringResources

/**
 * Pure, stateless content composable for the dictionary detail screen.
 *
 * Handles all four [DictionaryDetailState] variants (Loading, NotFound, Error,
 * Success) and renders a [SnackbarHost] at the bottom of the screen.
 *
 * @param state                 Current state of the detail screen.
 * @param extras                All configuration, context, and navigation lambdas bundled into a single object.
 * @param onRetry               Called when the user retries from the error state.
 * @param onToggleVocabulary    Called to toggle the entry's vocabulary status.
 * @param onSearchDictionary    Called with a language key and term to search the dictionary.
 * @param onNavigateToThesaurus Called with a synset ref to navigate to the thesaurus screen.
 * @param onCourseClick         Called with a language ID and lesson ID when a course context item is tapped.
 * @param onParadigmClick       Called with a paradigm key when a paradigm card header is tapped.
 * @param snackbarHostState     Host state for snackbar messages.
 *                              Pass a shared instance, or leave the default
 *                              to have one created internally.
 */
@Composable
fun DictionaryDetailContent(
    state: DictionaryDetailState,
    extras: DictionaryDetailExtras,
    onRetry: () -> Unit,
    onToggleVocabulary: () -> Unit,
    onSearchDictionary: (language: String, term: String) -> Unit,
    onNavigateToThesaurus: (ref: String) -> Unit,
    onCourseClick: (language: String, lessonId: String) -> Unit,
    onParadigmClick: (key: String) -> Unit,
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
) {
    val colors = localKwysvaColors.current
    val strings = localStringResources.current

    // The background is painted here so it covers the full screen, including the margins beside
    // the capped content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.primaryBackground),
    ) {
        // Takes the full width but lets its child be narrower, then centres that child
        // horizontally once the 1200dp cap applies.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentWidth(Alignment.CenterHorizontally),
        ) {
            // widthIn must come before fillMaxWidth so the fill is capped at 1200dp. On a
            // 1600dp-wide screen the content is 1200dp wide, and the parent centres it with 200dp
            // on each side. Narrower screens fill their full width.
            Box(modifier = Modifier.widthIn(max = 1200.dp).fillMaxWidth()) {
                when (val s = state) {
                    DictionaryDetailState.Loading -> {
                        DictionaryDetailShimmer()
                    }

                    DictionaryDetailState.NotFound -> {
                        // Reuses the thesaurus empty-state component, supplying
                        // dictionary-specific strings.
                        SynsetNotFoundState(
                            title = strings.dictionaryDetailNotFound,
                            subtitle = strings.dictionaryDetailNotFoundSubtitle,
                        )
                    }

                    is DictionaryDetailState.Error -> {
                        ErrorDisplay(
                            error = s.error,
                            onRetry = onRetry,
                        )
                    }

                    is DictionaryDetailState.Success -> {
                        SuccessContent(
                            entry = s.entry,
                            extras = extras,
                            onToggleVocabulary = onToggleVocabulary,
                            onSearchDictionary = onSearchDictionary,
                            onNavigateToThesaurus = onNavigateToThesaurus,
                            onCourseClick = onCourseClick,
                            onParadigmClick = onParadigmClick,
                        )
                    }
                }
            }
        }

        // This is a sibling of the width-capped box, so it aligns to the bottom of the whole
        // screen rather than the capped column. Being declared later, it draws above the content.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}
