package com.belnenia.kwysva.firebase

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Returns a usable Firebase ID token, refreshing only when the [currentToken]
 * is missing or about to expire.
 *
 * The double-check inside the mutex is the important concurrency behaviour:
 *
 * 1. Fast path (outside the lock): if the cached token is already valid, return
 *    it without any suspension.
 * 2. Slow path (inside `mutex.withLock`): re-read the token. If a sibling
 *    coroutine refreshed it while we waited for the lock, reuse that result
 *    instead of refreshing again.
 * 3. Only if the token is still stale do we call [refresh]. Falls back to
 *    the token read inside the lock when the refresh fails.
 */
suspend fun resolveValidToken(
    currentToken: () -> String?,
    nowEpochSeconds: Long,
    marginSeconds: Long,
    mutex: Mutex,
    refresh: suspend () -> String?,
): String? {
    // Fast path: a fresh cached token is returned without touching the mutex.
    currentToken()?.takeIf { !isFirebaseIdTokenStale(it, nowEpochSeconds, marginSeconds) }
        ?.let { return it }

    return mutex.withLock {
        // Re-read after taking the lock. A coroutine that waited behind a refresh sees the new
        // token here and skips a second refresh.
        val latest = currentToken()
        if (latest != null && !isFirebaseIdTokenStale(latest, nowEpochSeconds, marginSeconds)) {
            latest
        } else {
            // If the refresh fails, this returns latest, which may be stale or null.
            refresh() ?: latest
        }
    }
}
