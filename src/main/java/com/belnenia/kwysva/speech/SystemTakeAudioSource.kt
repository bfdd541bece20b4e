/*
 * Opens host recording lines through javax.sound.sampled and returns each one already started,
 * wrapped as a TakeAudioLine that reads from it and closes it.
 */
package com.belnenia.kwysva.speech

import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.DataLine
import javax.sound.sampled.TargetDataLine

/** [TakeAudioSource] backed by the host's recording lines. */
object SystemTakeAudioSource : TakeAudioSource {
    override val isAvailable: Boolean
        get() = runCatching {
            // Any exception while querying counts as unavailable, and only DESKTOP_TAKE_FORMAT is
            // checked, not the format later passed to open.
            AudioSystem.isLineSupported(DataLine.Info(TargetDataLine::class.java, DESKTOP_TAKE_FORMAT))
        }.getOrDefault(false)

    override fun open(format: AudioFormat): TakeAudioLine {
        // Unlike isAvailable, failures while getting or opening the line propagate to the caller.
        val line = AudioSystem.getTargetDataLine(format)
        line.open(format)
        line.start()
        return object : TakeAudioLine {
            override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
                line.read(buffer, offset, length)

            override fun close() {
                line.stop()
                line.close()
            }
        }
    }
}
