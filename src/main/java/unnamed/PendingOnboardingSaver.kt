/*
 * Loads stored settings, then copies the onboarding choices held in Compose state into the
 * settings repository. Each choice that is still null is skipped, so only chosen values are
 * written.
 */
package unnamed

import androidx.compose.runtime.MutableState

import com.belnenia.kwysva.settings.UserSettingsRepository
import com.belnenia.patron.Yeth

class PendingOnboardingSaver(
    private val userSettingsRepository: UserSettingsRepository?,
    private val pendingOnboardingYethState: MutableState<Yeth?>,
    private val pendingOnboardingThemeState: MutableState<String?>,
    private val pendingOnboardingDailyGoalState: MutableState<Int?>
) {
    suspend fun run() {
        // If there is no repository, this call and every update below do nothing.
        userSettingsRepository?.loadSettings()
        pendingOnboardingYethState.value?.let { yeth ->
            userSettingsRepository?.updateLanguage(yeth)
        }
        pendingOnboardingThemeState.value?.let { theme ->
            userSettingsRepository?.updateTheme(theme)
        }
        pendingOnboardingDailyGoalState.value?.let { minutes ->
            userSettingsRepository?.updateDailyGoalMinutes(minutes)
        }
    }
}
