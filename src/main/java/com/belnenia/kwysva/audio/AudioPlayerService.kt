/*
 * Plays one audio clip at a time on a single background thread, with a generation counter deciding
 * which clip is current. play and stop bump the counter. The worker downloads the clip, decodes it
 * to signed PCM, rescales its rate by playbackSpeed, and writes it to a SourceDataLine while its
 * generation stays current. stop also halts the line published in the volatile field, so a write
 * in progress returns promptly. onComplete runs on the worker thread and only for a clip that is
 * still current when it ends.
 */
package com.belnenia.kwysva.audio

import co.touchlab.kermit.Logger
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.net.URI
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.SourceDataLine

/**
 * Plays audio URLs through the JDK sound API (WAV, AIFF, AU — the formats javax.sound reads).
 * The bytes are fetched with java.net, so `http(s):` and `file:` URLs both work. One clip plays
 * at a time: [play] stops the previous clip, and a stopped or replaced clip never calls its
 * onComplete.
 */
class AudioPlayerService {

    /** Rate multiplier; 0.75 plays slower (and lower), 1.0 as recorded. Read when a clip starts. */
    @Volatile
    var playbackSpeed: Float = 1f

    /**
     * Being single-threaded, the executor runs clips one after another, so a new clip starts only
     * once the previous loop has seen its stale generation and exited. Daemon threads don't keep
     * the JVM alive.
     */
    private val worker: ExecutorService = Executors.newSingleThreadExecutor { task ->
        Thread(task, "kwysva-audio").apply { isDaemon = true }
    }

    /** Bumped by every play and stop; a clip keeps playing only while its number is current. */
    private val generation = AtomicInteger()

    @Volatile
    private var line: SourceDataLine? = null

    fun play(url: String, onComplete: (success: Boolean) -> Unit) {
        stop()
        // The value returned after stop's own bump is the number this clip must keep seeing to go
        // on playing.
        val clip = generation.incrementAndGet()
        worker.execute {
            val success = try {
                playClip(url, clip)
            } catch (e: Exception) {
                Logger.w("AudioPlayerService", e) { "Could not play $url" }
                false
            }
            // A clip replaced or stopped meanwhile reports nothing, whether it succeeded or threw.
            if (generation.get() == clip) onComplete(success)
        }
    }

    fun stop() {
        // Any loop checking an older number stops at its next pass.
        generation.incrementAndGet()
        // stop and flush make a blocked write on the current line return, rather than finishing
        // its buffer.
        line?.let { current ->
            current.stop()
            current.flush()
        }
    }

    fun release() {
        stop()
        // shutdownNow interrupts the worker. The executor then rejects new tasks, so play must not
        // be called after release.
        worker.shutdownNow()
    }

    private fun playClip(url: String, clip: Int): Boolean {
        // The whole clip is read into memory first, with each connect and read waiting at most 15
        // seconds.
        val bytes = URI(url).toURL().openConnection().run {
            connectTimeout = TIMEOUT_MS
            readTimeout = TIMEOUT_MS
            getInputStream().use { it.readBytes() }
        }
        // If the clip was replaced during the download, it returns without opening a line. The
        // caller's check then suppresses onComplete.
        if (generation.get() != clip) return true
        val source = AudioSystem.getAudioInputStream(BufferedInputStream(ByteArrayInputStream(bytes)))
        val pcm = toPcm(source)
        // Out-of-range speeds are clamped, so 3.0 plays at 2.0 and 0.1 at 0.5.
        val speed = playbackSpeed.coerceIn(MIN_SPEED, MAX_SPEED)
        // Only the rates change, so the same samples play faster or slower and higher or lower.
        // For example, 44100 Hz at 0.75 becomes 33075 Hz.
        val format = pcm.format.let {
            AudioFormat(
                it.encoding,
                it.sampleRate * speed,
                it.sampleSizeInBits,
                it.channels,
                it.frameSize,
                it.frameRate * speed,
                it.isBigEndian,
            )
        }
        val output = AudioSystem.getSourceDataLine(format)
        // The line is published so that stop on another thread can halt it.
        line = output
        try {
            output.open(format)
            output.start()
            // Holds 1024 frames, for example 4096 bytes for 16-bit stereo. coerceAtLeast(1) keeps
            // the size positive when the format reports a frame size of -1.
            val buffer = ByteArray(format.frameSize.coerceAtLeast(1) * 1_024)
            pcm.use { stream ->
                while (generation.get() == clip) {
                    val read = stream.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                }
            }
            // Only a clip still current waits for its buffered audio to finish. A stopped clip
            // closes at once.
            if (generation.get() == clip) output.drain()
        } finally {
            // Cleared before closing, so stop never touches a closed line.
            line = null
            output.close()
        }
        return true
    }

    /** Compressed or unsigned sources are decoded to signed 16-bit PCM so any output line takes them. */
    private fun toPcm(source: AudioInputStream): AudioInputStream {
        val format = source.format
        if (format.encoding == AudioFormat.Encoding.PCM_SIGNED) return source
        // The new format is little-endian 16-bit with 2 bytes per channel. For example, 8-bit
        // unsigned mono becomes frames of 2 bytes at the same sample rate.
        val target = AudioFormat(
            AudioFormat.Encoding.PCM_SIGNED,
            format.sampleRate,
            16,
            format.channels,
            format.channels * 2,
            format.sampleRate,
            false,
        )
        return AudioSystem.getAudioInputStream(target, source)
    }

    private companion object {
        const val TIMEOUT_MS = 15_000
        const val MIN_SPEED = 0.5f
        const val MAX_SPEED = 2f
    }
}
