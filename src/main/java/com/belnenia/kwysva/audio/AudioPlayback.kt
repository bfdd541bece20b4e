package com.belnenia.kwysva.audio

/**
 * Platform-agnostic audio-playback abstraction.
 * Desktop uses [PlatformAudioPlayback].
 */
interface AudioPlayback {
    /**
     * onComplete gets true on success, false on failure.
     */
    fun play(url: String, onComplete: (success: Boolean) -> Unit)
    fun stop()
    fun release()
    var playbackSpeed: Float
}
