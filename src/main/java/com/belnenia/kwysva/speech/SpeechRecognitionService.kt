package com.belnenia.kwysva.speech

import co.touchlab.kermit.Logger

class SpeechRecognitionService {

    /**
     * Never changes. This class always reports NOT_AVAILABLE.
     */
    private val currentState: SpeechRecognitionState = SpeechRecognitionState.NOT_AVAILABLE

    fun getCurrentState(): SpeechRecognitionState = currentState

    // contextualStrings are ignored on desktop.
    fun start(
        languageCode: String,
        onResult: (SpeechRecognitionResult) -> Unit,
        onStateChange: (SpeechRecognitionState) -> Unit,
        contextualStrings: List<String> = emptyList()
    ) {
        // onResult is never called here. Callers only get the NOT_AVAILABLE state change.
        Logger.w("SpeechRecognitionService") { "=== DESKTOP: Speech recognition is not available on Desktop platform ===" }
        onStateChange(SpeechRecognitionState.NOT_AVAILABLE)
    }

    /**
     * There is nothing to stop, so this may be called any number of times.
     */
    fun stop() {
        Logger.d("SpeechRecognitionService") { "=== DESKTOP: stop() called (no-op, speech recognition not available) ===" }
        // This method is called when stopping speech recognition, but nothing is running on desktop
        // This is safe to call
    }

    fun release() {
        Logger.d("SpeechRecognitionService") { "=== DESKTOP: release() called (no-op, speech recognition not available) ===" }
        // This method is called when releasing speech recognition resources, but nothing is running on desktop
        // This is safe to call
    }
}
