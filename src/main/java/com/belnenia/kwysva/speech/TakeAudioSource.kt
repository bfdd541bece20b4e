package com.belnenia.kwysva.speech

import javax.sound.sampled.AudioFormat

/** Source of capture lines, abstracting javax.sound.sampled. */
interface TakeAudioSource {
    val isAvailable: Boolean
    /**
     * The shown implementation returns a line already capturing, and the caller must close it.
     */
    fun open(format: AudioFormat): TakeAudioLine
}
