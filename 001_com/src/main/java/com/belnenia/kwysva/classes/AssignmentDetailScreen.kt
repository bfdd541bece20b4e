package com.belnenia.kwysva.classes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.AssignmentItemWithSubmissionData
import com.belnenia.kwysva.network.ClassApiService
import kotlinx.coroutines.launch
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Compared against uppercased item types, so entries must stay uppercase.
 */
private val NOT_LAUNCHABLE_ITEM_TYPES = setOf("XP_TARGET", "CUSTOM_QUIZ")

/**
 * Student-side assignment viewer: loads the caller's progress for [assignmentId] and shows it.
 */
@Composable
fun AssignmentDetailScreen(
    assignmentId: String,
    onItemClick: ((AssignmentItemWithSubmissionData) -> Unit)? = {},
    modifier: Modifier = Modifier,
    classApiService: ClassApiService = remember { ClassApiService() }
) {
    val scheme = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    val state = remember { mutableStateOf(AssignmentDetailState(isLoading = true)) }
    val scope = rememberCoroutineScope()

    LaunchedEffect(assignmentId) {
        state.value = state.value.copy(isLoading = true, error = null)
        try {
            val progress = classApiService.getMyAssignmentProgress(assignmentId)
            // A success builds a fresh state, which also drops any earlier error.
            state.value = AssignmentDetailState(progress = progress, isLoading = false)
        } catch (e: AppError) {
            state.value = state.value.copy(isLoading = false, error = e)
        } catch (e: Exception) {
            val appError = e.toLoggedAppError(TAG, "Failed to load assignment")
            state.value = state.value.copy(isLoading = false, error = appError)
        }
    }

    // Keyed on assignmentId so a retry always reloads the current assignment; it runs in the
    // composition scope and is cancelled when the screen leaves.
    val retry: () -> Unit = remember(scope, classApiService, assignmentId) {
        {
            scope.launch {
                state.value = state.value.copy(isLoading = true, error = null)
                try {
                    state.value = AssignmentDetailState(
                        progress = classApiService.getMyAssignmentProgress(assignmentId),
                        isLoading = false
                    )
                } catch (e: AppError) {
                    state.value = state.value.copy(isLoading = false, error = e)
                } catch (e: Exception) {
                    val appError = e.toLoggedAppError(TAG, "Failed to load assignment")
                    state.value = state.value.copy(isLoading = false, error = appError)
                }
            }
        }
    }
    // Clears only the error; loaded progress stays visible.
    val dismiss = remember { { state.value = state.value.copy(error = null) } }

    AssignmentDetailBody(
        state = state.value,
        onItemClick = onItemClick,
        modifier = modifier,
        onRetry = retry,
        onDismissError = dismiss
    )
}

@Composable
internal fun AssignmentDetailBody(
    state: AssignmentDetailState,
    onItemClick: ((AssignmentItemWithSubmissionData) -> Unit)?,
    modifier: Modifier,
    onRetry: () -> Unit,
    onDismissError: () -> Unit
) {
    val scheme = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(scheme.kotsRevVarBgTheme)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Loading takes priority over content, so previous progress is hidden during a reload;
            // without progress the fallback text shows even after the error is dismissed.
            when {
                state.isLoading -> LoadingIndicator()
                state.progress != null -> AssignmentDetailContent(
                    progress = state.progress,
                    onItemClick = onItemClick ?: {},
                    modifier = Modifier.fillMaxSize()
                )
                else -> Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 8.dp, vertical = 18.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = strings.assignmentErrorLoad,
                        style = MaterialTheme.typography.bodyLarge,
                        color = scheme.textSecondary
                    )
                }
            }
        }

        // Placed last in the Box so it draws above the content; its message is null when there is
        // no error.
        ClassFeatureBottomClosingOverlay(
            errorMessage = state.error?.message,
            errorTitle = strings.assignmentErrorLoadTitle,
            onRetry = onRetry,
            onDismissError = onDismissError
        )
    }
}

/**
 * Whether the item can be opened; some item types are display-only.
 */
private fun AssignmentItemWithSubmissionData.isPlayable(): Boolean {
    // Uppercasing makes the check case-insensitive; an empty or unknown type counts as playable.
    val normalized = item.itemType.uppercase()
    return normalized !in NOT_LAUNCHABLE_ITEM_TYPES
}

private const val TAG = "AssignmentDetailScreen"
