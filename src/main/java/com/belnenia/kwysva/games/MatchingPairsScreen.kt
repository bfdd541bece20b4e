/*
 * Runs a matching-pairs word game on one screen: MatchingPairsScreen collects the view model's
 * state, starts the session, logs a play event and passes view-model callbacks down to
 * MatchingPairsContent. MatchingPairsContent picks exactly one view from the state: loading,
 * error, completion summary, the playing board, or a fallback text. The board, MatchingPairsGrid,
 * lays the left words and the shuffled right translations side by side and draws each as a
 * MatchingPairCard, whose colors come from matched, selected and error flags. A matched pair
 * counts as correct only when its left item had fewer than two wrong attempts, and both the board
 * colors and the final accuracy use that rule.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.analytics.LocalAnalyticsService
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.components.GameTopBar
import com.belnenia.kwysva.components.Mascot
import com.belnenia.kwysva.components.gameExitGuard
import com.belnenia.kwysva.games.components.GameCompleteStat
import com.belnenia.kwysva.games.components.GameCompleteView
import com.belnenia.kwysva.games.components.mascotForAccuracy
import com.belnenia.kwysva.games.components.playAgainAndContinue
import com.belnenia.kwysva.games.components.titleForAccuracy
import com.belnenia.kwysva.presentation.MatchingPairsUiState
import com.belnenia.kwysva.presentation.MatchingPairsViewModel
import com.belnenia.kwysva.utils.formatString
import model.game.MatchingPairsQuestion
import model.game.MiniGameResultResponse
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

@Composable
fun MatchingPairsScreen(
  navController: NavHostController,
  viewModel: MatchingPairsViewModel,
) {
  // Collection is lifecycle-aware, so state is only gathered while the screen's lifecycle is at
  // least started, and each new value recomposes the screen.
  val uiState by viewModel.uiState.collectAsStateWithLifecycle()
  val analytics = LocalAnalyticsService.current

  // The guard is enabled only while the game is unfinished; the returned callback is what the top
  // bar's close button calls, while the error and completion views use the plain pop below.
  val requestExit = gameExitGuard(
    enabled = !uiState.isComplete,
    onExit = { navController.popBackStack() },
  )

  // Keyed on Unit, so the event is logged once each time the screen enters composition, not on
  // every recomposition.
  LaunchedEffect(Unit) { analytics.logEvent(AnalyticsEvent.MiniGamePlayed("matching_pairs")) }
  // Separate from the other effects because each LaunchedEffect gets its own coroutine; the
  // session load runs once per entry into composition.
  LaunchedEffect(Unit) { viewModel.loadSession() }
  LaunchedEffect(Unit) {
    // collect suspends for as long as the screen stays composed, so it needs its own effect; any
    // code placed after it in the same block would never run. Each emission leaves the screen, and
    // the emitted value is ignored.
    viewModel.dailyChallengeResult.collect { navController.popBackStack() }
  }

  // onExit pops the back stack directly, skipping the exit guard, since it is used only from the
  // error and completion views.
  MatchingPairsContent(
    uiState = uiState,
    onCloseClicked = requestExit,
    onRetry = viewModel::retry,
    onExit = { navController.popBackStack() },
    onPlayAgain = viewModel::restartGame,
    onLeftSelected = viewModel::selectLeft,
    onRightSelected = viewModel::selectRight,
  )
}

@Composable
fun MatchingPairsContent(
  uiState: MatchingPairsUiState,
  onCloseClicked: () -> Unit,
  onRetry: () -> Unit,
  onExit: () -> Unit,
  onPlayAgain: () -> Unit,
  onLeftSelected: (String) -> Unit,
  onRightSelected: (String) -> Unit,
) {
  val colors = LocalKwysvaColors.current
  val strings = LocalStringResources.current

  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(colors.primaryBackground),
    contentAlignment = Alignment.Center
  ) {
    // Order matters: the spinner shows only while no pairs exist yet, so a reload with pairs
    // already present keeps the board; an error outranks completion, and completion outranks the
    // board.
    when {
      uiState.isLoading && uiState.pairs.isEmpty() -> {
        Column(
          verticalArrangement = Arrangement.Center,
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          CircularProgressIndicator(
            modifier = Modifier.size(48.dp),
            color = colors.progressFill,
          )
          Spacer(Modifier.height(20.dp))
          Text(
            text = strings.preparingGame,
            color = colors.primaryText,
            style = MaterialTheme.typography.titleMedium
          )
          Spacer(Modifier.height(8.dp))
          Text(
            text = strings.justAMoment,
            color = colors.secondaryText,
            style = MaterialTheme.typography.bodyMedium
          )
        }
      }
      // Retry is offered only for retryable errors; passing null for onRetry leaves the user with
      // just the back action.
      uiState.error != null -> {
        ErrorDisplay(
          error = uiState.error!!,
          onRetry = if (uiState.error!!.isRetryable) onRetry else null,
          onBack = onExit
        )
      }
      uiState.isComplete -> {
        // Counts matched pairs whose left item had zero or one wrong attempt. Example: 5 pairs
        // matched, one left word with 2 misses and one with 1 gives correctCount 4 and accuracy
        // 4/5 = 0.8.
        val correctCount = uiState.matchedPairs.count { (leftId, _) ->
          val wrongAttempts = uiState.incorrectAttempts[leftId] ?: 0
          wrongAttempts < 2
        }
        // Guards the division so that zero total pairs yields 0 instead of NaN.
        val accuracy = if (uiState.totalPairs > 0) {
          correctCount.toFloat() / uiState.totalPairs.toFloat()
        } else {
          0f
        }

        MatchingPairsCompleteView(
          matchedCount = correctCount,
          totalPairs = uiState.totalPairs,
          totalMoves = uiState.currentMoves,
          accuracy = accuracy,
          gameResult = uiState.gameResult,
          isSubmittingResult = uiState.isSubmittingResult,
          themeColors = colors,
          onContinue = onExit,
          onPlayAgain = onPlayAgain
        )
      }
      // Reached only when not loading-from-empty, not failed and not complete, so the board shows
      // whenever pairs exist.
      uiState.pairs.isNotEmpty() -> {
        Column(
          modifier = Modifier.fillMaxSize(),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
        ) {
          GameTopBar(
            progress = uiState.progress,
            onCloseClicked = onCloseClicked,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
          )

          // Only this inner column scrolls, so the top bar stays fixed while a long list of rows
          // moves under it.
          Column(
            modifier = Modifier
              .fillMaxSize()
              .verticalScroll(rememberScrollState())
              .padding(horizontal = KwysvaSpacing.l)
              .padding(bottom = KwysvaSpacing.l),
            horizontalAlignment = Alignment.CenterHorizontally
          ) {
            // Moves and matched counter
            Text(
              text = strings.matchingPairsGameMovesCounter.formatString(
                uiState.currentMoves,
                uiState.matchedCount,
                uiState.totalPairs
              ),
              color = colors.secondaryText,
              style = MaterialTheme.typography.labelMedium
            )

            Spacer(Modifier.height(KwysvaSpacing.m))

            // Instruction
            Text(
              text = strings.matchingPairsGameInstruction,
              color = colors.primaryText,
              style = MaterialTheme.typography.bodyLarge,
              textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(KwysvaSpacing.l))

            // Two-column grid
            MatchingPairsGrid(
              leftItems = uiState.pairs,
              rightItems = uiState.shuffledRightSide,
              selectedLeftId = uiState.selectedLeftId,
              selectedRightId = uiState.selectedRightId,
              matchedPairs = uiState.matchedPairs,
              incorrectAttempts = uiState.incorrectAttempts,
              lastIncorrectRightId = uiState.lastIncorrectRightId,
              onLeftSelected = onLeftSelected,
              onRightSelected = onRightSelected,
              colors = colors
            )

            Spacer(Modifier.height(32.dp))
          }
        }
      }
      else -> {
        // Fallback when nothing above applies, for example when loading has finished with no error
        // but the pair list is still empty.
        Text(
          text = strings.preparingSession,
          color = colors.primaryText,
          style = MaterialTheme.typography.bodyLarge
        )
      }
    }
  }
}

/**
 * Row i shows left item i in pairs order and right item i in shuffled order, so the two cards in a
 * row are usually not partners. A row with one list already exhausted gets a weighted Spacer in
 * the missing cell so both columns keep equal widths.
 */
@Composable
private fun MatchingPairsGrid(
  leftItems: List<MatchingPairsQuestion>,
  rightItems: List<MatchingPairsQuestion>,
  selectedLeftId: String?,
  selectedRightId: String?,
  matchedPairs: Map<String, String>,
  incorrectAttempts: Map<String, Int>,
  lastIncorrectRightId: String?,
  onLeftSelected: (String) -> Unit,
  onRightSelected: (String) -> Unit,
  colors: KwysvaColorScheme
) {
  val hapticFeedback = LocalHapticFeedback.current

  Column(
    modifier = Modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(8.dp),
    horizontalAlignment = Alignment.Start
  ) {
    // Example: 5 left items and 4 right items give 5 rows, the last with an empty right cell.
    val maxRows = maxOf(leftItems.size, rightItems.size)

    for (i in 0 until maxRows) {
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
      ) {
        // Left cell
        if (i < leftItems.size) {
          val leftItem = leftItems[i]
          // matchedPairs maps left id to right id, so a left card is matched when its id is a key.
          val isMatched = matchedPairs.containsKey(leftItem.id)
          val isSelected = leftItem.id == selectedLeftId
          // Any wrong attempt tints the card, but the tint is passed on only while the card is
          // still unmatched.
          val hasErrors = (incorrectAttempts[leftItem.id] ?: 0) > 0
          val wrongAttempts = incorrectAttempts[leftItem.id] ?: 0
          // Same threshold as the completion score: two or more misses mark the pair as matched
          // but not correct.
          val isCorrectMatch = isMatched && wrongAttempts < 2

          // Left cards never flash; the flash follows only the last wrong right-hand pick.
          MatchingPairCard(
            text = leftItem.cornishWord,
            isSelected = isSelected,
            isMatched = isMatched,
            isMatchedCorrectly = isCorrectMatch,
            hasErrors = hasErrors && !isMatched,
            isIncorrectFlash = false,
            onClick = {
              if (!isMatched) {
                // Clicks on matched cards are also disabled inside the card itself, so selection
                // callbacks only ever receive unmatched ids.
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                onLeftSelected(leftItem.id)
              }
            },
            colors = colors,
            modifier = Modifier.weight(1f)
          )
        } else {
          Spacer(modifier = Modifier.weight(1f))
        }

        // Right cell
        if (i < rightItems.size) {
          val rightItem = rightItems[i]
          // A right card is matched when its id appears as a value; containsValue scans the whole
          // map.
          val isMatched = matchedPairs.containsValue(rightItem.id)
          // Find the left item this one was matched with and check its wrong attempts
          val matchedKey = matchedPairs.entries.find { it.value == rightItem.id }
          // Wrong attempts are stored under left ids, so the right card looks up its partner's
          // count; an unmatched right card counts as zero.
          val wrongAttempts = matchedKey?.let { incorrectAttempts[it.key] ?: 0 } ?: 0
          val isCorrectMatch = isMatched && wrongAttempts < 2
          // Marks the right card from the most recent wrong pairing so it can be shown in a
          // stronger error tint.
          val isIncorrectFlash = rightItem.id == lastIncorrectRightId
          val isSelected = rightItem.id == selectedRightId

          // Right cards never show the error tint because misses are recorded only per left id.
          MatchingPairCard(
            text = rightItem.englishTranslation,
            isSelected = isSelected,
            isMatched = isMatched,
            isMatchedCorrectly = isCorrectMatch,
            hasErrors = false,
            isIncorrectFlash = isIncorrectFlash,
            onClick = {
              if (!isMatched) {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                onRightSelected(rightItem.id)
              }
            },
            colors = colors,
            modifier = Modifier.weight(1f)
          )
        } else {
          Spacer(modifier = Modifier.weight(1f))
        }
      }
    }
  }
}

/**
 * Stateless card whose whole look comes from its flags and which is clickable only while
 * unmatched.
 */
@Composable
private fun MatchingPairCard(
  text: String,
  isSelected: Boolean,
  isMatched: Boolean,
  isMatchedCorrectly: Boolean,
  hasErrors: Boolean,
  isIncorrectFlash: Boolean,
  onClick: () -> Unit,
  colors: KwysvaColorScheme,
  modifier: Modifier = Modifier
) {
  // Precedence runs matched state, then flash, then selection, then past errors. Example: a card
  // that is both selected and the last wrong pick shows the flash color, not the selection color.
  val backgroundColor = when {
    isMatched && isMatchedCorrectly -> colors.success.copy(alpha = 0.15f)
    isMatched && !isMatchedCorrectly -> colors.error.copy(alpha = 0.15f)
    isIncorrectFlash -> colors.error.copy(alpha = 0.3f)
    isSelected -> colors.accent.copy(alpha = 0.3f)
    hasErrors -> colors.error.copy(alpha = 0.1f)
    else -> colors.cardBackground
  }

  val borderColor = when {
    isMatched && isMatchedCorrectly -> colors.success
    isMatched && !isMatchedCorrectly -> colors.error
    isIncorrectFlash -> colors.error
    isSelected -> colors.accent
    hasErrors -> colors.error.copy(alpha = 0.5f)
    else -> colors.secondaryText.copy(alpha = 0.3f)
  }

  // Matched cards dim their text whether the match was correct or not.
  val textColor = if (isMatched) {
    colors.secondaryText.copy(alpha = 0.6f)
  } else {
    colors.primaryText
  }

  // Clipping before the background keeps the fill inside the rounded shape, and the border uses
  // the same shape; padding comes after clickable, so the whole card, padding included, reacts to
  // taps.
  Box(
    modifier = modifier
      .clip(KwysvaShapes.md)
      .background(backgroundColor)
      .border(
        width = 2.dp,
        color = borderColor,
        shape = KwysvaShapes.md
      )
      .clickable(enabled = !isMatched) { onClick() }
      .padding(12.dp),
    contentAlignment = Alignment.Center
  ) {
    Text(
      text = text,
      color = textColor,
      style = MaterialTheme.typography.bodyMedium.copy(
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
      ),
      textAlign = TextAlign.Center
    )
  }
}

// ──────────────────────────────────────────────────────────────────────────────
// Complete View
// ──────────────────────────────────────────────────────────────────────────────

@Composable
private fun MatchingPairsCompleteView(
  matchedCount: Int,
  totalPairs: Int,
  totalMoves: Int,
  accuracy: Float,
  gameResult: MiniGameResultResponse?,
  isSubmittingResult: Boolean,
  themeColors: KwysvaColorScheme,
  onContinue: () -> Unit,
  onPlayAgain: () -> Unit,
) {
  // Title and mascot come from shared helpers keyed on the same accuracy value as the stats.
  val strings = LocalStringResources.current

  val title = titleForAccuracy(accuracy)

  // The percentage truncates rather than rounds: 2 of 3 correct gives 66.67, shown as 66%.
  val primaryStats = listOf(
    GameCompleteStat(
      label = strings.matchingPairsGameStatMatched,
      value = "$matchedCount/$totalPairs",
      color = themeColors.success,
    ),
    GameCompleteStat(
      label = strings.matchingPairsGameStatMoves,
      value = "$totalMoves",
      color = themeColors.primaryText,
    ),
    GameCompleteStat(
      label = strings.accuracy,
      value = "${(accuracy * 100).toInt()}%",
      color = themeColors.accent,
    ),
  )

  // Stays empty until the submitted result arrives, then holds score and XP.
  val secondaryStats = buildList {
    if (gameResult != null) {
      add(
        GameCompleteStat(
          label = strings.score,
          value = "${gameResult.score}",
          color = themeColors.primaryText,
        ),
      )
      add(
        GameCompleteStat(
          label = strings.xpEarned,
          value = "+${gameResult.xpEarned}",
          color = themeColors.success,
        ),
      )
    }
  }

  val mascot = mascotForAccuracy(accuracy)

  // The small spinner shows only while a submission is running and no result has come back yet;
  // once a result exists, or if submission stops without one, no extra content is passed.
  GameCompleteView(
    mascot = mascot,
    title = title,
    primaryStats = primaryStats,
    themeColors = themeColors,
    actions = playAgainAndContinue(onPlayAgain, onContinue),
    subtitle = strings.matchingPairsGameCompleteSubtitle,
    secondaryStats = secondaryStats,
    isNewHighScore = gameResult?.isNewHighScore ?: false,
    newHighScoreLabel = strings.newHighScore,
    extraContent = if (gameResult == null && isSubmittingResult) {
      {
        // A 16 dp spinner and a short label sit centered side by side beneath the stats.
        Row(
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.CenterVertically
        ) {
          CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = themeColors.progressFill,
            strokeWidth = 2.dp
          )
          Spacer(Modifier.width(8.dp))
          Text(
            text = strings.submittingResults,
            color = themeColors.secondaryText,
            style = MaterialTheme.typography.bodySmall
          )
        }
      }
    } else null,
  )
}
