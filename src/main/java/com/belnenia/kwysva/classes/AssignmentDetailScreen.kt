/*
 * Renders the body of an assignment detail screen in Compose and decides which assignment items
 * can be opened. AssignmentDetailBody shows exactly one of three states from
 * AssignmentDetailState: a loading indicator, the loaded progress content, or a load-failure
 * message. In every state it also composes an error overlay whose retry and dismiss callbacks go
 * back to the caller. isPlayable checks an item's type against a fixed set, and ProgressSection
 * wraps the completion summary in a themed card.
 */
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
 * isPlayable uppercases the type before checking it against this set. Any type in the set is not
 * launchable, and any other type, including an empty one, is launchable.
 */
private val NOT_LAUNCHABLE_ITEM_TYPES = setOf("XP_TARGET", "CUSTOM_QUIZ")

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
            // Order matters here. isLoading wins even when progress is already present, so a
            // reload shows the indicator instead of stale content. The failure text appears only
            // when the screen is not loading and progress is null.
            when {
                state.isLoading -> LoadingIndicator()
                state.progress != null -> AssignmentContent(
                    progress = state.progress,
                    onItemClick = onItemClick,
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

        // This overlay is composed after the Column inside the Box, so it draws above the content.
        // It gets a null message whenever state.error is null.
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
    // The "itemType" entry of itemData is read only when the itemType property is empty; a missing
    // or non-String entry gives an empty string. For example, itemType "" with
    // itemData["itemType"] = "xp_target" becomes "XP_TARGET", so the item is not playable.
    val normalized = itemType.uppercase().ifEmpty {
        (itemData["itemType"] as? String)?.uppercase().orEmpty()
    }
    return normalized !in NOT_LAUNCHABLE_ITEM_TYPES
}

@Composable
private fun ProgressSection(
    completedCount: Int,
    totalCount: Int,
    completionFraction: Float,
    completionCriteria: String,
    completionThreshold: Int?,
    completion: AssignmentCompletionData? = null
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    Card(
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // The counts, fraction and threshold are passed on unchanged, and progressContent decides
        // how they are shown.
        progressContent(
            completionFraction = completionFraction,
            themeColors = themeColors,
            completionCriteria = completionCriteria,
            strings = strings,
            completionThreshold = completionThreshold,
            completion = completion,
            completedCount = completedCount,
            totalCount = totalCount
        )
    }
}
