/*
 * Renders a dictionary practice session from the view model's UI state, showing a loading view, an
 * error view, a completion summary or the active question. The screen collects that state, starts
 * the session once on entry, and sends answers, skips, word taps, audio requests and feedback
 * dismissal back to the view model as events. A back-press guard asks for confirmation until the
 * session is over. A word-lookup popup with a dimmed scrim overlays everything while the state
 * holds a lookup result, and tapping the scrim clears it. The completion view derives accuracy
 * from the correct and answered counts and passes it to the shared game-complete components.
 */
package learning

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController

import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.components.GameTopBar
import com.belnenia.kwysva.components.media.AudioButtonState
import com.belnenia.kwysva.components.media.AudioPlaybackFailedMessage
import com.belnenia.kwysva.games.components.GameCompleteStat
import com.belnenia.kwysva.games.components.GameCompleteView
import com.belnenia.kwysva.games.components.mascotForAccuracy
import com.belnenia.kwysva.games.components.playAgainAndContinue
import com.belnenia.kwysva.games.components.titleForAccuracy
import com.belnenia.kwysva.learning.AnswerFeedbackBar
import com.belnenia.kwysva.learning.DictionaryResultPopup
import com.belnenia.kwysva.learning.QuestionDisplayView
import com.belnenia.kwysva.model.QuestionType
import com.belnenia.kwysva.navigation.DictionaryPracticeRoute
import com.belnenia.kwysva.presentation.DictionaryPracticeViewModel
import com.belnenia.kwysva.components.gameExitGuard
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * The difficulty string is used twice: to start the session, and to build the route for a replay,
 * so a new round keeps the same difficulty.
 */
@Composable
fun DictionaryPracticeScreen(
  navController: NavHostController,
  viewModel: DictionaryPracticeViewModel,
  difficulty: String = "MEDIUM"
) {
  // Collection pauses while the lifecycle is below STARTED, and every read of uiState below
  // recomposes this screen when the state changes.
  val uiState by viewModel.uiState.collectAsStateWithLifecycle()

  val themeColors = LocalKwysvaColors.current
  val strings = LocalStringResources.current

  // Back-press protection: confirm exit while the session is still running.
  val requestExit = gameExitGuard(
      enabled = !uiState.isSessionOver,
      onExit = remember(navController) { { navController.popBackStack() } }
  )

  // This is true whenever a lookup result is present; the overlay at the end of the outer Box
  // draws the popup on that condition.
  val showWordDetailsDialog = uiState.pyYethResultToShow != null

  // Keyed on Unit, this runs once each time the screen enters composition, not on every
  // recomposition. A later change to difficulty does not restart the session.
  LaunchedEffect(Unit) {
    viewModel.startSession(difficulty)
  }

  Box(
    modifier =
      Modifier.fillMaxSize().background(themeColors.primaryBackground),
    contentAlignment = Alignment.TopStart
  ) {
    // Caps the content at 500dp wide and centres it, so wide screens get a centred column rather
    // than stretched content.
    Box(modifier = Modifier.fillMaxSize().wrapContentWidth(Alignment.CenterHorizontally)) {
      Column(
        modifier = Modifier.widthIn(max = 500.dp).fillMaxWidth().fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        // Only the first true branch is drawn, so the order matters. Loading wins only while there
        // is no question yet, so fetching the next question keeps the current one on screen. An
        // error is checked before the session-over flag. If no branch matches, the column stays
        // empty.
        when {
          uiState.isLoadingNextQuestion && uiState.currentQuestion == null -> {
            Column(
              verticalArrangement = Arrangement.Center,
              horizontalAlignment = Alignment.CenterHorizontally
            ) {
              CircularProgressIndicator(
                modifier = Modifier.size(48.dp),
                color = themeColors.progressFill
              )
              Spacer(modifier = Modifier.height(KwysvaSpacing.xl))
              Text(
                text = strings.preparingSession,
                style = MaterialTheme.typography.titleMedium,
                color = themeColors.primaryText
              )
              Spacer(modifier = Modifier.height(KwysvaSpacing.s))
              Text(
                text = strings.dictPracticeSelectingWords,
                style = MaterialTheme.typography.bodyMedium,
                color = themeColors.secondaryText
              )
            }
          }

          // The non-null assertions rest on the condition just checked. A retry callback that
          // restarts with the same difficulty is passed only for retryable errors, and null
          // otherwise.
          uiState.sessionError != null -> {
            ErrorDisplay(
              error = uiState.sessionError!!,
              onRetry =
                if (uiState.sessionError!!.isRetryable) {
                  { viewModel.startSession(difficulty) }
                } else null,
              onBack = { navController.popBackStack() }
            )
          }

          uiState.isSessionOver -> {
            DictionaryPracticeCompleteView(
              correct = uiState.correctAnswers,
              answered = uiState.questionsAnswered,
              onPlayAgain =
                remember(navController, difficulty) {
                  {
                    // Popping before navigating replaces this screen instead of stacking a new
                    // round on top of it, so repeated play-again taps do not grow the back stack.
                    navController.popBackStack()
                    navController.navigate(
                      DictionaryPracticeRoute(difficulty)
                    )
                  }
                },
              onContinue = remember(navController) { { navController.popBackStack() } }
            )
          }

          uiState.currentQuestion != null -> {
            Box(modifier = Modifier.fillMaxSize()) {
              Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
              ) {
                // For example, 3 answered of 10 total gives 0.3. The guard yields 0 when the total
                // is still 0, avoiding a division by zero.
                val progress =
                  if (uiState.totalQuestions > 0)
                    uiState.questionsAnswered.toFloat() / uiState.totalQuestions
                  else 0f
                GameTopBar(
                  progress = progress,
                  onCloseClicked = requestExit,
                  modifier =
                    Modifier.padding(
                      horizontal = 16.dp,
                      vertical = 12.dp
                    )
                )

                val question = uiState.currentQuestion

                // When the question changes by equality, the old and new content cross-fade over
                // 150ms. The lambda receives the question being drawn, which during the fade may
                // be the outgoing one.
                AnimatedContent(
                  targetState = question,
                  modifier = Modifier.fillMaxSize(),
                  transitionSpec = {
                    fadeIn(
                      tween(
                        durationMillis = 150,
                        easing = FastOutSlowInEasing
                      )
                    ) togetherWith
                      fadeOut(
                        tween(
                          durationMillis = 150,
                          easing = FastOutLinearInEasing
                        )
                      )
                  }
                ) { animatedQuestion ->
                  if (animatedQuestion != null) {
                    // Callbacks inside this column use animatedQuestion's id and type rather than
                    // the current state, so a submit or skip refers to the question this content
                    // shows.
                    Column(
                      modifier =
                        Modifier.fillMaxSize()
                          .padding(horizontal = 16.dp)
                          .padding(bottom = 16.dp),
                      verticalArrangement = Arrangement.Top,
                      horizontalAlignment = Alignment.Start
                    ) {
                      // Loading takes precedence over playing. Playing is shown whenever any audio
                      // URL is current, whichever question it came from.
                      val audioState =
                        if (uiState.isAudioLoading) AudioButtonState.LOADING
                        else if (uiState.currentlyPlayingAudioUrl != null)
                          AudioButtonState.PLAYING
                        else AudioButtonState.IDLE

                      // When playback has failed, the failure notice is placed above the question.
                      if (uiState.audioPlaybackFailed) {
                        AudioPlaybackFailedMessage()
                      }

                      // weight(1f) lets the question view take all the height left in the padded
                      // column.
                      QuestionDisplayView(
                        question = animatedQuestion,
                        onAnswerSubmit = { correct, text ->
                          viewModel.submitAnswer(
                            animatedQuestion.learnableItemId,
                            animatedQuestion.questionType,
                            correct,
                            text
                          )
                        },
                        onWordClicked = { phrase, clicked, ids, idx ->
                          viewModel.onWordClickedInPhrase(phrase, clicked, ids, idx)
                        },
                        onPlayAudio = { url -> viewModel.requestPlayAudio(url) },
                        isSubmittingAnswer = uiState.isSubmittingAnswer,
                        answerFeedback = uiState.answerFeedback,
                        audioState = audioState,
                        onSkip = {
                          viewModel.skipQuestion(
                            animatedQuestion.learnableItemId,
                            animatedQuestion.questionType
                          )
                        },
                        modifier = Modifier.weight(1f)
                      )
                    }
                  }
                }
              }

              // ── Answer feedback — slides up from the bottom of the screen ────────────
              // Not shown on introduction cards.
              val showFeedback =
                uiState.answerFeedback != null &&
                  uiState.currentQuestion?.questionType != QuestionType.INTRODUCTION
              // The fully qualified name selects the top-level AnimatedVisibility rather than the
              // ColumnScope extension that the enclosing Column's scope would otherwise bring in.
              // The slide offset of its full height makes the bar rise from below the screen edge
              // over 300ms and leave over 200ms.
              androidx.compose.animation.AnimatedVisibility(
                visible = showFeedback,
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = slideInVertically(tween(300)) { it } + fadeIn(tween(300)),
                exit = slideOutVertically(tween(200)) { it } + fadeOut(tween(200))
              ) {
                // The bar is composed only while feedback is non-null. Its continue action asks
                // the view model to dismiss the feedback, which hides the bar through
                // showFeedback.
                uiState.answerFeedback?.let { feedback ->
                  AnswerFeedbackBar(
                    feedback = feedback,
                    onContinue = { viewModel.dismissFeedback() },
                    modifier = Modifier.fillMaxWidth()
                  )
                }
              }
            }
          }
        }
      }
    }

    // Because it is drawn after the main content in the same Box, this overlay sits on top. The
    // half-transparent black scrim dims the screen, and tapping it clears the lookup result
    // without a ripple.
    if (showWordDetailsDialog && uiState.pyYethResultToShow != null) {
      Box(
        modifier =
          Modifier.fillMaxSize()
            .background(
              Color.Black.copy(alpha = 0.5f)
            )
            .noRippleClickable { viewModel.clearLookupResult() }
      ) {
        DictionaryResultPopup(
          pyYethResult = uiState.pyYethResultToShow!!,
          modifier = Modifier.align(Alignment.Center)
        )
      }
    }
  }
}

/**
 * For example, 7 correct of 10 answered gives accuracy 0.7, 3 incorrect and "70%". Truncation with
 * toInt turns 2 of 3 into 66%. With nothing answered, accuracy is 0 and all three stats show 0.
 */
@Composable
fun DictionaryPracticeCompleteView(
  correct: Int,
  answered: Int,
  onPlayAgain: () -> Unit,
  onContinue: () -> Unit
) {
  val strings = LocalStringResources.current
  val themeColors = LocalKwysvaColors.current
  val accuracy = if (answered > 0) correct.toFloat() / answered else 0f
  GameCompleteView(
    mascot = mascotForAccuracy(accuracy),
    title = titleForAccuracy(accuracy),
    primaryStats =
      listOf(
        GameCompleteStat(strings.correct, correct.toString(), themeColors.success),
        GameCompleteStat(strings.incorrect, (answered - correct).toString(), themeColors.error),
        GameCompleteStat(strings.accuracy, "${(accuracy * 100).toInt()}%", themeColors.accent)
      ),
    themeColors = themeColors,
    actions = playAgainAndContinue(onPlayAgain = onPlayAgain, onContinue = onContinue)
  )
}

@Composable
private fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier =
  this.clickable(
    interactionSource = remember { MutableInteractionSource() },
    indication = null,
    onClick = onClick
  )
