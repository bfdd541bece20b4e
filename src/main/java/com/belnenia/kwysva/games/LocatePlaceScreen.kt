/*
 * Runs the Locate Place mini game in Compose: the player sees a place name and taps the map to
 * find it. LocatePlaceScreen reads state from LocatePlaceViewModel, starts the session load,
 * clears correct-answer feedback after a pause, and passes view-model calls as callbacks into the
 * stateless LocatePlaceContent. LocatePlaceContent picks one view from the state, in a fixed
 * order: loading, error, completion or gameplay. During play, the prompt card shows more or less
 * detail depending on difficulty. The map accepts one tap at a time, and answer feedback draws
 * markers plus an overlay card. The completion view works out accuracy, average distance and a
 * title from the answers.
 */
package com.belnenia.kwysva.games

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController

import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.components.gameExitGuard
import com.belnenia.kwysva.components.GameTopBar
import com.belnenia.kwysva.games.components.GameCompleteStat
import com.belnenia.kwysva.games.components.GameCompleteView
import com.belnenia.kwysva.games.components.mascotForAccuracy
import com.belnenia.kwysva.games.components.playAgainAndContinue
import com.belnenia.kwysva.games.components.AdaptiveMapContainer
import com.belnenia.kwysva.games.components.CorrectAnswerMarker
import com.belnenia.kwysva.games.components.DistanceFeedback
import com.belnenia.kwysva.games.components.HintsRevealCard
import com.belnenia.kwysva.games.components.TapMarker
import com.belnenia.kwysva.games.components.formatDistance
import com.belnenia.kwysva.games.components.isMapPlatformSupported
import com.belnenia.kwysva.utils.formatString

import kotlinx.coroutines.delay

import model.game.LocatePlaceAnswer
import model.game.MiniGameDifficulty
import model.game.MiniGameResultResponse

import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Gameplay screen for the Locate Place mini game.
 * Players tap the map to locate the place whose Cornish name is shown in the prompt card.
 *
 * @param navController Navigation controller for screen transitions
 * @param viewModel ViewModel providing UI state and session management
 */
@Composable
fun LocatePlaceScreen(navController: NavHostController, viewModel: LocatePlaceViewModel) {
    // Lifecycle-aware collection, so state stops being gathered while the screen is not at least
    // started; every branch below reads from this one snapshot.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The guard is enabled only while the game is unfinished. The callback it returns goes to the
    // top bar's close button, while the error and completion views call popBackStack directly
    // through onExit.
    val requestExit = gameExitGuard(enabled = !uiState.isComplete, onExit = { navController.popBackStack() })

    // Keyed on Unit, this runs once when the screen first enters composition. Because it never
    // runs again, the play-again path has to call resetGame and then loadSession itself.
    LaunchedEffect(Unit) { viewModel.loadSession() }

    // Keyed on the feedback object, so each new answer restarts the effect. If the feedback
    // changes or is cleared before the delay ends, the pending coroutine is cancelled and
    // clearFeedback is not called for the old answer.
    LaunchedEffect(uiState.lastAnswerFeedback) {
        // Only correct answers clear themselves, and never once the game is complete. Other
        // feedback stays until the view model changes it; the continue button, shown while
        // isAwaitingContinue, calls continueAfterWrongAnswer.
        if (uiState.lastAnswerFeedback?.correct == true && !uiState.isComplete) {
            delay(2000)
            viewModel.clearFeedback()
        }
    }

    // Every user action passes through lambdas, so LocatePlaceContent holds no view model and can
    // be driven directly by any LocatePlaceUiState.
    LocatePlaceContent(
        uiState = uiState,
        onCloseClicked = requestExit,
        onRetry = { viewModel.retry() },
        onExit = { navController.popBackStack() },
        onPlayAgain = {
            viewModel.resetGame()
            viewModel.loadSession()
        },
        onMapTap = { lat, lng -> viewModel.onMapTap(lat, lng) },
        onContinue = { viewModel.continueAfterWrongAnswer() }
    )
}

/**
 * Main content composable: shows loading, error, completion or the game itself,
 * depending on the UI state.
 */
@Composable
fun LocatePlaceContent(
    uiState: LocatePlaceUiState,
    onCloseClicked: () -> Unit,
    onRetry: () -> Unit,
    onExit: () -> Unit,
    onPlayAgain: () -> Unit,
    onMapTap: (latitude: Double, longitude: Double) -> Unit,
    mapSupported: Boolean = isMapPlatformSupported(),
    onContinue: () -> Unit = {}
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColors.primaryBackground),
        contentAlignment = Alignment.Center
    ) {
        when {
            // The when branches are checked in order and only the first match draws. Loading
            // counts only before initialization, so a later load with isInitialized true falls
            // through to the error, completion or game branches. If no branch matches, the box
            // stays empty apart from its background.
            uiState.isLoading && !uiState.isInitialized -> {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(48.dp),
                        color = themeColors.progressFill
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    Text(
                        text = strings.preparingGame,
                        color = themeColors.primaryText,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = strings.justAMoment,
                        color = themeColors.secondaryText,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }

            uiState.error != null -> {
                // Retry is offered only for errors marked retryable. Passing null removes that
                // action and leaves back as the only way out.
                ErrorDisplay(
                    error = uiState.error,
                    onRetry = if (uiState.error.isRetryable) onRetry else null,
                    onBack = onExit
                )
            }

            uiState.isComplete -> {
                // Completion is checked before the game branch, so a finished game shows results
                // even while a session is still held.
                LocatePlaceCompleteView(
                    questionsCorrect = uiState.questionsCorrect,
                    totalQuestions = uiState.totalQuestions,
                    answers = uiState.answers,
                    gameResult = uiState.gameResult,
                    isSubmittingResult = uiState.isSubmittingResult,
                    themeColors = themeColors,
                    onContinue = onExit,
                    onPlayAgain = onPlayAgain
                )
            }

            // Both a session and initialization are required before the gameplay column is drawn.
            uiState.session != null && uiState.isInitialized -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Falls back to MEDIUM when the session or its difficulty is null, and this
                    // value drives the top bar badge.
                    val difficulty = uiState.session?.difficulty ?: MiniGameDifficulty.MEDIUM

                    // Top bar
                    LocatePlaceTopBar(
                        currentQuestion = uiState.promptQuestionIndex + 1,
                        totalQuestions = uiState.totalQuestions,
                        progress = uiState.progress,
                        difficulty = difficulty,
                        onCloseClicked = onCloseClicked,
                        themeColors = themeColors
                    )

                    // Game content
                    LocatePlaceGameContent(
                        uiState = uiState,
                        onMapTap = onMapTap,
                        mapSupported = mapSupported,
                        themeColors = themeColors,
                        onContinue = onContinue
                    )
                }
            }
        }
    }
}

/**
 * Game content area containing the name prompt card and interactive map.
 * Always displays the map so the answer review state can show markers.
 */
@Composable
private fun LocatePlaceGameContent(
    uiState: LocatePlaceUiState,
    onMapTap: (latitude: Double, longitude: Double) -> Unit,
    mapSupported: Boolean,
    themeColors: KwysvaColorScheme,
    onContinue: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .wrapContentWidth(Alignment.CenterHorizontally),
        contentAlignment = Alignment.TopStart
    ) {
        // The column is capped at 480 dp and centred by the outer box's wrapContentWidth. It is
        // padded clear of the navigation bar so the feedback card at the bottom stays visible.
        Column(
            modifier = Modifier
                .widthIn(max = 480.dp)
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(horizontal = KwysvaSpacing.m),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(KwysvaSpacing.s))

            // Name prompt card for the current question
            val promptQuestion = uiState.promptQuestion
            if (promptQuestion != null) {
                val strings = LocalStringResources.current
                // Only the "kw" locale code switches hints and etymology to Cornish text; every
                // other locale uses English.
                val isKw = strings.localeCode == "kw"
                // Each hint becomes one string. Under "kw" it uses the Cornish text when that is
                // present and not blank, otherwise English. For example, kw = "" and en = "Near
                // the coast" gives "Near the coast".
                val flatHints = promptQuestion.hints.map { h ->
                    if (isKw) h.kw?.takeIf { it.isNotBlank() } ?: h.en else h.en
                }
                // Read again here with the same MEDIUM fallback as in LocatePlaceContent, because
                // this composable receives the whole state, not the difficulty.
                val difficulty = uiState.session?.difficulty ?: MiniGameDifficulty.MEDIUM
                PlaceNamePromptCard(
                    cornishName = promptQuestion.cornishName,
                    englishName = promptQuestion.englishName,
                    hints = flatHints,
                    region = promptQuestion.region,
                    difficulty = difficulty,
                    themeColors = themeColors
                )
            }

            Spacer(modifier = Modifier.height(KwysvaSpacing.s))

            // Map area -- takes remaining space
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // Show markers when answer feedback is available
                val feedback = uiState.lastAnswerFeedback
                // Local lock against repeated taps. A tap sets it to true before calling onMapTap,
                // and further taps are ignored while it is true.
                var tapProcessing by remember { mutableStateOf(false) }
                // Re-syncs the lock each time feedback changes. New feedback keeps it true while
                // markers are shown, and clearing feedback to null sets it back to false so the
                // next question can take a tap. Trace: tap → true → feedback arrives → true →
                // feedback cleared → false.
                LaunchedEffect(feedback) { tapProcessing = feedback != null }

                // Uses the session's map style when one is given, otherwise a fixed default style.
                // The trailing lambda draws overlay content on the map.
                AdaptiveMapContainer(
                    modifier = Modifier.fillMaxSize(),
                    styleUrl = uiState.session?.mapStyleUrl
                        ?: "https://tiles.openfreemap.org/styles/liberty",
                    onMapClick = { lat, lng ->
                        if (!tapProcessing) {
                            tapProcessing = true
                            onMapTap(lat, lng)
                        }
                    },
                    mapSupported = mapSupported
                ) {
                    // Markers appear only while feedback exists. They show the correct location
                    // and the player's tap, both taken from the feedback.
                    if (feedback != null) {
                        CorrectAnswerMarker(
                            lat = feedback.correctLat,
                            lng = feedback.correctLng
                        )
                        TapMarker(
                            lat = feedback.tappedLat,
                            lng = feedback.tappedLng
                        )
                    }
                }

                // Floating feedback card overlaid at the bottom of the map area
                androidx.compose.animation.AnimatedVisibility(
                    visible = feedback != null,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(KwysvaSpacing.m),
                    enter = slideInVertically(
                        initialOffsetY = { it },
                        animationSpec = tween(300)
                    ) + fadeIn(animationSpec = tween(300)),
                    exit = slideOutVertically(
                        targetOffsetY = { it },
                        animationSpec = tween(200)
                    ) + fadeOut(animationSpec = tween(200))
                ) {
                    // The content lambda can still run during the exit animation after feedback
                    // has become null, so this check guards every access to feedback.
                    if (feedback != null) {
                        val question = uiState.promptQuestion
                        val strings = LocalStringResources.current
                        val isKw = strings.localeCode == "kw"
                        // Under "kw", the Cornish etymology is used only when it is not null or
                        // blank; otherwise the default etymology is used, which may itself be
                        // null.
                        val localisedEtym = if (isKw && !question?.etymologyKw.isNullOrBlank()) {
                            question?.etymologyKw
                        } else {
                            question?.etymology
                        }
                        Column(
                            horizontalAlignment = Alignment.Start,
                            verticalArrangement = Arrangement.Top
                        ) {
                            DistanceFeedback(
                                distanceKm = feedback.distanceKm,
                                isCorrect = feedback.correct,
                                acceptanceRadiusKm = question?.acceptanceRadiusKm ?: 10.0,
                                cornishName = question?.cornishName,
                                etymology = localisedEtym,
                                wikipediaUrl = question?.wikipediaUrl
                            )
                            // The continue button appears only while the state is waiting for
                            // continue. It is the path that calls continueAfterWrongAnswer.
                            if (uiState.isAwaitingContinue) {
                                Spacer(modifier = Modifier.height(KwysvaSpacing.s))
                                WrongAnswerContinueButton(onContinue = onContinue)
                            }
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(KwysvaSpacing.s))
        }
    }
}

/**
 * Top bar displaying the progress bar, question counter, and difficulty badge.
 */
@Composable
private fun LocatePlaceTopBar(
    currentQuestion: Int,
    totalQuestions: Int,
    progress: Float,
    difficulty: MiniGameDifficulty,
    onCloseClicked: () -> Unit,
    themeColors: KwysvaColorScheme
) {
    // Same 16 dp horizontal padding as the progress bar, so the badge and counter line up under
    // it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Progress bar with close icon
        GameTopBar(progress = progress, onCloseClicked = onCloseClicked)

        Spacer(modifier = Modifier.height(4.dp))

        // Difficulty badge and question counter
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows the enum constant name as it is, such as "EASY", without localisation.
            Text(
                text = difficulty.name,
                color = themeColors.secondaryText,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelMedium
            )
            // Counter text uses the one-based question number worked out by the caller.
            Text(
                text = "$currentQuestion/$totalQuestions",
                color = themeColors.secondaryText,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

/**
 * Card displaying the Cornish place name for the player to locate.
 * The English name, region and hints are shown depending on the difficulty.
 */
@Composable
private fun PlaceNamePromptCard(
    cornishName: String,
    englishName: String,
    hints: List<String>,
    region: String?,
    difficulty: MiniGameDifficulty,
    themeColors: KwysvaColorScheme
) {
    val strings = LocalStringResources.current
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = themeColors.cardBackground
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.m),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = strings.findPlaceOnMap,
                color = themeColors.secondaryText,
                style = MaterialTheme.typography.labelMedium
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The Cornish name is always shown. The lines below add extra clues only on easier
            // difficulties.
            Text(
                text = cornishName,
                color = themeColors.primaryText,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center
            )
            // English name only on EASY
            if (difficulty == MiniGameDifficulty.EASY) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = "($englishName)",
                    color = themeColors.secondaryText,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center
                )
            }
            // Region hint hidden on HARD
            if (difficulty != MiniGameDifficulty.HARD && region != null) {
                // The region shows for any difficulty other than HARD, and only when it is
                // non-null, formatted into the localised label.
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = strings.locatePlaceGameRegionLabel.formatString(region),
                    color = themeColors.tertiaryText,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            // Hints hidden on HARD
            if (hints.isNotEmpty() && difficulty != MiniGameDifficulty.HARD) {
                // Hints are skipped when the list is empty or the difficulty is HARD, so HARD
                // shows only the Cornish name.
                Spacer(modifier = Modifier.height(4.dp))
                HintsRevealCard(hints = hints, difficulty = difficulty)
            }
        }
    }
}

/**
 * Completion view displaying accuracy, average distance, and XP earned.
 * Stats row displays three metrics: accuracy, correct count, and average distance.
 */
@Composable
private fun LocatePlaceCompleteView(
    questionsCorrect: Int,
    totalQuestions: Int,
    answers: List<LocatePlaceAnswer>,
    gameResult: MiniGameResultResponse?,
    isSubmittingResult: Boolean,
    themeColors: KwysvaColorScheme,
    onContinue: () -> Unit,
    onPlayAgain: () -> Unit
) {
    val strings = LocalStringResources.current

    // Whole-number percentage, truncated by toInt. For example, 7 of 9 gives 77.7…, which becomes
    // 77. With zero questions it is 0, so there is no division by zero.
    val accuracy = if (totalQuestions > 0) {
        ((questionsCorrect.toFloat() / totalQuestions.toFloat()) * 100).toInt()
    } else 0

    val averageDistance = if (answers.isNotEmpty()) {
        // Mean distance over all answers, correct or not. For example, 2.0, 5.0 and 11.0 km give
        // 6.0 km; with no answers it is 0.0.
        answers.sumOf { it.distanceKm } / answers.size
    } else 0.0

    // Thresholds are checked from highest to lowest: 95 gives Outstanding, 77 GreatJob, 50
    // GoodEffort, and 49 KeepExploring.
    val title = when {
        accuracy >= 90 -> strings.locatePlaceGameTitleOutstanding
        accuracy >= 70 -> strings.locatePlaceGameTitleGreatJob
        accuracy >= 50 -> strings.locatePlaceGameTitleGoodEffort
        else -> strings.locatePlaceGameTitleKeepExploring
    }

    // These primary stats are always shown because they come only from local counts and answers,
    // not from the server result.
    val stats = listOf(
        GameCompleteStat(
            label = strings.accuracy,
            value = "$accuracy%",
            color = themeColors.accent
        ),
        GameCompleteStat(
            label = strings.correct,
            value = "$questionsCorrect/$totalQuestions",
            color = themeColors.success
        ),
        GameCompleteStat(
            label = strings.locatePlaceGameStatAvgDistance,
            value = formatDistance(averageDistance),
            color = themeColors.primaryText
        )
    )

    // Score and XP appear only once a result response exists; before that the secondary stats list
    // is empty.
    val gameResultStats = if (gameResult != null) {
        listOf(
            GameCompleteStat(
                label = strings.score,
                value = "${gameResult.score}",
                color = themeColors.primaryText
            ),
            GameCompleteStat(
                label = strings.xpEarned,
                value = "+${gameResult.xpEarned}",
                color = themeColors.success
            )
        )
    } else {
        emptyList()
    }

    // The mascot takes a 0–1 fraction, so 77 becomes 0.77.
    val mascotState = mascotForAccuracy(accuracy / 100f)
    val subtitleText = strings.locatePlaceGameCompleteSubtitle

    // The high-score badge is false until a result says otherwise. The play-again and continue
    // actions come from the callbacks passed in, and continue leaves the screen.
    GameCompleteView(
        mascot = mascotState,
        title = title,
        primaryStats = stats,
        themeColors = themeColors,
        actions = playAgainAndContinue(onPlayAgain = onPlayAgain, onContinue = onContinue),
        subtitle = subtitleText,
        secondaryStats = gameResultStats,
        isNewHighScore = gameResult?.isNewHighScore ?: false,
        newHighScoreLabel = strings.newHighScore,
        extraContent = if (gameResult == null && isSubmittingResult) {
            {
                // This row shows only while submission is in progress and no result has arrived
                // yet. Once gameResult is set, extraContent becomes null and the row is removed.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = themeColors.progressFill,
                        strokeWidth = 2.dp
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = strings.submittingResults,
                        color = themeColors.secondaryText,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        } else null
    )
}
