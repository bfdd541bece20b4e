/*
 * Reloads settings from storage on every emitted timestamp, null included; the value itself is
 * unused.
 */
package unnamed

import com.belnenia.kwysva.settings.UserSettingsRepository

import kotlinx.coroutines.flow.FlowCollector

class SettingsRefreshCollector(
    private val userSettingsRepository: UserSettingsRepository?
) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        userSettingsRepository?.refreshFromStorage()
    }
}
