package com.belnenia.kwysva.speech

/**
 * What the recogniser heard: its best transcript and the other candidates it considered, best
 * first.
 */
data class SpeechRecognitionResult(
    val recognizedText: String,
    val alternativeTexts: List<String> = emptyList(),
)
