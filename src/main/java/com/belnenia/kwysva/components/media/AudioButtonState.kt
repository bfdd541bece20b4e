package com.belnenia.kwysva.components.media

/**
 * Represents distinct states of an audio playback button.
 */
enum class AudioButtonState {
    /**
     * A button is in exactly one of these states at a time.
     */
    IDLE,
    LOADING,
    PLAYING
}
