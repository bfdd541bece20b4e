package com.belnenia.kwysva.classes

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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.firebase.Firebase
import com.belnenia.kwysva.model.ChallengeAnswerData
import com.belnenia.kwysva.model.ChallengeResultsResponse
import com.belnenia.kwysva.model.PeerChallengeData
import com.belnenia.kwysva.network.PeerChallengeApiService
import com.belnenia.kwysva.utils.formatString
import kotlinx.coroutines.launch
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * One challenge between classmates: the challenged player accepts or declines it, each player
 * plays once ([onPlay] opens the game), and a finished one shows the result and offers a rematch.
 * Declining and sending a rematch both go back.
 */
@Composable
fun PeerChallengeDetailScreen(
    challengeId: String,
    onNavigateBack: () -> Unit,
    onPlay: (PeerChallengeData) -> Unit,
    modifier: Modifier = Modifier,
    peerChallengeApiService: PeerChallengeApiService = remember { PeerChallengeApiService() },
) {
    val state = remember { mutableStateOf(PeerChallengeDetailState(isLoading = true)) }
    val scope = rememberCoroutineScope()
    val currentUserId = remember { Firebase.currentUser?.uid }

    LaunchedEffect(challengeId) {
        runLoadData { fetchPeerChallenge(peerChallengeApiService, challengeId, state) }
    }

    PeerChallengeDetailBody(
        state = state.value,
        currentUserId = currentUserId,
        onAccept = { scope.launch { acceptPeerChallenge(peerChallengeApiService, challengeId, state) } },
        onDecline = { scope.launch { declinePeerChallenge(peerChallengeApiService, challengeId, onNavigateBack, state) } },
        onPlay = { state.value.challenge?.let(onPlay) },
        onRematch = {
            state.value.challenge?.let { challenge ->
                val opponentId = if (challenge.challengerId == currentUserId) challenge.challengedId else challenge.challengerId
                scope.launch { sendPeerChallenge(peerChallengeApiService, challenge, opponentId, onNavigateBack) }
            }
        },
        onRetry = { scope.launch { fetchPeerChallenge(peerChallengeApiService, challengeId, state) } },
        onDismissError = { state.value = state.value.copy(error = null) },
        modifier = modifier,
    )
}

@Composable
fun PeerChallengeDetailBody(
    state: PeerChallengeDetailState,
    currentUserId: String?,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    onPlay: () -> Unit,
    onRematch: () -> Unit,
    onRetry: () -> Unit,
    onDismissError: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    val challenge = state.challenge
    Box(modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)) {
        Box(modifier = Modifier.widthIn(max = 800.dp).fillMaxWidth()) {
            when {
                state.error != null -> ErrorDisplay(
                    error = state.error,
                    onRetry = onRetry,
                    onDismiss = onDismissError,
                    modifier = modifier.fillMaxSize(),
                )

                state.isLoading -> Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(modifier = Modifier.size(48.dp), color = colors.progressFill, strokeWidth = 4.dp)
                }

                challenge != null -> PeerChallengeContent(
                    challenge = challenge,
                    state = state,
                    currentUserId = currentUserId,
                    onAccept = onAccept,
                    onDecline = onDecline,
                    onPlay = onPlay,
                    onRematch = onRematch,
                    modifier = modifier,
                )
            }
        }
    }
}

@Composable
private fun PeerChallengeContent(
    challenge: PeerChallengeData,
    state: PeerChallengeDetailState,
    currentUserId: String?,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    onPlay: () -> Unit,
    onRematch: () -> Unit,
    modifier: Modifier,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    val isChallenger = challenge.challengerId == currentUserId
    val opponentName = (if (isChallenger) challenge.challengedName else challenge.challengerName)
        ?: strings.classDetailOpponent
    val myScore = if (isChallenger) challenge.challengerScore else challenge.challengedScore
    val theirScore = if (isChallenger) challenge.challengedScore else challenge.challengerScore
    // The challenger may play while the challenge still waits for an answer; the challenged
    // player plays once they accepted. Each plays once.
    val canPlay = myScore == null &&
        (challenge.status == "ACTIVE" || (challenge.status == "PENDING" && isChallenger))
    val busy = state.isAccepting || state.isDeclining

    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(KwysvaSpacing.l),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        ChallengeCard(challenge = challenge, currentUserId = currentUserId, onClick = {})

        if (challenge.status == "PENDING" && challenge.challengedId == currentUserId) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)) {
                OutlinedButton(onClick = onDecline, enabled = !busy, modifier = Modifier.weight(1f)) {
                    Text(strings.decline)
                }
                Button(onClick = onAccept, enabled = !busy, modifier = Modifier.weight(1f)) {
                    Text(strings.accept)
                }
            }
        }
        if (canPlay) {
            Button(onClick = onPlay, modifier = Modifier.fillMaxWidth()) { Text(strings.playNow) }
        }
        val waitingText = when {
            challenge.status == "PENDING" && isChallenger -> strings.globalChallengeWaitingToRespond
            challenge.status == "ACTIVE" && myScore != null -> strings.globalChallengeWaitingToFinish
            else -> null
        }
        if (waitingText != null) {
            Text(
                text = formatString(waitingText, opponentName),
                style = MaterialTheme.typography.bodyMedium,
                color = colors.secondaryText,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        if (challenge.status == "COMPLETED" && myScore != null && theirScore != null) {
            val lead = myScore - theirScore
            Text(
                text = formatString(if (lead >= 0) strings.peerChallengePointsAhead else strings.peerChallengePointsBehind, lead),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = if (lead >= 0) colors.accent else colors.error,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
            Button(onClick = onRematch, modifier = Modifier.fillMaxWidth()) { Text(strings.rematch) }
        }
        state.results?.let { results -> ChallengeResultsCard(results, currentUserId, opponentName) }
    }
}

/** Each player's correct answers and, when there is one, the rivalry record against the opponent. */
@Composable
private fun ChallengeResultsCard(results: ChallengeResultsResponse, currentUserId: String?, opponentName: String) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    val isChallenger = results.challengerId == currentUserId
    val mine = if (isChallenger) results.challengerAnswers else results.challengedAnswers
    val theirs = if (isChallenger) results.challengedAnswers else results.challengerAnswers
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
    ) {
        Column(modifier = Modifier.padding(KwysvaSpacing.l), verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
            Text(strings.challengeResults, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = colors.primaryText)
            AnswerSummaryRow(strings.classDetailYouSuffix, mine)
            AnswerSummaryRow(opponentName, theirs)
            results.rivalry?.let { record ->
                Text(
                    text = strings.rivalryVsSummary(opponentName, record.wins, record.losses, record.draws.takeIf { it > 0 }),
                    style = MaterialTheme.typography.bodySmall,
                    color = colors.secondaryText,
                )
            }
        }
    }
}

@Composable
private fun AnswerSummaryRow(name: String, answers: ChallengeAnswerData?) {
    val colors = LocalKwysvaColors.current
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(name, style = MaterialTheme.typography.bodyMedium, color = colors.primaryText, modifier = Modifier.weight(1f))
        answers?.summary?.let { Text("${it.correctAnswers}/${it.totalQuestions}", style = MaterialTheme.typography.bodyMedium, color = colors.accent) }
    }
}
