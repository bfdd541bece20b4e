/*
 * Shows one challenge between two users and lets the current user answer it, play it or ask for a
 * rematch. GlobalChallengeDetailScreen collects the view model's state and turns its actions into
 * callbacks. GlobalChallengeDetailBody is stateless and picks what to draw from that state and
 * from the user's role in the challenge. ScoreCard and ResultsCard fill the body once a challenge
 * has loaded, and both name the opponent through opponentName. Nothing here calls the server
 * directly; every action goes through the callbacks to the view model.
 */
package com.belnenia.kwysva.challenges

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.model.ChallengeResultsResponse
import com.belnenia.kwysva.model.GlobalChallengeData
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * A challenge between two users, opened from the inbox or a challenge notification. Playing opens
 * the challenge's game; a rematch opens the new challenge.
 */
@Composable
fun GlobalChallengeDetailScreen(
    challengeId: String,
    onPlay: (challengeId: String, gameType: String, difficulty: String?) -> Unit,
    onOpenChallenge: (challengeId: String) -> Unit,
    onBack: () -> Unit,
    viewModel: GlobalChallengeDetailViewModel = viewModel(key = challengeId) { GlobalChallengeDetailViewModel(challengeId) },
) {
    // Read here because the text for a refused rematch is passed into the view model as a string.
    val strings = LocalStringResources.current
    // Collected with lifecycle awareness, so collection pauses while the screen is not at least
    // started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // onPlay reads the challenge from the current state and does nothing while none has loaded.
    // onRematch navigates only after the view model reports the new challenge as created.
    GlobalChallengeDetailBody(
        state = state,
        currentUserId = viewModel.currentUserId,
        onAccept = { viewModel.accept() },
        onDecline = { viewModel.decline() },
        onPlay = { state.challenge?.let { onPlay(it.id, it.gameType, it.difficulty) } },
        onRematch = { viewModel.rematch(strings.rematchNeedsFriendsOrClassmates) { onOpenChallenge(it.id) } },
        onRetry = { viewModel.load() },
        onBack = onBack,
    )
}

/**
 * Stateless body. An error with no challenge fills the screen, and no challenge yet shows a
 * spinner. Otherwise the challenge is drawn, and any later error appears below it so the loaded
 * challenge stays visible.
 */
@Composable
fun GlobalChallengeDetailBody(
    state: GlobalChallengeDetailState,
    currentUserId: String?,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    onPlay: () -> Unit,
    onRematch: () -> Unit,
    onRetry: () -> Unit,
    onBack: () -> Unit,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    val challenge = state.challenge
    when {
        challenge == null && state.error != null ->
            ErrorDisplay(error = state.error, onRetry = onRetry, onBack = onBack, modifier = Modifier.fillMaxSize())

        challenge == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(modifier = Modifier.size(48.dp), color = colors.progressFill)
        }

        else -> Box(modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)) {
            // Capped at 600 dp wide and centred by the outer box, so wide screens get a centred
            // column instead of a stretched page.
            Column(
                modifier = Modifier
                    .widthIn(max = 600.dp)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(KwysvaSpacing.m),
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.l),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val (icon, gameName) = gameTypeIconAndLabel(challenge.gameType, strings)
                Icon(icon, contentDescription = null, tint = colors.accent, modifier = Modifier.size(48.dp))
                Text(gameName, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = colors.primaryText)
                // Lower-cases the difficulty and then capitalises its first letter, so "HARD"
                // becomes "Hard". Nothing is shown when difficulty is null.
                challenge.difficulty?.let { Text(it.lowercase().replaceFirstChar(Char::uppercase), color = colors.secondaryText) }

                ScoreCard(challenge, currentUserId)

                val opponentName = opponentName(challenge, currentUserId)
                // Branches are tried in order. The challenged user of a pending challenge is
                // offered accept and decline before anything else, and a challenger who still has
                // to play sees Play now rather than a waiting text. The status branches only cover
                // users with nothing left to do; an unknown status shows nothing here.
                when {
                    challenge.awaitsAnswerFrom(currentUserId) -> Row(horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)) {
                        // Both buttons are disabled while either answer is in flight, and the
                        // tapped one shows a small spinner instead of its label. This stops a
                        // second answer being sent before the first returns.
                        OutlinedButton(onClick = onDecline, enabled = !state.isAccepting && !state.isDeclining, modifier = Modifier.weight(1f)) {
                            if (state.isDeclining) CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp) else Text(strings.decline)
                        }
                        Button(
                            onClick = onAccept,
                            enabled = !state.isAccepting && !state.isDeclining,
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(containerColor = colors.accent),
                        ) {
                            if (state.isAccepting) CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp, color = colors.primaryText) else Text(strings.accept)
                        }
                    }

                    challenge.hasUnplayedTurn(currentUserId) -> Button(
                        onClick = onPlay,
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = colors.accent),
                    ) { Text(strings.playNow) }

                    // Reached only when the user has nothing left to do. PENDING here means the
                    // opponent still has to accept, and ACTIVE below means the opponent still has
                    // to play.
                    challenge.status == "PENDING" ->
                        Text(formatString(strings.globalChallengeWaitingToRespond, opponentName), color = colors.secondaryText, textAlign = TextAlign.Center)

                    challenge.status == "ACTIVE" ->
                        Text(formatString(strings.globalChallengeWaitingToFinish, opponentName), color = colors.secondaryText, textAlign = TextAlign.Center)

                    challenge.status == "DECLINED" -> Text(strings.challengeDeclined, color = colors.secondaryText)

                    challenge.status == "EXPIRED" -> Text(strings.challengeExpired, color = colors.secondaryText)

                    // The results card appears only when the state holds results, while the
                    // rematch button is always offered on a completed challenge. A failed rematch
                    // shows its message underneath.
                    challenge.status == "COMPLETED" -> {
                        state.results?.let { ResultsCard(it, opponentName) }
                        OutlinedButton(onClick = onRematch, modifier = Modifier.fillMaxWidth()) { Text(strings.rematch) }
                        state.rematchMessage?.let { Text(it, color = colors.error, textAlign = TextAlign.Center) }
                    }
                }
                // Errors that arrive after the challenge has loaded, such as a failed accept, show
                // here. Their retry reloads the challenge.
                state.error?.let { ErrorDisplay(error = it, onRetry = onRetry) }
            }
        }
    }
}

/**
 * Takes the name from the other side: the challenged player's name when the user is the
 * challenger, otherwise the challenger's name, which also covers a user who is neither. A missing
 * name gives an empty string.
 */
private fun opponentName(challenge: GlobalChallengeData, currentUserId: String?): String =
    (if (challenge.challengerId == currentUserId) challenge.challengedName else challenge.challengerName).orEmpty()

/** Both players' scores, the current user's first, and the outcome once the challenge is over. */
@Composable
private fun ScoreCard(challenge: GlobalChallengeData, currentUserId: String?) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // A user who is not the challenger, including a null id, reads as the challenged side.
    val iAmChallenger = challenge.challengerId == currentUserId
    val myScore = if (iAmChallenger) challenge.challengerScore else challenge.challengedScore
    val theirScore = if (iAmChallenger) challenge.challengedScore else challenge.challengerScore
    Card(
        shape = KwysvaShapes.lg,
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(modifier = Modifier.padding(KwysvaSpacing.l), horizontalAlignment = Alignment.CenterHorizontally) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Strips spaces and parentheses from both ends of the leaderboard's "you" suffix
                // to use it as a label, so a suffix like " (You)" becomes "You".
                PlayerScore(strings.leaderboardYouSuffix.trim(' ', '(', ')'), myScore, Modifier.weight(1f))
                Text(strings.globalChallengeVersus, color = colors.secondaryText, modifier = Modifier.padding(horizontal = KwysvaSpacing.m))
                PlayerScore(opponentName(challenge, currentUserId), theirScore, Modifier.weight(1f))
            }
            if (challenge.status == "COMPLETED") {
                // A null winner is a draw. That branch is checked first, so a null currentUserId
                // can never count as winning; any other winner means the user lost.
                val outcome = when (challenge.winnerId) {
                    null -> strings.draw
                    currentUserId -> strings.youWon
                    else -> strings.youLost
                }
                Text(outcome, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = colors.accent)
            }
        }
    }
}

@Composable
private fun PlayerScore(name: String, score: Int?, modifier: Modifier) {
    val colors = LocalKwysvaColors.current
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(name, color = colors.primaryText, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // A score that has not been submitted yet shows as a dash.
        Text(score?.toString() ?: "–", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold, color = colors.primaryText)
    }
}

/** The head-to-head answers summary, and the rivalry record when the server sent one. */
@Composable
private fun ResultsCard(results: ChallengeResultsResponse, opponentName: String) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    Card(
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(modifier = Modifier.padding(KwysvaSpacing.m), verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs)) {
            Text(strings.headToHead, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = colors.primaryText)
            // This line always puts the challenger on the left, unlike ScoreCard, which puts the
            // current user first.
            Text("${results.challengerName.orEmpty()} ${results.challengerScore} – ${results.challengedScore} ${results.challengedName.orEmpty()}", color = colors.primaryText)
            // Up to two summaries, challenger first. A side without answer details is left out,
            // and when both are missing the no-details text shows.
            val summaries = listOfNotNull(results.challengerAnswers?.summary, results.challengedAnswers?.summary)
            if (summaries.isEmpty()) Text(strings.noDetailedResults, color = colors.secondaryText)
            // avgResponseMs is shown in seconds, so 2500 ms reads as 2.5s.
            summaries.forEach { Text("${it.correctAnswers}/${it.totalQuestions} · ${strings.averageTime} ${it.avgResponseMs / 1000.0}s · ${strings.longestStreak} ${it.streak}", color = colors.secondaryText) }
            // The draw count is passed only when above zero, and as null otherwise.
            results.rivalry?.let { Text(strings.rivalryVsSummary(opponentName, it.wins, it.losses, it.draws.takeIf { d -> d > 0 }), color = colors.secondaryText) }
        }
    }
}
