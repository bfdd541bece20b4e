/*
 * One recording runs from start to stop. start opens a line in DESKTOP_TAKE_FORMAT and runs a
 * daemon thread that copies reads into a fresh buffer until the capturing flag drops. stop closes
 * the line, waits for that thread, wraps the bytes in a WAV file and reports its URL, or null.
 * delete removes a single take, and sweepLeftovers removes every file with the take prefix.
 */
package com.belnenia.kwysva.speech

import co.touchlab.kermit.Logger
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URI
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem

/** 16 kHz, 16-bit, mono, signed little-endian PCM: small files, enough for speech. */
val DESKTOP_TAKE_FORMAT = AudioFormat(16_000f, 16, 1, true, false)

/**
 * Records takes from the default microphone into WAV files under [directory]; each take is handed
 * back as a `file:` URL, which the audio player reads like any other URL.
 */
class DesktopTakeRecorder(
    private val source: TakeAudioSource = SystemTakeAudioSource,
    private val directory: File = File(System.getProperty("java.io.tmpdir"), "kwysva-takes"),
) : TakeRecorder {

    override val isSupported: Boolean
        get() = source.isAvailable

    private var line: TakeAudioLine? = null
    private var buffer = ByteArrayOutputStream()
    private var capture: Thread? = null

    // Volatile, so that the capture thread sees stop's write and leaves its loop.
    @Volatile
    private var capturing = false

    override fun start() {
        val opened = source.open(DESKTOP_TAKE_FORMAT)
        val captured = ByteArrayOutputStream()
        line = opened
        // Each take gets a new buffer held by its own thread, so a late write from an earlier
        // thread cannot land in this take.
        buffer = captured
        capturing = true
        capture = Thread({
            // 3,200 bytes is a tenth of a second: 16,000 frames a second at 2 bytes a frame is
            // 32,000 bytes a second.
            val chunk = ByteArray(3_200)
            while (capturing) {
                val read = opened.read(chunk, 0, chunk.size)
                if (read > 0) captured.write(chunk, 0, read)
            }
        }, "kwysva-take-capture").apply {
            // A daemon thread, so that an unfinished take does not keep the application from
            // exiting.
            isDaemon = true
            start()
        }
    }

    override fun stop(onFinished: (String?) -> Unit) {
        // A stop without a start, or a second stop, reports null at once.
        val opened = line ?: return onFinished(null)
        capturing = false
        // Closing the line ends a read that is still waiting for data, so the thread can finish.
        opened.close()
        capture?.join(1_000)
        line = null
        capture = null
        val pcm = buffer.toByteArray()
        // An empty take produces no file.
        if (pcm.isEmpty()) return onFinished(null)
        val url = try {
            directory.mkdirs()
            val file = File.createTempFile(TAKE_PREFIX, ".wav", directory)
            // frameSize is 2 bytes here, so 32,000 bytes give 16,000 frames, one second of audio.
            val frames = pcm.size / DESKTOP_TAKE_FORMAT.frameSize.toLong()
            AudioInputStream(ByteArrayInputStream(pcm), DESKTOP_TAKE_FORMAT, frames).use { stream ->
                AudioSystem.write(stream, AudioFileFormat.Type.WAVE, file)
            }
            file.toURI().toString()
        } catch (e: Exception) {
            Logger.w("DesktopTakeRecorder", e) { "Could not save the take" }
            null
        }
        onFinished(url)
    }

    override fun delete(url: String) {
        // Failures, such as a URL that is not a file: URL, are ignored.
        runCatching { File(URI(url)).delete() }
    }

    override fun sweepLeftovers() {
        directory.listFiles { file -> file.name.startsWith(TAKE_PREFIX) }?.forEach { it.delete() }
    }

    private companion object {
        const val TAKE_PREFIX = "take-"
    }
}
