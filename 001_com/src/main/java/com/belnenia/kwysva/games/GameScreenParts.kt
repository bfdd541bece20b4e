package com.belnenia.kwysva.games

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.presentation.GameFeedback
import com.belnenia.kwysva.presentation.text
import resources.KwysvaColorScheme
import resources.LocalStringResources

/** The spinner and "preparing game" text the mini-games show before their first question. */
@Composable
internal fun GameLoadingView(themeColors: KwysvaColorScheme) {
    val strings = LocalStringResources.current
    Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        CircularProgressIndicator(modifier = Modifier.size(48.dp), color = themeColors.progressFill)
        Spacer(modifier = Modifier.height(20.dp))
        Text(text = strings.preparingGame, color = themeColors.primaryText, style = MaterialTheme.typography.titleMedium)
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = strings.justAMoment, color = themeColors.secondaryText, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * The feedback on the last answer and, after a wrong one, the continue button; nothing while
 * there is no feedback.
 */
@Composable
internal fun GameAnswerFeedback(
    feedback: GameFeedback?,
    isCorrect: Boolean,
    isAwaitingContinue: Boolean,
    onContinue: () -> Unit,
    themeColors: KwysvaColorScheme,
) {
    val strings = LocalStringResources.current
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        feedback?.let {
            PictureMatchFeedbackCard(
                feedback = it.text(strings),
                isCorrect = isCorrect,
                themeColors = themeColors,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        if (isAwaitingContinue) WrongAnswerContinueButton(onContinue = onContinue)
    }
}
