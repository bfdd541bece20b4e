/*
 * Shows a student's progress on one assignment. AssignmentDetailScreen keeps an
 * AssignmentDetailState in remembered state and fetches progress through ClassApiService each time
 * assignmentId changes. The same fetch runs again on retry. It passes the current state to
 * AssignmentDetailBody, which picks the content to draw. An AppError is stored as it was thrown,
 * while any other exception is first converted with toLoggedAppError under TAG. Dismissing an
 * error clears only the error field.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.ClipboardText
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.AssignmentItemWithSubmissionData
import com.belnenia.kwysva.model.MyAssignmentProgressData
import com.belnenia.kwysva.network.ClassApiService
import kotlinx.coroutines.launch
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

// Chooses between error, loading, progress and empty content, centred and limited to 800.dp wide.
@Composable
fun AssignmentDetailBody(
    state: AssignmentDetailState,
    onItemClick: (AssignmentItemWithSubmissionData) -> Unit,
    modifier: Modifier,
    onRetry: () -> Unit,
    onDismissError: () -> Unit
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    val progress = state.progress
    val error = state.error

    // The caller's modifier goes to the chosen content, not to these wrappers, so it cannot undo
    // the centring or the width cap.
    Box(
        modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)
    ) {
        Box(modifier = Modifier.widthIn(max = 800.dp).fillMaxWidth()) {
            // Branch order matters: an error wins over both loading and data, so a failed retry
            // shows the error even when older progress is still held.
            when {
                error != null -> {
                    // Handle error state (show error UI)
                    ErrorDisplay(
                        error = error,
                        onRetry = onRetry,
                        modifier = modifier.fillMaxSize(),
                        onDismiss = onDismissError
                    )
                }
                // Loading is checked before progress, so during a retry the spinner replaces the
                // earlier progress, which the retry keeps until the fetch ends.
                state.isLoading -> {
                    // Handle loading state
                    Box(
                        modifier = modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(48.dp),
                            color = themeColors.progressFill,
                            strokeWidth = 4.dp
                        )
                    }
                }
                // Reached only when there is no error and nothing is loading.
                progress != null -> {
                    // Handle successful data state
                    AssignmentDetailContent(
                        progress = progress,
                        onItemClick = onItemClick,
                        modifier = modifier
                    )
                }
                else -> {
                    // Fallback for unexpected state (data is null, but not loading or error)
                    Box(
                        modifier = modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center
                        ) {
                            Icon(
                                imageVector = PhosphorIcons.Regular.ClipboardText,
                                contentDescription = strings.assignmentDetailNotFoundDescription,
                                modifier = Modifier.size(48.dp),
                                tint = themeColors.tertiaryText
                            )
                            Spacer(modifier = Modifier.height(KwysvaSpacing.L))
                            Text(
                                text = strings.assignmentDetailNotFound,
                                style = MaterialTheme.typography.bodyLarge,
                                color = themeColors.secondaryText,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
        }
    }
}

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

    // Starting with isLoading true makes the first frame show the spinner rather than the
    // not-found fallback before the effect has run.
    val state = remember { mutableStateOf(AssignmentDetailState(isLoading = true)) }
    val scope = rememberCoroutineScope()

    // Keyed on assignmentId, so a new id cancels the running fetch and starts a new one.
    LaunchedEffect(assignmentId) {
        // copy keeps any progress already loaded, so only the spinner shows until the result
        // arrives.
        state.value = state.value.copy(isLoading = true, error = null)
        try {
            val progress = classApiService.getMyAssignmentProgress(assignmentId)
            // A fresh state on success drops any leftover error together with the loading flag.
            state.value = AssignmentDetailState(progress = progress, isLoading = false)
        } catch (e: AppError) {
            // On failure the previous progress stays in the state, but the body shows the error
            // because error is checked first.
            state.value = state.value.copy(isLoading = false, error = e)
        } catch (e: Exception) {
            val appError = e.toLoggedAppError(TAG, "Failed to load assignment")
            state.value = state.value.copy(isLoading = false, error = appError)
        }
    }

    // The keys rebuild the lambda when the scope, service or id change, so retry always fetches
    // the current assignmentId.
    val retry: () -> Unit = remember(scope, classApiService, assignmentId) {
        {
            // Runs in the composition's scope, not in the LaunchedEffect, so a retry is not
            // cancelled when assignmentId changes.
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
    // With no progress loaded, clearing the error while not loading sends the body to the
    // not-found fallback. For example, after a failed first load, dismissing shows the clipboard
    // icon instead of the error.
    val dismiss = remember { { state.value = state.value.copy(error = null) } }

    // A null onItemClick becomes a no-op, so the body always gets a callable handler.
    AssignmentDetailBody(
        state = state.value,
        onItemClick = onItemClick ?: {},
        modifier = modifier,
        onRetry = retry,
        onDismissError = dismiss
    )
}

/**
 * Tag passed to toLoggedAppError by both the first load and retry.
 */
private const val TAG = "AssignmentDetailScreen"
