/*
 * Releases the speech recognition service, then the take player, when the Compose effect that
 * returned it leaves composition.
 */
package com.belnenia.kwysva.learning.response

import androidx.compose.runtime.DisposableEffectResult
import com.belnenia.kwysva.audio.AudioPlayerService
import com.belnenia.kwysva.speech.SpeechRecognitionService

class SpeechDisposeEffect(
    private val speechService: SpeechRecognitionService,
    private val takePlayer: AudioPlayerService
) : DisposableEffectResult {
    override fun dispose() {
        speechService.release()
        takePlayer.release()
    }
}
