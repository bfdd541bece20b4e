/*
 * Draws a centred column for a failed request and decides which actions it may offer. The message,
 * the retry callback and the back action are chosen once from the error and the optional
 * callbacks. A countdown held in state and keyed by the error controls both the rate-limit notice
 * and whether the retry button is enabled. A new error resets and restarts that countdown, while
 * an unchanged error keeps it running across recompositions.
 */
package com.belnenia.kwysva.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.errors.userFacingMessage
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.utils.formatString
import kotlinx.coroutines.delay
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Full-area error state: the mascot, a title, the user-facing message for [error] (or
 * [customMessage]), and the actions the caller supplies.
 *
 * Retry shows only when [onRetry] is given and the error is retryable, so a 401, 403 or 404 never
 * offers it. A rate-limit error with a Retry-After delay counts down before retry is enabled.
 * The back button runs [onBack], or [onDismiss] when no [onBack] is given.
 */
@Composable
fun ErrorDisplay(
    error: AppError,
    modifier: Modifier = Modifier,
    onRetry: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    customMessage: String? = null,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // A given customMessage always wins; the error's own message is used only when none is passed.
    val message = customMessage ?: error.userFacingMessage(strings)
    val retry = onRetry?.takeIf { error.isRetryable }
    // When both are given, onBack wins and onDismiss is never reached from this screen.
    val leave = onBack ?: onDismiss

    // Seconds left before a rate-limited request may be retried; 0 for every other error.
    var waitSeconds by remember(error) {
        // Examples: retryAfterSeconds 30 starts at 30, -5 is clamped to 0, and null or any other
        // error type gives 0, which leaves retry enabled at once.
        mutableIntStateOf((error as? AppError.RateLimitError)?.retryAfterSeconds?.coerceAtLeast(0) ?: 0)
    }
    // Keyed by the same error as the state above, so a new error cancels the old countdown and
    // starts the new one. Example: 3 shows the wait text with 3, 2 and 1 a second apart, then the
    // retry-now text, and enables the button.
    LaunchedEffect(error) {
        while (waitSeconds > 0) {
            delay(1_000)
            waitSeconds--
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(KwysvaSpacing.xl),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MascotImage(
            mascot = Mascot.CONFUSED,
            modifier = Modifier.size(96.dp),
        )
        Text(
            text = strings.errorOops,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            color = colors.primaryText,
            textAlign = TextAlign.Center,
        )
        Text(
            text = message,
            style = MaterialTheme.typography.bodyLarge,
            color = colors.secondaryText,
            textAlign = TextAlign.Center,
            modifier = Modifier.widthIn(max = 420.dp),
        )
        // Only for a rate limit that came with a delay; without a delay no notice appears and
        // retry is enabled at once.
        if (error is AppError.RateLimitError && error.retryAfterSeconds != null) {
            Text(
                text = if (waitSeconds > 0) {
                    formatString(strings.errorDisplayRateLimitWait, waitSeconds)
                } else {
                    strings.errorDisplayRateLimitRetryNow
                },
                style = MaterialTheme.typography.bodyMedium,
                color = colors.warning,
                textAlign = TextAlign.Center,
            )
        }
        if (retry != null) {
            Button(
                onClick = retry,
                enabled = waitSeconds == 0,
                modifier = Modifier
                    .widthIn(max = 320.dp)
                    .fillMaxWidth()
                    .heightIn(min = 48.dp),
                shape = KwysvaShapes.md,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.actionButtonBackground,
                    contentColor = colors.actionButtonContent,
                ),
            ) {
                Text(strings.tryAgain)
            }
        }
        // When neither onBack nor onDismiss is given, the screen offers no way back.
        if (leave != null) {
            TextButton(onClick = leave) {
                Text(strings.goBack, color = colors.primaryText)
            }
        }
    }
}
