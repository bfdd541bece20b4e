/*
 * Holds one volatile flag that can be read from any thread; only update, given a version check
 * response, changes it.
 */
package com.belnenia.kwysva.speech

import com.belnenia.kwysva.model.VersionCheckResponse

/**
 * Server switch for recording a take and playing it back on speaking questions. Off until a
 * version check turns it on.
 */
object OwnTakePlayback {
    @Volatile
    var enabled: Boolean = false
        private set

    fun update(response: VersionCheckResponse) {
        enabled = response.ownTakePlayback
    }
}
