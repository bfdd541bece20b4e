/*
 * Forwards each non-null settings value emitted into it to the analytics service by setting
 * analytics on or off from that value's flag.
 */
package unnamed

import com.belnenia.kwysva.analytics.AnalyticsService
import com.belnenia.kwysva.model.UserSettingsData

import kotlinx.coroutines.flow.FlowCollector

class AnalyticsEnabledCollector(
    private val analyticsService: AnalyticsService
) : FlowCollector<UserSettingsData?> {
    override suspend fun emit(value: UserSettingsData?) {
        // A null emission is skipped.
        val settings = value ?: return
        analyticsService.setEnabled(settings.analyticsEnabled)
    }
}
