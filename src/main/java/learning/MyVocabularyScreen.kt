/*
 * Shows the user's saved vocabulary words as a list they can search and filter, with a
 * confirmation dialog before any word is removed. MyVocabularyScreen collects the view model's
 * state, starts a load when the screen first appears, and passes the view model's methods to
 * MyVocabularyContent as callbacks. MyVocabularyContent picks one of four bodies from that state:
 * a spinner, an error display, an empty message or the list of word cards. Removing a word takes
 * three steps: the card's trash button sets pendingDelete, the dialog's confirm calls onRemove
 * with the word's pyYethId, and any remove error comes back in state as a snackbar. The query and
 * the filter come from state, while dropdown expansion and the pending delete are kept locally in
 * the composables.
 */
package learning

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Trash
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.errors.userFacingMessage
import com.belnenia.kwysva.model.VocabularyFilter
import com.belnenia.kwysva.model.VocabularyWordData
import com.belnenia.kwysva.presentation.MyVocabularyState
import com.belnenia.kwysva.presentation.MyVocabularyViewModel
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

/**
 * Number of stages the card's progress bar counts to. The shown stage number is clamped to the
 * range 1 up to this value, and the bar's fill is that stage number divided by this value.
 */
private const val VOCAB_TOTAL_STAGES = 5

/**
 * Stateful entry point that connects the view model to the stateless content below. The content
 * only ever receives plain values and callbacks, never the view model itself.
 */
@Composable
fun MyVocabularyScreen(viewModel: MyVocabularyViewModel) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // updates are not processed when the screen is not visible.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on Unit, so load runs once each time this composable enters composition and is not
    // repeated on recomposition. The same load method also serves as the retry action.
    LaunchedEffect(Unit) {
        viewModel.load()
    }

    MyVocabularyContent(
        state = state,
        onQueryChange = viewModel::setQuery,
        onFilterSelected = viewModel::setFilter,
        onRemove = viewModel::remove,
        onRetry = viewModel::load,
        onRemoveErrorShown = viewModel::dismissRemoveError,
    )
}

/**
 * Draws the search field, the filter dropdown, the snackbar host and the body chosen from state.
 * It also owns the local state for the delete confirmation dialog.
 */
@Composable
fun MyVocabularyContent(
    state: MyVocabularyState,
    onQueryChange: (String) -> Unit,
    onFilterSelected: (VocabularyFilter) -> Unit,
    onRemove: (String) -> Unit,
    onRetry: () -> Unit,
    onRemoveErrorShown: () -> Unit,
) {
    val strings = LocalStringResources.current
    val colors = LocalKwysvaColors.current
    // remember keeps a single SnackbarHostState across recompositions. A fresh instance on each
    // pass would lose the snackbar that is currently showing.
    val snackbarHostState = remember { SnackbarHostState() }
    // This value is null when there is no remove error, and the effect below then does nothing.
    val removeErrorMessage = state.removeError?.userFacingMessage(strings)

    // The effect restarts when the error or its message changes. showSnackbar suspends until the
    // snackbar is dismissed or times out, so onRemoveErrorShown runs only after it has gone. If a
    // new error arrives first, the old coroutine is cancelled and never reports the old error as
    // shown.
    LaunchedEffect(state.removeError, removeErrorMessage) {
        if (removeErrorMessage != null) {
            snackbarHostState.showSnackbar(removeErrorMessage)
            onRemoveErrorShown()
        }
    }

    // The word waiting for confirmation. While it is non-null the AlertDialog below is shown, and
    // setting it back to null hides the dialog.
    var pendingDelete by remember { mutableStateOf<VocabularyWordData?>(null) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.primaryBackground)
            .padding(KwysvaSpacing.l),
    ) {
        // This is a controlled field: each keystroke goes to onQueryChange, and the field shows
        // whatever state.query holds after that update.
        OutlinedTextField(
            value = state.query,
            onValueChange = onQueryChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(strings.vocabSearchPlaceholder, color = colors.secondaryText) },
            singleLine = true,
            shape = RoundedCornerShape(KwysvaSpacing.m),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = colors.primaryText,
                unfocusedTextColor = colors.primaryText,
                cursorColor = colors.accent,
                focusedBorderColor = colors.accent,
                unfocusedBorderColor = colors.progressTrack,
            ),
        )

        Spacer(Modifier.height(KwysvaSpacing.m))

        VocabularyFilterDropdown(state.filter, onFilterSelected, colors, strings)

        Spacer(Modifier.height(KwysvaSpacing.l))

        // The host sits inside the column above the list, so remove-error snackbars appear there
        // rather than at the bottom of the screen.
        SnackbarHost(hostState = snackbarHostState) { data ->
            Snackbar(
                snackbarData = data,
                containerColor = colors.cardBackground,
                contentColor = colors.primaryText,
            )
        }

        // Drop duplicate pyYethId values so the LazyColumn keys stay unique.
        val displayWords = remember(state.words) {
            // distinctBy keeps the first word for each pyYethId, so ids a, b, a become a, b. It is
            // recomputed only when state.words changes.
            state.words.distinctBy { it.pyYethId }
        }

        when {
            // The order of these branches matters. Loading takes priority over an error, and an
            // error over an empty list, so neither a stale error nor an empty message shows during
            // a load.
            state.isLoading -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = colors.progressFill)
            }

            state.error != null -> ErrorDisplay(
                error = state.error,
                onRetry = onRetry,
            )

            // The empty check runs on the deduplicated list, not on the raw state.words.
            displayWords.isEmpty() -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = strings.vocabEmpty,
                    color = colors.secondaryText,
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(horizontal = KwysvaSpacing.xl),
                )
            }

            else -> LazyColumn(
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            ) {
                // Keying by pyYethId lets Compose keep each item's identity when words are removed
                // or reordered. The card's remove action only sets pendingDelete, so nothing is
                // removed until the dialog is confirmed.
                items(displayWords, key = { it.pyYethId }) { word ->
                    VocabularyWordCard(
                        word = word,
                        onRemove = { pendingDelete = word },
                        colors = colors,
                        strings = strings,
                    )
                }
            }
        }
    }

    // The dialog is drawn outside the Column and uses the word captured here. Confirm sends that
    // word's pyYethId and then clears pendingDelete. Cancel, or dismissing the dialog any other
    // way, only clears it.
    pendingDelete?.let { word ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        onRemove(word.pyYethId)
                        pendingDelete = null
                    },
                ) {
                    Text(strings.vocabRemove)
                }
            },
            dismissButton = {
                TextButton(onClick = { pendingDelete = null }) {
                    Text(strings.cancel)
                }
            },
            title = { Text(strings.vocabRemoveTitle, color = colors.primaryText) },
            text = { Text(strings.vocabRemoveMessage, color = colors.secondaryText) },
        )
    }
}

/**
 * A read-only dropdown that maps each filter to its label in a fixed order and reports the user's
 * choice upward. The selected filter itself stays in the caller's state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun VocabularyFilterDropdown(
    currentFilter: VocabularyFilter,
    onFilterSelected: (VocabularyFilter) -> Unit,
    colors: KwysvaColorScheme,
    strings: StringResources,
) {
    val filters = listOf(
        VocabularyFilter.ALL to strings.vocabFilterAll,
        VocabularyFilter.DUE to strings.vocabFilterDue,
        VocabularyFilter.LEARNING to strings.vocabFilterLearning,
        VocabularyFilter.MASTERED to strings.vocabFilterMastered,
        VocabularyFilter.STRUGGLING to strings.vocabFilterStruggling,
    )
    // first throws if currentFilter is not one of the five pairs listed above. Any
    // VocabularyFilter value that can reach this dropdown must therefore have a pair in that list.
    val currentLabel = filters.first { it.first == currentFilter }.second
    // Only whether the menu is open is kept here; it resets to closed when the dropdown leaves
    // composition.
    var expanded by remember { mutableStateOf(false) }

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The field cannot be edited, so onValueChange does nothing. Anchoring it with
        // PrimaryNotEditable makes a tap on the field toggle the menu.
        OutlinedTextField(
            value = currentLabel,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable),
            readOnly = true,
            label = { Text(strings.vocabFilterLabel, color = colors.secondaryText) },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
            },
            shape = RoundedCornerShape(KwysvaSpacing.m),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = colors.primaryText,
                unfocusedTextColor = colors.primaryText,
                focusedBorderColor = colors.accent,
                unfocusedBorderColor = colors.progressTrack,
                focusedTrailingIconColor = colors.accent,
                unfocusedTrailingIconColor = colors.secondaryText,
                focusedLabelColor = colors.accent,
                unfocusedLabelColor = colors.secondaryText,
            ),
        )
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // The current filter is drawn in the accent colour and SemiBold. Choosing any entry,
            // including the current one, calls onFilterSelected and then closes the menu.
            filters.forEach { (filter, label) ->
                DropdownMenuItem(
                    text = {
                        Text(
                            label,
                            color = if (filter == currentFilter) colors.accent else colors.primaryText,
                            fontWeight = if (filter == currentFilter) FontWeight.SemiBold else FontWeight.Normal,
                        )
                    },
                    onClick = {
                        onFilterSelected(filter)
                        expanded = false
                    },
                )
            }
        }
    }
}

/**
 * One word's card, showing its terms, its plurals when it has any, a trash button, the stage
 * progress bar, and a line with its seen count and accuracy.
 */
@Composable
internal fun VocabularyWordCard(
    word: VocabularyWordData,
    onRemove: () -> Unit,
    colors: KwysvaColorScheme,
    strings: StringResources,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(KwysvaSpacing.l),
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.l),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text column all the width the trash button does not use, so
                // long terms wrap instead of pushing the button off the card.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = word.cornishTerm,
                        color = colors.primaryText,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        text = word.englishTerm,
                        color = colors.secondaryText,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // The plural line is left out when the list is empty. Plurals ["x", "y"] are
                    // shown as the plural label, then ": x / y".
                    if (word.cornishPlurals.isNotEmpty()) {
                        Text(
                            text = strings.vocabPluralLabel + ": " + word.cornishPlurals.joinToString(separator = " / "),
                            color = colors.secondaryText,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
                // Calls whatever lambda the caller passed in. In the list on this screen, that
                // lambda only opens the confirmation dialog.
                IconButton(
                    onClick = onRemove,
                    modifier = Modifier.size(36.dp),
                ) {
                    Icon(
                        PhosphorIcons.Regular.Trash,
                        contentDescription = strings.vocabRemove,
                        modifier = Modifier.size(20.dp),
                        tint = colors.secondaryText,
                    )
                }
            }

            // Stage progress bar
            val stageNumber = (word.currentStageIndex + 1).coerceIn(1, VOCAB_TOTAL_STAGES)
            // Worked example: index 0 gives stage 1 and progress 0.2, and index 4 gives stage 5
            // and progress 1.0. Index 7 is clamped to 5 and index -3 to 1, so the bar always shows
            // at least one fifth.
            val stageProgress = stageNumber.toFloat() / VOCAB_TOTAL_STAGES.toFloat()
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Shows the clamped stage number, for example the stage label followed by 3/5, and
                // this always matches the bar beside it.
                Text(
                    text = strings.stageBadgeLabel + " " + stageNumber + "/" + VOCAB_TOTAL_STAGES,
                    color = colors.secondaryText,
                    style = MaterialTheme.typography.labelSmall,
                )
                LinearProgressIndicator(
                    progress = { stageProgress },
                    modifier = Modifier
                        .weight(1f)
                        .height(6.dp)
                        .clip(KwysvaShapes.xs),
                    color = colors.progressFill,
                    trackColor = colors.progressTrack,
                )
            }

            // timesSeen and accuracyPercent are inserted exactly as they are held, with no
            // rounding or formatting applied here.
            Text(
                text = "${strings.vocabSeenLabel} ${word.timesSeen}×  •  ${strings.accuracy} ${word.accuracyPercent}%",
                color = colors.secondaryText,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
