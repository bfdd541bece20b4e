/*
 * Forwards play, stop, release and the speed property straight to one AudioPlayerService, which is
 * created per instance unless one is passed in.
 */
package com.belnenia.kwysva.audio

/** Desktop implementation backed by [AudioPlayerService]. */
class PlatformAudioPlayback(
    private val player: AudioPlayerService = AudioPlayerService()
) : AudioPlayback {
    /**
     * Keeps no speed of its own; every read and write goes to the service.
     */
    override var playbackSpeed: Float
        get() = player.playbackSpeed
        set(value) { player.playbackSpeed = value }

    override fun play(url: String, onComplete: (Boolean) -> Unit) =
        player.play(url, onComplete)

    override fun stop() = player.stop()

    override fun release() = player.release()
}
