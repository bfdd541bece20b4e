/*
 * Compose effect cleanup that shuts down the sync manager when disposed, if there is one.
 */
package unnamed

import androidx.compose.runtime.DisposableEffectResult

import com.belnenia.kwysva.sync.SyncManager

class SyncManagerDisposable(
    private val syncManager: SyncManager?
) : DisposableEffectResult {
    override fun dispose() {
        syncManager?.shutdown()
    }
}
