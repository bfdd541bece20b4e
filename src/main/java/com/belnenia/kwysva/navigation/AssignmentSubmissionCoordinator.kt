/*
 * Sends a completed-item record for an assignment attempt in a coroutine on the given scope, and
 * keeps the latest failure in Compose state so the UI can show it and offer a retry. A set of
 * attempt ids blocks duplicate sends. A failed send removes its id and stores a Failure whose
 * retry calls submit again with the same arguments.
 */
package com.belnenia.kwysva.navigation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.AssignmentItemSubmitData
import com.belnenia.kwysva.model.SubmissionStatusData
import com.belnenia.kwysva.network.ClassApiService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AssignmentSubmissionCoordinator(
    private val scope: CoroutineScope,
    private val api: () -> ClassApiService = { ClassApiService() }
) {
    // Pairs a logged error with the attempt it came from and a closure that resubmits that
    // attempt.
    data class Failure(
        val attemptId: String,
        val error: AppError,
        val retry: () -> Unit
    )

    var failure by mutableStateOf<Failure?>(null)
        private set

    // Attempts already sent or in flight; a failed attempt is removed so it can be retried.
    private val submittedAttempts = mutableSetOf<String>()

    @Volatile
    var clears = 0
        private set

    fun submit(
        attemptId: String,
        assignmentId: String,
        itemId: String,
        score: Int?,
        xpEarned: Int
    ) {
        // add returns false when the id is already present, so a second submit("a1") while the
        // first is in flight or after it succeeded does nothing.
        if (!submittedAttempts.add(attemptId)) return

        scope.launch {
            try {
                api().submitAssignmentItem(
                    assignmentId,
                    itemId,
                    AssignmentItemSubmitData(
                        SubmissionStatusData.COMPLETED,
                        score,
                        xpEarned
                    )
                )
                // Only a failure from this same attempt is cleared, so a failure from another
                // attempt stays visible.
                if (failure?.attemptId == attemptId) {
                    failure = null
                }
            } catch (err: CancellationException) {
                // Cancellation is rethrown so the coroutine stops instead of being recorded as a
                // failed submission.
                throw err
            } catch (err: Exception) {
                // The id is removed before the Failure is built so its retry can pass the
                // duplicate check.
                submittedAttempts.remove(attemptId)
                val loggedError = err.toLoggedAppError(
                    "AssignmentSubmission",
                    "Could not record assignment completion"
                )
                failure = Failure(
                    attemptId = attemptId,
                    error = loggedError,
                    retry = {
                        submit(attemptId, assignmentId, itemId, score, xpEarned)
                    }
                )
            }
        }
    }

    // Empties the duplicate set, so any earlier attempt id can be sent again, and counts each
    // reset.
    fun clear() {
        submittedAttempts.clear()
        failure = null
        clears++
    }

    fun dismissFailure() {
        failure = null
    }
}
