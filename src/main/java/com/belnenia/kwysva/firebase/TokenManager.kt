package com.belnenia.kwysva.firebase

import app.cash.sqldelight.async.coroutines.awaitAsList
import co.touchlab.kermit.Logger
import com.belnenia.kwysva.DatabaseQueries
import firebase.TokenResponse
import kotlin.time.Clock
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Singleton for managing Firebase authentication tokens with automatic expiration handling.
 *
 * Features:
 * - Single source of truth: `Firebase.currentUser` (shared by refresh and getValidToken)
 * - Proactive token refresh: Tokens are refreshed before they expire
 * - Mutex-protected refresh: Prevents concurrent refresh attempts
 * - Reads the refresh token from the database and persists the new ID token there
 */
object TokenManager {
    /**
     * Tokens within 300 seconds (5 minutes) of expiry count as stale, so getValidToken refreshes
     * them before they lapse.
     */
    private const val REFRESH_MARGIN_SECONDS = 300L

    /**
     * Stays null until initialize receives queries. While it is null every refresh returns null,
     * and getValidToken can only return the cached token.
     */
    private var databaseQueries: DatabaseQueries? = null
    private val firebaseAuth = FirebaseAuth()
    private val refreshMutex = Mutex()

    /**
     * Initialize the TokenManager with database queries.
     */
    fun initialize(queries: DatabaseQueries?) {
        databaseQueries = queries
        // Logs only whether queries were supplied, not their contents.
        Logger.d("TokenManager") { "Initialized with database queries: ${queries != null}" }
    }

    /**
     * Get the current access token without refresh logic.
     * Use this only when you need the raw token value.
     */
    fun getCurrentToken(): String? = Firebase.currentUser?.idToken

    /**
     * Returns a currently-valid ID token, refreshing the session only when
     * the cached token is missing or about to expire. Concurrent callers are
     * serialised by [refreshMutex] and the refresh is skipped when another
     * caller just produced a fresh token.
     *
     * @return Valid access token, or null if refresh failed and no fallback exists
     */
    suspend fun getValidToken(): String? {
        // The timestamp is taken once, before any wait on the mutex, so the check inside the lock
        // uses the same time as the fast path.
        return resolveValidToken(
            currentToken = { Firebase.currentUser?.idToken },
            nowEpochSeconds = Clock.System.now().epochSeconds,
            marginSeconds = REFRESH_MARGIN_SECONDS,
            mutex = refreshMutex,
            refresh = { performRefresh() },
        )
    }

    /**
     * Refresh the access token using the stored refresh token.
     * Serialised by [refreshMutex] to prevent concurrent refresh calls.
     *
     * @return New access token if successful, null otherwise
     */
    suspend fun refreshToken(): String? = refreshMutex.withLock { performRefresh() }

    /**
     * Core refresh implementation. Must be called while holding [refreshMutex].
     *
     * - Reads the refresh token from the last user row in the database
     * - Exchanges refresh token for new access token via Firebase API
     * - Sets `Firebase.currentUser` and persists the new token to the database
     */
    private suspend fun performRefresh(): String? {
        // Read the field once so that a concurrent initialize cannot swap it mid-refresh, and so
        // the null check smart-casts.
        val queries = databaseQueries
        if (queries == null) {
            Logger.d("TokenManager") { "No database queries available (web platform?)" }
            return null
        }

        // Get user data which includes refresh token
        val user = queries.selectAllUsers().awaitAsList().lastOrNull()
        if (user == null) {
            Logger.w("TokenManager") { "No user found in database for token refresh" }
            return null
        }

        val storedRefreshToken = user.refreshToken
        if (storedRefreshToken == null) {
            Logger.w("TokenManager") { "No refresh token found for user" }
            return null
        }

        Logger.d("TokenManager") { "Attempting token refresh for user: ${user.email}" }

        // Any failure of the exchange becomes null, leaving Firebase.currentUser and the stored
        // token unchanged. getValidToken then falls back to the token it already had.
        val tokenResponse: TokenResponse = try {
            firebaseAuth.refreshIdToken(storedRefreshToken)
        } catch (e: Exception) {
            Logger.e("TokenManager", e) { "Token refresh failed" }
            return null
        }

        // Single source of truth: `Firebase.currentUser`.
        Firebase().currentUser = FirebaseUser(
            emailID = user.email,
            idToken = tokenResponse.id_token,
            uid = tokenResponse.user_id
        )

        // Update the database with new ID token
        user.localId?.let { userId ->
            queries.updateUserToken(tokenResponse.id_token, userId)
        }

        Logger.d("TokenManager") { "Token refresh successful" }
        return tokenResponse.id_token
    }
}
