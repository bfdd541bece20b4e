/*
 * Draws the bar across the top of a running session. From four plain integers it derives the
 * question progress fraction and an urgency flag. It then draws a counter row containing a timer
 * badge, above an animated progress bar. Only the question progress is animated. Urgency drives
 * both the badge tint and the colours inside the timer row, which are kept in step by passing
 * isUrgent down.
 */
package com.belnenia.kwysva.classes

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

// Lays out the question counter, the timer badge and the progress bar.
@Composable
internal fun SessionTopBar(
    currentIndex: Int,
    totalQuestions: Int,
    timeRemaining: Int,
    timeLimitSeconds: Int
) {
    // The colours read here go to the badge, the counter, the bar and the timer row, so all four
    // share one palette.
    val themeColors = LocalKwysvaColors.current
    // strings supplies only the question counter template, which gets the 1-based index and the
    // total.
    val strings = LocalStringResources.current

    // The counter is 1-based, so the first question already shows some progress: index 2 of 5
    // gives 3/5 = 0.6. With zero questions the bar stays empty instead of dividing by zero.
    val progress = if (totalQuestions > 0) (currentIndex + 1).toFloat() / totalQuestions else 0f
    // A low-stiffness spring eases the bar toward each new fraction instead of jumping.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = spring(stiffness = Spring.StiffnessLow)
    )

    val timerProgress = if (timeLimitSeconds > 0) {
        timeRemaining.toFloat() / timeLimitSeconds
    } else 0f

    // Urgency applies at five seconds or fewer, including zero.
    val isUrgent = timeRemaining <= 5

    Column(
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
                        // This shows currentIndex + 1, the same 1-based count the bar uses.
                        Text(
                text = strings.liveSessionQuestionOf.formatString(currentIndex + 1, totalQuestions),
                style = MaterialTheme.typography.titleMedium,
                color = themeColors.primaryText,
                fontWeight = FontWeight.Bold
            )

                        // The badge's 15% tint switches from accent to error while urgent.
                        Surface(
                shape = KwysvaShapes.md,
                color = if (isUrgent) {
                    // This tint applies from timeRemaining 5 downward. For example, 6 keeps the
                    // accent tint, while 5, 0 or any negative value switches to the error tint.
                    themeColors.error.copy(alpha = 0.15f)
                } else {
                    // This is the same 15% alpha as the urgent case, so only the hue changes when
                    // the countdown crosses into urgency.
                    themeColors.accent.copy(alpha = 0.15f)
                }
            ) {
                // Passing isUrgent down lets the clock icon and the seconds text pick the error or
                // accent colour with the same rule that tints the badge behind them.
                sessionTopBarTimer(isUrgent, themeColors, timeRemaining)
            }
        }

                // The lambda form reads the animated value when the bar is drawn.
                LinearProgressIndicator(
            progress = { animatedProgress },
            modifier = Modifier
                .fillMaxWidth()
                .height(6.dp),
            color = themeColors.progressFill,
            trackColor = themeColors.secondaryBackground
        )
    }
}
