/*
 * Holds the Picture Match pieces that surround the question itself: the completion summary, the
 * transition used when content changes, and the feedback card shown after an answer. The
 * completion view builds its first stats row from the local game stats. A second row of score and
 * XP is added once the server result arrives, and extra content shows while that result is still
 * on its way. Small private helpers forward input to the view model or do simple arithmetic.
 */
package com.belnenia.kwysva.games

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.games.components.GameCompleteStat
import com.belnenia.kwysva.games.components.GameCompleteView
import com.belnenia.kwysva.games.components.mascotForAccuracy
import com.belnenia.kwysva.games.components.playAgainAndContinue
import com.belnenia.kwysva.games.components.titleForAccuracy
import com.belnenia.kwysva.presentation.PictureMatchGameStats
import com.belnenia.kwysva.presentation.PictureMatchUiState
import com.belnenia.kwysva.presentation.PictureMatchViewModel
import com.belnenia.kwysva.presentation.text
import model.game.MiniGameResultResponse
import resources.KwysvaColorScheme
import resources.localStringResources

/**
 * Works whether or not the server has replied: every value that depends on gameResult has a
 * fallback for null.
 */
@Composable
internal fun PictureMatchCompleteView(
    stats: PictureMatchGameStats,
    gameResult: MiniGameResultResponse?,
    isSubmittingResult: Boolean,
    themeColors: KwysvaColorScheme,
    onContinue: () -> Unit,
    onPlayAgain: () -> Unit
) {
    val strings = localStringResources.current
    // The title and mascot are both chosen from the same accuracy, so they always agree.
    val titleText = titleForAccuracy(stats.accuracy)
    // Accuracy is a fraction, and toInt truncates rather than rounds, so 0.875 shows as 87% and
    // 0.999 as 99%.
    val primaryStats = listOf(
        GameCompleteStat(strings.correct, stats.correctCount.toString(), themeColors.success),
        GameCompleteStat(strings.incorrect, stats.incorrectCount.toString(), themeColors.error),
        GameCompleteStat(strings.accuracy, "${(stats.accuracy * 100).toInt()}%", themeColors.accent)
    )
    // Score and XP exist only once the server result has arrived. Until then the secondary row is
    // empty rather than showing placeholder values.
    val secondaryStats = if (gameResult != null) {
        // The XP value is prefixed with "+", so 20 shows as "+20".
        listOf(
            GameCompleteStat(strings.score, gameResult.score.toString(), themeColors.primaryText),
            GameCompleteStat(strings.xpEarned, "+${gameResult.xpEarned}", themeColors.success)
        )
    } else {
        // An empty list leaves the secondary row out entirely.
        emptyList()
    }
    // Extra content is only shown while the result is still being submitted
    val submittingContent: (@Composable () -> Unit)? = if (gameResult == null && isSubmittingResult) {
        { CompleteViewContent(themeColors, strings = strings) }
    } else {
        // Once the result has arrived, or if submission is no longer running, the extra content is
        // removed.
        null
    }
    // The first five arguments are positional, so their order must match GameCompleteView's
    // parameters: mascot, title, primary stats, colours and actions.
    GameCompleteView(
        mascotForAccuracy(stats.accuracy),
        titleText,
        primaryStats,
        themeColors,
        playAgainAndContinue(onPlayAgain, onContinue),
        subtitle = strings.pictureMatchGameCompleteSubtitle,
        secondaryStats = secondaryStats,
        // With no result yet, the new-high-score badge stays hidden.
        isNewHighScore = gameResult?.isNewHighScore ?: false,
        newHighScoreLabel = strings.newHighScore,
        extraContent = submittingContent
    )
}

/**
 * Forwards typed text to the view model without changing it.
 */
private fun onTypedAnswerChanged(viewModel: PictureMatchViewModel, answer: String) { viewModel.updateTypedAnswer(answer) }

/**
 * Forwards the chosen option string, not its index, to the view model.
 */
private fun onOptionSelected(viewModel: PictureMatchViewModel, option: String) { viewModel.selectOption(option) }

/**
 * Returns the state's current value. When called from composable code, that read makes the code
 * recompose on later changes.
 */
private fun readUiState(uiState: State<PictureMatchUiState>) = uiState.value

/**
 * Enter and exit run together. The new content fades in over 250 ms and grows from 85% over 350
 * ms. The old content fades and shrinks to 95% in 200 ms, so it is gone before the new one
 * settles.
 */
internal fun <S> contentTransform(scope: AnimatedContentTransitionScope<S>): ContentTransform =
    (fadeIn(tween(250, easing = FastOutSlowInEasing)) + scaleIn(tween(350, easing = FastOutSlowInEasing), initialScale = 0.85f)) togetherWith
    (fadeOut(tween(200, easing = FastOutLinearInEasing)) + scaleOut(tween(200, easing = FastOutLinearInEasing), targetScale = 0.95f))

/**
 * Odd widths drop the remainder, so 7 gives 3.
 */
private fun halfWidth(width: Int) = width / 2

/**
 * Unary minus binds before division, so this is (-width) / 2. Kotlin integer division truncates
 * toward zero, so width 7 gives -3, the mirror of halfWidth's 3.
 */
private fun negativeHalfWidth(width: Int) = -width / 2

/**
 * Shows the feedback message inside the footer's AnimatedVisibility.
 */
@Composable
internal fun feedbackSection(uiState: PictureMatchUiState, themeColors: KwysvaColorScheme, scope: AnimatedVisibilityScope) {
    // With no feedback to show, this renders nothing, including the spacer.
    uiState.submissionFeedback?.let { feedback ->
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The spacer sits inside the feedback column, so the gap above the card disappears
            // along with it.
            Spacer(modifier = Modifier.height(16.dp))
            // The resources are read only when there is feedback, because the message is turned
            // into text through them.
            val strings = localStringResources.current
            // The card's tint follows uiState.isCorrect, and the message text comes from the
            // feedback value.
            PictureMatchFeedbackCard(feedback = feedback.text(strings), isCorrect = uiState.isCorrect, themeColors = themeColors, modifier = Modifier.fillMaxWidth())
        }
    }
}
