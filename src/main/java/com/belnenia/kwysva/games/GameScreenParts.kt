/*
 * Holds the parts the mini-game screens share. GameScreenScaffold chooses one view from the flags
 * the screen passes: the loading spinner, the error with retry and back, the end-of-game content,
 * or the top bar above the playing content. GameResultCompleteView wraps GameCompleteView and adds
 * the server's score and XP once a result arrives. accuracyStats builds the usual correct,
 * incorrect and accuracy stats. GameAnswerFeedback shows the answer feedback card and the continue
 * button independently, each from its own value.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.components.GameTopBar
import com.belnenia.kwysva.components.Mascot
import com.belnenia.kwysva.games.components.GameCompleteStat
import com.belnenia.kwysva.games.components.GameCompleteView
import com.belnenia.kwysva.games.components.playAgainAndContinue
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.presentation.GameFeedback
import com.belnenia.kwysva.presentation.text
import model.game.MiniGameResultResponse
import resources.KwysvaColorScheme
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** The spinner and "preparing game" text the mini-games show before their first question. */
@Composable
internal fun GameLoadingView(themeColors: KwysvaColorScheme) {
    // The strings are read here rather than passed in, so the text follows the current language.
    val strings = LocalStringResources.current
    // The Column only stacks its children; centring on screen comes from the Box of the scaffold
    // that hosts it.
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
        // A null feedback leaves out the card, while the continue button below still follows
        // isAwaitingContinue.
        feedback?.let {
            PictureMatchFeedbackCard(
                feedback = it.text(strings),
                isCorrect = isCorrect,
                themeColors = themeColors,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // The button shows whenever isAwaitingContinue is true, even with no feedback card above
        // it.
        if (isAwaitingContinue) WrongAnswerContinueButton(onContinue = onContinue)
    }
}

/** Correct, incorrect and accuracy: the first stats of the end-of-game view of a quiz. */
@Composable
internal fun accuracyStats(correct: Int, incorrect: Int, accuracy: Float, themeColors: KwysvaColorScheme): List<GameCompleteStat> {
    val strings = LocalStringResources.current
    // Accuracy is a fraction, and toInt truncates: 0.756 becomes 75.6 and then shows as 75%.
    return listOf(
        GameCompleteStat(strings.correct, "$correct", themeColors.success),
        GameCompleteStat(strings.incorrect, "$incorrect", themeColors.error),
        GameCompleteStat(strings.accuracy, "${(accuracy * 100).toInt()}%", themeColors.accent),
    )
}

/**
 * The end-of-game view of a mini-game the server scores: play again or continue, and the score
 * and XP once [result] is in, with a spinner while it is still being sent.
 */
@Composable
internal fun GameResultCompleteView(
    mascot: Mascot,
    title: String,
    primaryStats: List<GameCompleteStat>,
    result: MiniGameResultResponse?,
    isSubmittingResult: Boolean,
    onPlayAgain: () -> Unit,
    onExit: () -> Unit,
    themeColors: KwysvaColorScheme,
    subtitle: String? = null,
) {
    val strings = LocalStringResources.current
    // Play again and continue are always offered, whether or not the result has arrived.
    GameCompleteView(
        mascot = mascot,
        title = title,
        primaryStats = primaryStats,
        themeColors = themeColors,
        actions = playAgainAndContinue(onPlayAgain, onExit),
        subtitle = subtitle,
        secondaryStats = result?.let {
            // Score and XP appear only once the result is in, for example "+15" for 15 XP; until
            // then the secondary stats are an empty list. A null result also counts as no new high
            // score.
            listOf(
                GameCompleteStat(strings.score, "${it.score}", themeColors.primaryText),
                GameCompleteStat(strings.xpEarned, "+${it.xpEarned}", themeColors.success),
            )
        } ?: emptyList(),
        isNewHighScore = result?.isNewHighScore == true,
        newHighScoreLabel = strings.newHighScore,
        extraContent = if (result == null && isSubmittingResult) {
            { CompleteViewContent(themeColors, strings) }
        } else null,
    )
}

/**
 * The frame of a mini-game screen: the spinner while loading, the error with retry and back,
 * [complete] once the game is over, and while playing the progress bar above [playing].
 */
@Composable
internal fun GameScreenScaffold(
    isLoading: Boolean,
    error: AppError?,
    isComplete: Boolean,
    isPlaying: Boolean,
    progress: Float,
    onCloseClicked: () -> Unit,
    onRetry: () -> Unit,
    onExit: () -> Unit,
    complete: @Composable () -> Unit,
    playing: @Composable () -> Unit,
) {
    // The theme colours come from the composition local, so callers pass only flags and content.
    val colors = LocalKwysvaColors.current
    Box(modifier = Modifier.fillMaxSize().background(colors.primaryBackground), contentAlignment = Alignment.Center) {
        // The first true case wins. Loading hides an error, and an error hides the end-of-game
        // view; if no flag is true, the Box stays empty.
        when {
            isLoading -> GameLoadingView(colors)
            error != null -> ErrorDisplay(error = error, onRetry = onRetry, onBack = onExit)
            isComplete -> complete()
            // While playing, the top bar and the game content stack in a Column that fills the
            // Box, with the progress bar on top.
            isPlaying -> Column(modifier = Modifier.fillMaxSize()) {
                GameTopBar(
                    progress = progress,
                    onCloseClicked = onCloseClicked,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                )
                // The playing content is composed below the top bar and receives the rest of the
                // column.
                playing()
            }
        }
    }
}
