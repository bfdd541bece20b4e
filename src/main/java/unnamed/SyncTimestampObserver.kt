/*
 * Watches the sync manager's last-sync timestamp and reloads settings from storage on each
 * emission.
 */
package unnamed

import com.belnenia.kwysva.settings.UserSettingsRepository
import com.belnenia.kwysva.sync.SyncManager

class SyncTimestampObserver(
    private val syncManager: SyncManager?,
    private val userSettingsRepository: UserSettingsRepository?
) {
    suspend fun run() {
        val sync = syncManager ?: return
        // Suspends until the timestamp flow completes.
        sync.lastSyncTimestamp.collect(SettingsRefreshCollector(userSettingsRepository))
    }
}
