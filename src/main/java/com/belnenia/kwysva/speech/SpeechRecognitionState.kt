/*
 * Names five recogniser states; the enum carries no data and no transition rules.
 */
package com.belnenia.kwysva.speech

/** Where a [SpeechRecognitionService] is in one listening turn. */
enum class SpeechRecognitionState {
    IDLE,
    LISTENING,
    PROCESSING,
    ERROR,
    NOT_AVAILABLE
}
