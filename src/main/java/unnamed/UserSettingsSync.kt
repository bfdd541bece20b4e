/*
 * loadSettings completes before SettingsLoader is built on this repository, so syncing starts from
 * the stored values.
 */
package unnamed

import com.belnenia.kwysva.settings.UserSettingsRepository

/**
 * Loads the stored settings, then keeps the view model's state in step with them for as long as
 * the caller's coroutine runs.
 */
internal suspend fun UserSettingsRepository.runUserSettingsSync(viewModel: KwysvaViewModel) {
    loadSettings()
    SettingsLoader(this, viewModel).load()
}
