package unnamed

import com.belnenia.kwysva.analytics.AnalyticsService
import com.belnenia.kwysva.analytics.readWebConsent
import com.belnenia.kwysva.settings.UserSettingsRepository

class AnalyticsSettingsSync(
    private val userSettingsRepository: UserSettingsRepository?,
    private val analyticsService: AnalyticsService
) {
    suspend fun run() {
        // Nothing to follow when a web consent has already been recorded.
        if (readWebConsent() != null) return
        // Suspends for as long as the settings flow stays active; a null repository returns at
        // once.
        userSettingsRepository?.settings?.collect(AnalyticsEnabledCollector(analyticsService))
    }
}
