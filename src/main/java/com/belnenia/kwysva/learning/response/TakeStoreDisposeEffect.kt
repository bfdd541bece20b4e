/*
 * Discards the held TakeStore when the Compose effect that returned it is disposed.
 */
package com.belnenia.kwysva.learning.response

import androidx.compose.runtime.DisposableEffectResult
import com.belnenia.kwysva.speech.TakeStore

class TakeStoreDisposeEffect(private val takeStore: TakeStore) : DisposableEffectResult {
    override fun dispose() {
        takeStore.discard()
    }
}
