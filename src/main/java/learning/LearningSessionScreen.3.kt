/*
 * Helpers for a learning session screen that turn UI events into calls on
 * LearningSessionViewModel, KwysvaViewModel or the NavHostController. Coach-mark handlers update
 * the local CoachMarksState straight away, then record the outcome in a launched coroutine. The
 * session callbacks pull identifiers out of a Question and forward them to the view model. Small
 * accessors read and write the Compose State holders for the session state, user settings, coach
 * marks and the measured bounds of the progress bar and question counter.
 */
package learning

import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.navigation.NavHostController
import com.belnenia.kwysva.components.LeaveConfirmationDialog
import com.belnenia.kwysva.components.coachmarks.CoachMarksAction
import com.belnenia.kwysva.components.coachmarks.CoachMarksState
import com.belnenia.kwysva.components.coachmarks.reduce
import com.belnenia.kwysva.model.Question
import com.belnenia.kwysva.model.UserSettingsData
import com.belnenia.kwysva.navigation.DictionarySearchRoute
import com.belnenia.kwysva.navigation.FeedbackRoute
import com.belnenia.kwysva.presentation.LearningSessionState
import com.belnenia.kwysva.presentation.LearningSessionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import resources.LocalStringResources
import resources.StringResources
import unnamed.KwysvaViewModel

@Composable
fun LeaveLessonDialog(
    onLeave: () -> Unit,
    onKeepGoing: () -> Unit,
) {
    // Strings come from whatever StringResources the LocalStringResources composition local
    // supplies at this point in the tree.
    val s = LocalStringResources.current
    LeaveConfirmationDialog(
        title = s.learningSessionLeaveTitle,
        message = s.learningSessionLeaveMessage,
        keepGoingLabel = s.learningSessionKeepGoing,
        onLeave = onLeave,
        onKeepGoing = onKeepGoing,
    )
}

/**
 * Compose calls dispose when the owning DisposableEffect leaves composition or its keys change, so
 * onSessionExit runs once for each effect instance.
 */
internal class LearningSessionDisposeResult(
    private val viewModel: LearningSessionViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onSessionExit()
    }
}

// ── Coach marks and navigation ────────────────────────────────────────────────

internal fun onCoachMarksComplete(
    scope: CoroutineScope,
    coachMarksState: MutableState<CoachMarksState>,
    kwysvaViewModel: KwysvaViewModel?,
) {
    // The reducer result is written at once so the UI moves to the next mark without waiting.
    // Persisting completion happens later in the coroutine. With a null kwysvaViewModel the local
    // state still advances but nothing is recorded.
    coachMarksState.value = reduce(coachMarksState.value, CoachMarksAction.Next)
    scope.launch {
        kwysvaViewModel?.markCoachMarksComplete()
    }
}

internal fun onCoachMarksSkip(
    scope: CoroutineScope,
    coachMarksState: MutableState<CoachMarksState>,
    kwysvaViewModel: KwysvaViewModel?,
) {
    // Follows the same order as completion: the Skip reduction is applied synchronously and the
    // skip is recorded afterwards, and only if kwysvaViewModel is non-null.
    coachMarksState.value = reduce(coachMarksState.value, CoachMarksAction.Skip)
    scope.launch {
        kwysvaViewModel?.markCoachMarksSkipped()
    }
}

internal fun navigateToFeedback(
    navController: NavHostController,
    viewModel: LearningSessionViewModel,
    questionId: String?,
) {
    // The route tags the feedback with the fixed entry point "learning", the screen name and the
    // view model's course id. questionId stays null when the feedback is not tied to a question.
    navController.navigate(
        FeedbackRoute(
            entryPoint = "learning",
            screenName = "LearningSession",
            gameId = viewModel.courseIdForFeedback,
            questionId = questionId,
        ),
    )
}

@Composable
internal fun DismissDownloadPromptButton(
    viewModel: LearningSessionViewModel,
    strings: StringResources,
) {
    // The label reuses the generic close string, and dismissing is left entirely to the view
    // model.
    Button(onClick = { viewModel.dismissDownloadPrompt() }) {
        Text(strings.close)
    }
}

internal fun navigateToDictionarySearch(
    navController: NavHostController,
    cornishTerm: String,
) {
    // The search opens with the term prefilled and the direction fixed to "kw", whatever direction
    // the user last chose.
    navController.navigate(DictionarySearchRoute(term = cornishTerm, defaultDirection = "kw"))
}

// ── Compose composable helpers ────────────────────────────────────────────────

@Composable
internal fun WordNotFoundHeadline(strings: StringResources) {
    // Pairs with WordNotFoundMessage: the headline uses headlineSmall and the message uses
    // bodyMedium.
    Text(
        text = strings.wordNotFound,
        style = MaterialTheme.typography.headlineSmall,
    )
}

@Composable
internal fun WordNotFoundMessage(strings: StringResources) {
    Text(
        text = strings.wordNotFoundMessage,
        style = MaterialTheme.typography.bodyMedium,
    )
}

// ── State helpers ─────────────────────────────────────────────────────────────

private fun onProgressBarBoundsChanged(
    progressBarBounds: MutableState<Rect?>,
    it: Rect,
) {
    // Each new layout measurement overwrites the previous bounds. Because the holder is nullable,
    // readers must handle the not-yet-measured case.
    progressBarBounds.value = it
}

private fun onQuestionCounterBoundsChanged(
    questionCounterBounds: MutableState<Rect?>,
    it: Rect,
) {
    questionCounterBounds.value = it
}

/**
 * Reading .value inside a composable subscribes that composable to changes, so each of these
 * accessors returns the current snapshot value and triggers recomposition when it changes.
 */
private fun uiStateValue(uiState: State<LearningSessionState>): LearningSessionState =
    uiState.value

private fun userSettingsValue(userSettings: State<UserSettingsData?>): UserSettingsData? =
    userSettings.value

private fun coachMarksStateValue(
    coachMarksState: MutableState<CoachMarksState>,
): CoachMarksState = coachMarksState.value

private fun setCoachMarksStateValue(
    coachMarksState: MutableState<CoachMarksState>,
    state: CoachMarksState,
) { coachMarksState.value = state }

private fun progressBarBoundsValue(progressBarBounds: MutableState<Rect?>): Rect? =
    progressBarBounds.value

private fun setProgressBarBoundsValue(
    progressBarBounds: MutableState<Rect?>,
    rect: Rect?,
) { progressBarBounds.value = rect }

private fun questionCounterBoundsValue(questionCounterBounds: MutableState<Rect?>): Rect? =
    questionCounterBounds.value

private fun setQuestionCounterBoundsValue(
    questionCounterBounds: MutableState<Rect?>,
    rect: Rect?,
) { questionCounterBounds.value = rect }

// ── Session callback helpers ──────────────────────────────────────────────────

internal fun onSubmitAnswer(
    viewModel: LearningSessionViewModel,
    q: Question,
    isCorrect: Boolean,
    userAnswerText: String?,
) {
    // Only learnableItemId and questionType are taken from the Question; no other field of it
    // reaches the view model.
    viewModel.submitAnswer(
        learnableItemId = q.learnableItemId,
        questionTypeAnswered = q.questionType,
        isCorrect = isCorrect,
        userAnswerText = userAnswerText,
    )
}

internal fun onSkipQuestion(
    viewModel: LearningSessionViewModel,
    q: Question,
) {
    // A skip reports the same two identifiers as submitAnswer but carries no correctness flag or
    // answer text.
    viewModel.skipQuestion(
        learnableItemId = q.learnableItemId,
        questionTypeAnswered = q.questionType,
    )
}

internal fun onWordClicked(
    viewModel: LearningSessionViewModel,
    phraseText: String,
    clickedWord: String,
    dictionaryEntryIds: List<String>,
    wordIndex: Int,
) {
    // The word's index travels with its text, so two occurrences of the same word in one phrase
    // arrive with different indices.
    viewModel.onWordClickedInPhrase(
        phrase = phraseText,
        clickedWord = clickedWord,
        dictionaryEntryIds = dictionaryEntryIds,
        wordIndex = wordIndex,
    )
}

internal fun onRequestPlayAudio(
    viewModel: LearningSessionViewModel,
    audioUrl: String,
) {
    viewModel.requestPlayAudio(audioUrl)
}

internal fun onDictionaryLookup(
    viewModel: LearningSessionViewModel,
    onOpenDictionary: (String) -> Unit,
    cornishTerm: String,
) {
    // The dropdown is dismissed before the dictionary callback runs, so it is already closed when
    // navigation starts.
    viewModel.dismissDropdown()
    onOpenDictionary(cornishTerm)
}

private fun ignoreRect(it: Rect) { }


private fun ignoreSemantics(it: SemanticsPropertyReceiver) { }

private fun ignoreRectSecond(it: Rect) { }

private fun ignoreRectThird(it: Rect) { }
