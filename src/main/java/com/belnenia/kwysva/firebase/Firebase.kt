/*
 * Holds process-wide Firebase settings, read once from PlatformConfig, and the signed-in user; all
 * of it lives in the companion object, so every instance and caller sees the same values.
 */
package com.belnenia.kwysva.firebase

import com.belnenia.kwysva.config.PlatformConfig

class Firebase {

    companion object {
        // Resolved lazily from the per-platform PlatformConfig on first access.
        private val STATIC_API_KEY: String by lazy { PlatformConfig.firebaseApiKey }
        val APIKey: String
            get() = STATIC_API_KEY

        private val STATIC_DATABASE_URL: String by lazy { PlatformConfig.firebaseDatabaseUrl }
        val databaseURL: String
            get() = STATIC_DATABASE_URL

        // FirebaseUser is an immutable data class, so the reference is swapped via setCurrentUser.
        private var _currentUser: FirebaseUser? = null
        val currentUser: FirebaseUser?
            get() = _currentUser
    }

    /**
     * Although this is called on an instance, it writes the companion's field, so every reader of
     * Firebase.currentUser sees the change.
     */
    fun setCurrentUser(currentUser: FirebaseUser?) {
        _currentUser = currentUser
    }
}
