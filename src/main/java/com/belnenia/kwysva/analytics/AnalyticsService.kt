/*
 * Takes analytics events and either logs them or drops them, depending on a single flag.
 */
package com.belnenia.kwysva.analytics

import co.touchlab.kermit.Logger

/**
 * The app's analytics. The desktop build sends events nowhere: while enabled, each event is
 * written to the log; disabled, events are dropped.
 */
class AnalyticsService {
    /**
     * Starts true, so events are logged until setEnabled(false) is called.
     */
    private var enabled = true

    fun initialize() {
        Logger.d("Analytics") { "Analytics events are logged on this device only" }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun logEvent(event: AnalyticsEvent) {
        if (enabled) Logger.i("Analytics") { "${event.name} ${event.params}" }
    }
}
