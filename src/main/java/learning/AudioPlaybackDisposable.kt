package learning

import androidx.compose.runtime.DisposableEffectResult

import com.belnenia.kwysva.presentation.LearningSessionViewModel

/** A [DisposableEffectResult] that stops audio playback when disposed. */
private class AudioPlaybackDisposable(
    val viewModel: LearningSessionViewModel
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or restarts, ending playback with it.
     */
    override fun dispose() {
        viewModel.stopAudioPlayback()
    }
}
