/*
 * A feedback form in Compose that shows a view model's FeedbackUiState and sends every user action
 * back to it. FeedbackScreen collects the state flow, calls onOpen when it enters composition,
 * closes the screen on Dismiss events and runs the screenshot flow: pick an image, compress it,
 * then hand it to the view model. FeedbackContent holds no state of its own and switches between
 * the thank-you view and the editing form. The form is built from small private composables, each
 * given just the values and callbacks it draws.
 */
package com.belnenia.kwysva.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.components.CompressedImage
import com.belnenia.kwysva.components.ImageCompressor
import com.belnenia.kwysva.components.rememberImagePicker
import kotlinx.coroutines.launch
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

/**
 * Feedback submission screen.
 *
 * Layout:
 * ┌─────────────────────────────┐
 * │  Feedback                   │  ← headlineSmall
 * │                             │
 * │  Type:  [Bug] [Suggestion]  │  ← filter chips
 * │         [Content] [Other]   │
 * │                             │
 * │  ┌─────────────────────┐    │  ← OutlinedTextField
 * │  │  What's on your     │    │
 * │  │  mind?              │    │
 * │  └─────────────────────┘    │
 * │  250 / 5000                 │  ← labelSmall secondary
 * │                             │
 * │  [ Add screenshot ]         │  ← OutlinedButton
 * │                             │
 * │       [ Submit ]            │  ← full-width primary button
 * └─────────────────────────────┘
 *
 * In the submitted state the screen shows the thank-you view, whose Close
 * button calls [onDismiss].
 * When submitting failed, an error line is shown above the submit button and
 * the button is labelled Retry.
 */
@Composable
public fun FeedbackScreen(
    viewModel: FeedbackViewModel,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Each new value on the state flow recomposes the screen, so every child below reads a current
    // snapshot rather than holding its own copy.
    val state by viewModel.state.collectAsState()
    // Click handlers are not coroutines, so the picking flow is launched here. The scope is
    // cancelled when the screen leaves composition, which drops any pick still pending.
    val scope = rememberCoroutineScope()
    val picker = rememberImagePicker()
    // Remembered so one compressor instance is reused across recompositions instead of being
    // rebuilt on each one.
    val compressor = remember { ImageCompressor() }

    // A Unit key makes onOpen run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.onOpen() }
    // Keyed on the view model, so collection restarts if a different view model instance is passed
    // in.
    LaunchedEffect(viewModel) {
        viewModel.navEvents.collect { event ->
            when (event) {
                // A view-model-driven dismiss goes through the same onDismiss callback as the
                // thank-you Close button.
                FeedbackNavEvent.Dismiss -> onDismiss()
            }
        }
    }

    FeedbackContent(
        state = state,
        onTypeChange = viewModel::onTypeChange,
        onMessageChange = viewModel::onMessageChange,
        onScreenshotPicked = viewModel::onScreenshotPicked,
        onSubmit = viewModel::submit,
        onDismiss = onDismiss,
        onPickImage = {
            scope.launch {
                // A null result from the picker ends the coroutine without touching state, so the
                // current screenshot is left as it was.
                val raw = picker.pickImage() ?: return@launch
                // Compression runs before the view model sees the image, so state only ever holds
                // a CompressedImage.
                val compressed = compressor.compress(raw)
                viewModel.onScreenshotPicked(compressed)
            }
        },
        modifier = modifier,
    )
}

/**
 * Stateless counterpart of FeedbackScreen: it draws whatever state it receives and reports actions
 * only through its callback parameters.
 */
@Composable
internal fun FeedbackContent(
    state: FeedbackUiState,
    onTypeChange: (String) -> Unit,
    onMessageChange: (String) -> Unit,
    onScreenshotPicked: (CompressedImage?) -> Unit,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier,
    onPickImage: () -> Unit,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(colors.screenBackgroundGradient),
            ),
        contentAlignment = Alignment.TopCenter,
    ) {
        // Submitted replaces the whole form with the thank-you view; Editing draws the form.
        when (state) {
            is FeedbackUiState.Submitted -> {
                ThankYouView(
                    title = strings.feedbackThanksTitle,
                    body = strings.feedbackThanksBody,
                    closeLabel = strings.feedbackClose,
                    onClose = onDismiss,
                )
            }

            is FeedbackUiState.Editing -> {
                EditingView(
                    state = state,
                    strings = strings,
                    colors = colors,
                    onTypeChange = onTypeChange,
                    onMessageChange = onMessageChange,
                    onScreenshotPicked = onScreenshotPicked,
                    onSubmit = onSubmit,
                    onPickImage = onPickImage,
                )
            }
        }
    }
}

@Composable
private fun EditingView(
    state: FeedbackUiState.Editing,
    strings: StringResources,
    colors: KwysvaColorScheme,
    onTypeChange: (String) -> Unit,
    onMessageChange: (String) -> Unit,
    onScreenshotPicked: (CompressedImage?) -> Unit,
    onSubmit: () -> Unit,
    onPickImage: () -> Unit,
) {
    // The 600dp cap comes before fillMaxWidth, so the column fills narrow screens but stops at
    // 600dp on wide ones, where the parent Box centres it at the top. Padding follows
    // verticalScroll, so the padding scrolls along with the content.
    Column(
        modifier = Modifier
            .widthIn(max = 600.dp)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(KwysvaSpacing.l),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.l),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = strings.feedbackTitle,
            style = MaterialTheme.typography.headlineSmall,
            color = colors.primaryText,
        )

        FeedbackTypeChips(
            selectedType = state.type,
            strings = strings,
            colors = colors,
            onTypeChange = onTypeChange,
        )

        MessageField(
            message = state.message,
            messageError = state.messageError,
            strings = strings,
            onMessageChange = onMessageChange,
        )

        // The counter only displays the length. For a 250-character message it shows "250 / 5000".
        // Nothing in this file trims input at 5000.
        CharCounter(
            count = state.message.length,
            max = 5000,
            color = colors.secondaryText,
        )

        ScreenshotRow(
            screenshot = state.screenshot,
            strings = strings,
            onPickImage = onPickImage,
            onRemoveScreenshot = { onScreenshotPicked(null) },
        )

        // The line appears whenever submitError is set, but it shows the fixed feedbackErrorTitle
        // string, not the error's own content.
        state.submitError?.let {
            Text(
                text = strings.feedbackErrorTitle,
                style = MaterialTheme.typography.bodyMedium,
                color = colors.error,
                modifier = Modifier.semantics { contentDescription = strings.feedbackErrorTitle },
            )
        }

        // hasError comes from the same submitError as the line above, so the error text and the
        // Retry label always appear together.
        SubmitButton(
            submitting = state.submitting,
            hasError = state.submitError != null,
            strings = strings,
            onSubmit = onSubmit,
        )
    }
}

@Composable
private fun FeedbackTypeChips(
    selectedType: String,
    strings: StringResources,
    colors: KwysvaColorScheme,
    onTypeChange: (String) -> Unit,
) {
    // Maps each internal type key to its localized chip label. The map is rebuilt on every
    // recomposition, so a change of language takes effect immediately.
    val typeLabels = mapOf(
        "bug" to strings.feedbackTypeBug,
        "suggestion" to strings.feedbackTypeSuggestion,
        "content" to strings.feedbackTypeContent,
        "other" to strings.feedbackTypeOther,
    )

    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
    ) {
        // FEEDBACK_TYPES fixes the chip order. getValue throws NoSuchElementException for any key
        // missing from typeLabels, so every entry must be one of the four keys above.
        FEEDBACK_TYPES.forEach { type ->
            val label = typeLabels.getValue(type)
            FilterChip(
                selected = selectedType == type,
                onClick = { onTypeChange(type) },
                label = { Text(label, maxLines = 1) },
                modifier = Modifier.semantics { contentDescription = label },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = colors.accent,
                ),
            )
        }
    }
}

@Composable
private fun MessageField(
    message: String,
    messageError: String?,
    strings: StringResources,
    onMessageChange: (String) -> Unit,
) {
    OutlinedTextField(
        value = message,
        onValueChange = onMessageChange,
        modifier = Modifier
            .fillMaxWidth()
            .semantics { contentDescription = strings.feedbackMessageLabel },
        label = { Text(strings.feedbackMessageLabel) },
        placeholder = { Text(strings.feedbackMessagePlaceholder) },
        supportingText = messageError?.let { { Text(strings.feedbackMessageRequired) } },
        isError = messageError != null,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Default),
        minLines = 4,
    )
}

@Composable
private fun CharCounter(
    count: Int,
    max: Int,
    color: Color,
) {
    Text(
        text = "$count / $max",
        style = MaterialTheme.typography.labelSmall,
        color = color,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
private fun ScreenshotRow(
    screenshot: CompressedImage?,
    strings: StringResources,
    onPickImage: () -> Unit,
    onRemoveScreenshot: () -> Unit,
) {
    // A null screenshot shows the add button and a present one shows only the remove button, so
    // the form holds at most one screenshot.
    if (screenshot == null) {
        OutlinedButton(
            onClick = onPickImage,
            modifier = Modifier.semantics { contentDescription = strings.feedbackAddScreenshot },
        ) {
            Text(strings.feedbackAddScreenshot)
        }
    } else {
        TextButton(
            onClick = onRemoveScreenshot,
            modifier = Modifier.semantics { contentDescription = strings.feedbackRemoveScreenshot },
        ) {
            Text(strings.feedbackRemoveScreenshot)
        }
    }
}

@Composable
private fun SubmitButton(
    submitting: Boolean,
    hasError: Boolean,
    strings: StringResources,
    onSubmit: () -> Unit,
) {
    // The order of cases matters: submitting wins over an error. A retry after a failure, with
    // submitError still set, shows the submitting label, not Retry.
    val label = when {
        submitting -> strings.feedbackSubmitting
        hasError -> strings.feedbackRetry
        else -> strings.feedbackSubmit
    }

    Button(
        onClick = onSubmit,
        enabled = !submitting,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .semantics { contentDescription = label },
    ) {
        // The 20dp spinner and a small spacer go before the label only while submitting, so the
        // button keeps its text next to the progress indicator.
        if (submitting) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                strokeWidth = 2.dp,
            )
            Spacer(Modifier.width(KwysvaSpacing.s))
        }
        Text(label)
    }
}

@Composable
private fun ThankYouView(
    title: String,
    body: String,
    closeLabel: String,
    onClose: () -> Unit,
) {
    // Unlike the form views, this view reads the colour scheme itself, while its strings arrive as
    // parameters.
    val colors = LocalKwysvaColors.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(KwysvaSpacing.xl),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.l, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.headlineMedium,
            color = colors.primaryText,
            modifier = Modifier.semantics { contentDescription = title },
        )
        Text(
            text = body,
            style = MaterialTheme.typography.bodyLarge,
            color = colors.secondaryText,
        )
        Button(
            onClick = onClose,
            modifier = Modifier
                .heightIn(min = 48.dp)
                .semantics { contentDescription = closeLabel },
        ) {
            Text(closeLabel)
        }
    }
}
