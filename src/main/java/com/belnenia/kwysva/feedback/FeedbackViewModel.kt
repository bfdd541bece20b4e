package com.belnenia.kwysva.feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.analytics.AnalyticsService
import com.belnenia.kwysva.components.CompressedImage
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.network.FeedbackApiService
import com.belnenia.kwysva.network.FeedbackRequest
import kotlin.io.encoding.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Editing-state holder for the Feedback modal: tracks the form and submits it.
 */
class FeedbackViewModel(
  /** Backend API service. */
  private val api: FeedbackApiService = FeedbackApiService(),
  private val analytics: AnalyticsService? = null,
  /** Which surface the modal was opened from — drives `entryPoint` + `source` on submit. */
  private val entryPoint: String,
  /** Screen name, sent as the request route when not blank. */
  private val screenName: String,
  /** Active gameId, or null when no game is in scope. */
  private val gameId: String? = null,
  /** Active questionId, or null when no question row is in scope. */
  private val questionId: String? = null,
  private val platformName: String,
  private val appVersion: String,
  private val locale: String,
  private val userId: String? = null,
  private val externalScope: CoroutineScope? = null,
) : ViewModel() {

  private val _state = MutableStateFlow<FeedbackUiState>(FeedbackUiState.Editing())
  val state: StateFlow<FeedbackUiState> = _state.asStateFlow()

  /** Nav events with a 4-slot extra buffer. */
  private val _navEvents = MutableSharedFlow<FeedbackNavEvent>(extraBufferCapacity = 4)
  val navEvents: SharedFlow<FeedbackNavEvent> = _navEvents.asSharedFlow()

  /** Job of the last submit, so `awaitInFlight()` can join it. */
  private var inFlightJob: Job? = null

  /**
   * When the caller passes an external scope, all `launch(...)` calls go through that scope
   * instead of `viewModelScope`.
   */
  private val scope: CoroutineScope
    get() = externalScope ?: viewModelScope

  /**
   * Emit the `feedback_opened` event for the active entry point.
   */
  fun onOpen() {
    analytics?.logEvent(AnalyticsEvent.FeedbackOpened(FeedbackContextBuilder.sourceFor(entryPoint)))
  }

  fun onTypeChange(type: String) {
    val current = _state.value as? FeedbackUiState.Editing ?: return
    // Unknown types are ignored, so `type` always stays one of FEEDBACK_TYPES.
    if (type !in FEEDBACK_TYPES) return
    _state.value = current.copy(type = type)
  }

  fun onMessageChange(message: String) {
    val current = _state.value as? FeedbackUiState.Editing ?: return
    // Input past FEEDBACK_MESSAGE_MAX (5000) is cut off rather than rejected; any edit clears both
    // errors.
    _state.value = current.copy(
      message = message.take(FEEDBACK_MESSAGE_MAX),
      messageError = null,
      submitError = null,
    )
  }

  fun onScreenshotPicked(image: CompressedImage?) {
    val current = _state.value as? FeedbackUiState.Editing ?: return
    _state.value = current.copy(screenshot = image)
  }

  /** Ask the host overlay to close the modal. */
  fun dismiss() {
    scope.launch { _navEvents.emit(FeedbackNavEvent.Dismiss) }
  }

  /**
   * Validate + submit.
   */
  fun submit() {
    val current = _state.value as? FeedbackUiState.Editing ?: return
    if (current.submitting) return
    // A whitespace-only message is rejected here, matching the trim applied when the request is
    // built.
    if (current.message.isBlank()) {
      _state.value = current.copy(messageError = "blank")
      return
    }
    // Setting submitting before launching makes repeated taps return at the guard above, so a
    // second request isn't started while this one runs.
    _state.value = current.copy(submitting = true, submitError = null)
    // The job works from the `current` snapshot: edits made while it runs are not sent, and on
    // failure the form is restored from that snapshot with the error attached.
    inFlightJob = scope.launch {
      val source = FeedbackContextBuilder.sourceFor(entryPoint)
      val request = buildRequest(current, source)
      try {
        api.submitFeedback(request)
        analytics?.logEvent(AnalyticsEvent.FeedbackSubmit(source, current.type))
        // Submitted is reached only after the API call returns, and from then on every form
        // handler is a no-op.
        _state.value = FeedbackUiState.Submitted
      } catch (e: Exception) {
        _state.value = current.copy(
          submitting = false,
          submitError = e.toLoggedAppError("FeedbackViewModel", "Failed to submit feedback"),
        )
      }
    }
  }

  /** Joins the in-flight submit job, if any. */
  suspend fun awaitInFlight() {
    // Returns at once when nothing has been submitted yet.
    inFlightJob?.join()
  }

  private fun buildRequest(
    state: FeedbackUiState.Editing,
    source: String,
  ): FeedbackRequest {
    // No screenshot, or one without bytes, leaves both screenshot fields null; the mime type is
    // sent only alongside data.
    val screenshotBase64 = state.screenshot?.bytes?.let { Base64.encode(it) }
    return FeedbackRequest(
      type = state.type,
      message = state.message.trim(),
      source = source,
      entryPoint = entryPoint.takeIf { it.isNotBlank() },
      platform = platformName,
      appVersion = appVersion,
      locale = locale,
      currentScreen = screenName.takeIf { it.isNotBlank() },
      contextJson = FeedbackContextBuilder.buildContextJson(
        entryPoint = entryPoint,
        gameId = gameId,
        questionId = questionId,
      ),
      screenshotBase64 = screenshotBase64,
      screenshotMimeType = if (screenshotBase64 != null) state.screenshot?.mimeType else null,
    )
  }
}
