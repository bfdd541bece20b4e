/*
 * Pause-or-dispose result for a resume/pause lifecycle effect: when run, it cancels the given
 * coroutine job, and does nothing if the job is null.
 */
package com.belnenia.kwysva.classes

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import kotlinx.coroutines.Job

class CancelJobOnPauseOrDispose(
    private val receiver: LifecycleResumePauseEffectScope,
    private val job: Job?
) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
        job?.cancel()
    }
}
