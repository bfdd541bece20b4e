/*
 * Runs one spoken answer as a small state machine. Four pieces of per-item state (recognition
 * state, last result, pending miss and the not-caught flag) reset whenever learnableItemId
 * changes. listen clears them and starts the recogniser. The recogniser's callbacks write the
 * state back, and onRecognized decides whether to submit now or wait for the learner. The layout
 * is derived entirely from that state: the microphone button, the transcript, the not-caught
 * message, the rubric and the self-mark block. Every submission that follows a recognition is
 * reported through SpeechAttemptReporter before onSubmitEvaluated is called.
 */
package com.belnenia.kwysva.learning.response

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.audio.AudioPlayerService
import com.belnenia.kwysva.speech.SpeakingSafeMode
import com.belnenia.kwysva.speech.SpeechAttemptReporter
import com.belnenia.kwysva.speech.SpeechRecognitionResult
import com.belnenia.kwysva.speech.SpeechRecognitionService
import com.belnenia.kwysva.speech.SpeechRecognitionState
import com.belnenia.kwysva.speech.TakeStore
import com.belnenia.kwysva.speech.platformTakeRecorder
import com.belnenia.kwysva.speech.speechAttemptEvent
import com.belnenia.kwysva.speech.speechBiasingStrings
import com.belnenia.kwysva.util.LocalSpeechPassThreshold
import com.belnenia.kwysva.util.SpeechMatchEvaluator
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** Recognisers know no Cornish; approximations of the answer are English-like spellings. */
private const val RECOGNITION_LANGUAGE = "en-GB"

/** Telemetry name of this flow. */
private const val SPEECH_FLOW = "learning_session"

/**
 * Speaking answer: the learner says [correctAnswer] aloud.
 *
 * With a speech recogniser, a tap on the microphone listens and the transcripts are matched with
 * [SpeechMatchEvaluator] against the pass threshold. A match is submitted as correct. A miss is
 * submitted as incorrect, unless speaking safe mode is on: then the learner decides ("I said it"
 * or try again). Without a recogniser (the desktop) the learner always marks the attempt
 * themselves. In both cases they can hear the model and, where enabled, record and replay their
 * own take.
 */
@Composable
fun SpeechResponseView(
    correctAnswer: String?,
    learnableItemId: String,
    onSubmitEvaluated: (String, Boolean) -> Unit,
    isSubmittingAnswer: Boolean,
    modelAudioUrl: String? = null,
    onPlayAudio: ((String) -> Unit)? = null,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    val threshold = LocalSpeechPassThreshold.current
    // A null correctAnswer becomes the empty string. Matching and telemetry then use "", and the
    // self-mark fallback submits "".
    val expected = correctAnswer.orEmpty()

    // These are remembered without a key, so the recogniser and the player survive from one
    // question to the next. Their dispose effect is keyed only on these instances, so it runs when
    // the view leaves composition.
    val speechService = remember { SpeechRecognitionService() }
    val takePlayer = remember { AudioPlayerService() }
    DisposableEffect(speechService, takePlayer) { SpeechDisposeEffect(speechService, takePlayer) }
    val takeStore = remember { TakeStore(platformTakeRecorder()) }
    // Keyed on the item too, so a take never carries over to the next question.
    DisposableEffect(takeStore, learnableItemId) { TakeStoreDisposeEffect(takeStore) }

    // Keying on the item discards the previous question's transcript, pending miss and error flag.
    // The recognition state is re-read from the long-lived service at that point.
    var recognitionState by remember(learnableItemId) { mutableStateOf(speechService.getCurrentState()) }
    var heard by remember(learnableItemId) { mutableStateOf<SpeechRecognitionResult?>(null) }
    var pendingMiss by remember(learnableItemId) { mutableStateOf<SpeechMatchEvaluator.MatchResult?>(null) }
    var notCaught by remember(learnableItemId) { mutableStateOf(false) }

    // Only NOT_AVAILABLE counts as having no recogniser; ERROR and idle states still show the
    // microphone. PROCESSING counts as listening, so the button stays disabled until a result
    // arrives.
    val recognizerAvailable = recognitionState != SpeechRecognitionState.NOT_AVAILABLE
    val listening = recognitionState == SpeechRecognitionState.LISTENING ||
        recognitionState == SpeechRecognitionState.PROCESSING

    // selfMark is null for decisions made by the evaluator, and "said_it" or "try_again" when the
    // learner chooses after a miss.
    fun report(result: SpeechRecognitionResult, match: SpeechMatchEvaluator.MatchResult, correct: Boolean, selfMark: String?) {
        SpeechAttemptReporter.instance.report(
            speechAttemptEvent(
                flow = SPEECH_FLOW,
                subjectId = learnableItemId,
                expected = expected,
                heard = result,
                match = match,
                threshold = threshold,
                clientIsCorrect = correct,
                selfMark = selfMark,
                languageCode = RECOGNITION_LANGUAGE,
            )
        )
    }

    // heard is set before any check, so the transcript appears even on a miss. The primary text
    // and its alternatives are all matched. If recognizedText is "" and the alternatives are ["",
    // " "], every transcript is blank: the flag is set, and nothing is reported or submitted.
    fun onRecognized(result: SpeechRecognitionResult) {
        heard = result
        val transcripts = listOf(result.recognizedText) + result.alternativeTexts
        if (transcripts.all { it.isBlank() }) {
            notCaught = true
            return
        }
        val match = SpeechMatchEvaluator.evaluate(expected, transcripts, threshold)
        // An acceptable match submits recognizedText, whichever transcript the evaluator matched.
        // In safe mode, a miss is only stored. Reporting waits until the learner picks a button
        // below.
        when {
            match.isAcceptable -> {
                report(result, match, correct = true, selfMark = null)
                onSubmitEvaluated(result.recognizedText, true)
            }
            SpeakingSafeMode.enabled -> pendingMiss = match
            else -> {
                report(result, match, correct = false, selfMark = null)
                onSubmitEvaluated(result.recognizedText, false)
            }
        }
    }

    // State is cleared before start, so a stale transcript, miss or error never shows during a new
    // attempt. "Try again" also comes through here.
    fun listen() {
        heard = null
        pendingMiss = null
        notCaught = false
        speechService.start(
            languageCode = RECOGNITION_LANGUAGE,
            onResult = ::onRecognized,
            onStateChange = { state ->
                recognitionState = state
                if (state == SpeechRecognitionState.ERROR) notCaught = true
            },
            contextualStrings = speechBiasingStrings(listOf(expected)),
        )
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (recognizerAvailable) {
            Button(
                onClick = ::listen,
                enabled = !listening && !isSubmittingAnswer && pendingMiss == null,
                shape = RoundedCornerShape(KwysvaSpacing.xl),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.actionButtonBackground,
                    contentColor = colors.actionButtonContent,
                ),
                modifier = Modifier.heightIn(min = 56.dp),
            ) {
                if (listening) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = colors.actionButtonContent,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Icon(Icons.Filled.Mic, contentDescription = null)
                }
                Text(
                    text = when (recognitionState) {
                        SpeechRecognitionState.LISTENING -> strings.listeningState
                        SpeechRecognitionState.PROCESSING -> strings.processingState
                        else -> strings.tapToSpeak
                    },
                    modifier = Modifier.padding(start = KwysvaSpacing.s),
                )
            }
            // Only a non-blank primary transcript is echoed. Alternatives are used for matching
            // but never shown.
            heard?.recognizedText?.takeIf { it.isNotBlank() }?.let { transcript ->
                Text(
                    text = "${strings.youSaid} $transcript",
                    style = MaterialTheme.typography.bodyLarge,
                    color = colors.primaryText,
                    textAlign = TextAlign.Center,
                )
            }
            if (notCaught) {
                Text(
                    text = strings.speechNotCaught,
                    style = MaterialTheme.typography.bodyMedium,
                    color = colors.error,
                    textAlign = TextAlign.Center,
                )
            }
        } else {
            Text(
                text = strings.speechNotAvailable,
                style = MaterialTheme.typography.bodySmall,
                color = colors.tertiaryText,
                textAlign = TextAlign.Center,
            )
        }

        // The rubric appears with or without a recogniser. A take is played with an empty
        // completion callback.
        SpeakingRubric(
            modelAudioUrl = modelAudioUrl,
            onPlayAudio = onPlayAudio,
            takeStore = takeStore,
            onPlayTake = { take -> takePlayer.play(take) {} },
            enabled = !isSubmittingAnswer,
        )

        // Copying the delegated state into locals gives stable, smart-cast values for the click
        // lambdas below.
        val miss = pendingMiss
        val result = heard
        // The self-mark block is always present without a recogniser. With one, it appears only
        // after a safe-mode miss that has a result.
        if (!recognizerAvailable || (miss != null && result != null)) {
            Text(
                text = if (recognizerAvailable) strings.speechMissedPrompt else strings.speechSelfMarkPrompt,
                style = MaterialTheme.typography.bodyMedium,
                color = colors.secondaryText,
                textAlign = TextAlign.Center,
            )
            // Nothing is reported on the desktop path, because there is no match to report. The
            // submitted text falls back to expected when nothing non-blank was heard. With no
            // recogniser, that means the learner's "said it" submits expected as correct.
            Button(
                onClick = {
                    if (miss != null && result != null) {
                        report(result, miss, correct = true, selfMark = "said_it")
                    }
                    onSubmitEvaluated(result?.recognizedText?.takeIf { it.isNotBlank() } ?: expected, true)
                },
                enabled = !isSubmittingAnswer,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(KwysvaSpacing.m),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.actionButtonBackground,
                    contentColor = colors.actionButtonContent,
                ),
            ) {
                if (isSubmittingAnswer) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(KwysvaSpacing.l),
                        color = colors.primaryBackground,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(strings.speechSaidItButton, fontWeight = FontWeight.SemiBold)
                }
            }
            // The miss is reported as "try_again" before listen clears pendingMiss and starts a
            // fresh attempt.
            if (miss != null && result != null) {
                OutlinedButton(
                    onClick = {
                        report(result, miss, correct = false, selfMark = "try_again")
                        listen()
                    },
                    enabled = !isSubmittingAnswer,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(KwysvaSpacing.m),
                ) {
                    Text(strings.tapToTryAgain, color = colors.primaryText)
                }
            }
        }
    }
}

/** Hear the model, record your own take and hear it back. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SpeakingRubric(
    modelAudioUrl: String?,
    onPlayAudio: ((String) -> Unit)?,
    takeStore: TakeStore,
    onPlayTake: (String) -> Unit,
    enabled: Boolean,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    val canHearModel = !modelAudioUrl.isNullOrBlank() && onPlayAudio != null
    val canRecord = takeStore.isAvailable()
    // Nothing is composed when there is neither model audio nor a working recorder.
    if (!canHearModel && !canRecord) return
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
        modifier = Modifier.fillMaxWidth(),
    ) {
        if (canHearModel) {
            // The !! relies on canHearModel: this button is composed only when the URL is
            // non-blank and a player callback exists.
            OutlinedButton(onClick = { onPlayAudio?.invoke(modelAudioUrl!!) }, enabled = enabled) {
                Text(strings.speechHearModel, color = colors.primaryText)
            }
        }
        if (canRecord) {
            // One button toggles recording. Its label, and the error colour while recording,
            // follow takeStore.isRecording.
            OutlinedButton(
                onClick = { if (takeStore.isRecording) takeStore.end() else takeStore.begin() },
                enabled = enabled,
            ) {
                Text(
                    text = if (takeStore.isRecording) strings.speechStopRecording else strings.speechRecordTake,
                    color = if (takeStore.isRecording) colors.error else colors.primaryText,
                )
            }
            // "Hear yours" appears only once a take exists. It is disabled while a new one is
            // being recorded.
            takeStore.take?.let { take ->
                OutlinedButton(onClick = { onPlayTake(take) }, enabled = enabled && !takeStore.isRecording) {
                    Text(strings.speechHearYours, color = colors.primaryText)
                }
            }
        }
    }
}
