package com.belnenia.kwysva.speech

/**
 * Captures the learner's spoken "take" and saves it locally for playback.
 */
interface TakeRecorder {
    /** False when this platform/device can't record. */
    val isSupported: Boolean
    /** Begin capturing from the mic. */
    fun start()
    /** Stop capturing and save the take. Calls onFinished with its URL, or null if nothing was captured. */
    fun stop(onFinished: (String?) -> Unit)
    /** Deletes a saved take file. */
    fun delete(url: String)

    /** Removes take files left over from a previous session. */
    fun sweepLeftovers()
}
