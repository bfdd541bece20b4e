/*
 * Starts enabled, unlike OwnTakePlayback, so the lenient marking holds until the first version
 * check says otherwise; the flag is volatile so that any thread can read it.
 */
package com.belnenia.kwysva.speech

import com.belnenia.kwysva.model.VersionCheckResponse

/**
 * Server switch for speaking questions. While enabled, a recogniser verdict never marks an answer
 * wrong on its own: when the transcript misses, the learner marks the attempt themselves.
 * Updated from each version check.
 */
object SpeakingSafeMode {
    @Volatile
    var enabled: Boolean = true
        private set

    fun update(response: VersionCheckResponse) {
        enabled = response.speakingSafeMode
    }
}
