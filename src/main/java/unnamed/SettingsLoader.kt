package unnamed

import com.belnenia.kwysva.settings.UserSettingsRepository

/**
 * Feeds repository settings into the view model's UI state.
 */
internal class SettingsLoader(
    private val repo: UserSettingsRepository,
    private val viewModel: KwysvaViewModel,
) {
    // Collects the settings state flow; never returns normally.
    suspend fun load() {
        repo.settings.collect(SettingsCollector(viewModel = viewModel))
    }
}
